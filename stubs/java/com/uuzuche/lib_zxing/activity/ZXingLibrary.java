/*
 * Stand-in for lib_zxing (not served by Maven): library set-up. It keeps the application Context,
 * which CodeUtils.isLightEnable needs to reach the camera flash.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    static Context sContext;

    public static void initDisplayOpinion(Context context) {
        sContext = context.getApplicationContext();
    }
}
