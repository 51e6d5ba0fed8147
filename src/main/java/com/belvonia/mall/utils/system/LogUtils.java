/*
 * Thin wrappers over android.util.Log for the five priority levels. One-argument forms log under
 * the shared static TAG, while two-argument forms take a caller tag. A message that
 * StringUtil.isEmpty flags is replaced with the text message=null, and such a tag with TAG=null,
 * so each call still writes a line instead of handing empty text to Log.
 */
package com.belvonia.mall.utils.system;

import android.util.Log;

import com.belvonia.mall.utils.text.StringUtil;

public class LogUtils {
    /**
     * Public and not final, so any caller can change the tag used by every one-argument method
     * from then on.
     */
    public static String TAG = "xxx";

    public static void v(String message) {
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.v(TAG, message);
    }

    public static void d(String message) {
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.d(TAG, message);
    }

    public static void i(String message) {
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.i(TAG, message);
    }

    public static void w(String message) {
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.w(TAG, message);
    }

    public static void e(String message) {
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.e(TAG, message);
    }
    public static void v(String tag, String message) {
        tag = StringUtil.isEmpty(tag) ? "TAG=null" : tag;
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.v(tag, message);
    }
    public static void d(String tag, String message) {
        tag = StringUtil.isEmpty(tag) ? "TAG=null" : tag;
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        tag = StringUtil.isEmpty(tag) ? "TAG=null" : tag;
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        tag = StringUtil.isEmpty(tag) ? "TAG=null" : tag;
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        tag = StringUtil.isEmpty(tag) ? "TAG=null" : tag;
        message = StringUtil.isEmpty(message) ? "message=null" : message;
        Log.e(tag, message);
    }
}
