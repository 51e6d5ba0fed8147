/*
 * Reads the default display's pixel size and the system status-bar height, and dims or restores an
 * activity's window through its alpha and the dim-behind flag. Width and height both come from
 * getMetrics, which fills a new DisplayMetrics from the window service's default display on each
 * call, so callers never share one metrics object.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与窗口透明度
 */
public class WindowUtil {

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 状态栏高度 (px), from the system dimension; 0 if the system has none.
     */
    public static int getStatusHeight(Context context) {
        // The id is looked up by name in the android package rather than through a compiled R
        // field; getIdentifier yields 0 for a name it cannot find.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置页面透明度: below 1 dims the screen behind a popup, 1 restores it.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Exactly 1 clears the flag, and values above 1 take this same branch.
        if (alpha < 1f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changing the params object alone does not apply it; the new alpha and flags take effect
        // when the attributes are set back on the window.
        activity.getWindow().setAttributes(params);
    }
}
