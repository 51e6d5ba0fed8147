/*
 * Stand-in for lib_zxing (not served by Maven): the result keys and values of a scan, the callback
 * of CaptureFragment, its arguments and the flashlight switch.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

public class CodeUtils {

    /** Extras of CaptureActivity's result Intent. */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    /** CaptureFragment argument: the layout asked for around the scanner. */
    private static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** Turns the flash of the first camera that has one on or off; without such a camera nothing happens. */
    public static void isLightEnable(boolean isEnable) {
        if (ZXingLibrary.sContext == null) return;
        CameraManager manager = (CameraManager) ZXingLibrary.sContext.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) return;
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, isEnable);
                    return;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // The camera is in use or gone: the flash stays as it is.
        }
    }
}
