/*
 * Stand-in for lib_zxing's scanner fragment (not served by Maven; a camera scanner is a device):
 * the code is typed and confirmed, and the AnalyzeCallback is told: onAnalyzeSuccess(null, code)
 * (there is no camera picture) or onAnalyzeFailed() when nothing was typed. The layout set by
 * CodeUtils.setFragmentArgs framed the camera preview, so the stand-in does not inflate it.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new CodeInputView(inflater.getContext(), new CodeInputView.OnCodeListener() {
            @Override
            public void onCode(String code) {
                if (analyzeCallback == null) return;
                if (code.isEmpty()) analyzeCallback.onAnalyzeFailed();
                else analyzeCallback.onAnalyzeSuccess(null, code);
            }
        });
    }
}
