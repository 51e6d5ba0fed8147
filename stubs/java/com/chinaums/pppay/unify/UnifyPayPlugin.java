/*
 * Stand-in for the chinaums pppay SDK (not served by Maven): the payment service. It takes no
 * payment: each request is answered, on the main thread, as cancelled by the user (resultCode
 * RESULT_CANCEL), unless a test set another answer with setStandInResult.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyPayPlugin {

    public static final String RESULT_PAID = "0000";
    public static final String RESULT_CANCEL = "1000";

    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();

    private static String sResultCode = RESULT_CANCEL;
    private static String sResultInfo = "用户取消支付";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    /** The stand-in reads nothing from the Context. */
    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    /** For tests: how the next requests are answered (e.g. RESULT_PAID). */
    public static void setStandInResult(String resultCode, String resultInfo) {
        sResultCode = resultCode;
        sResultInfo = resultInfo;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final String code = sResultCode;
        final String json;
        try {
            json = new JSONObject().put("resultCode", code).put("resultInfo", sResultInfo).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final UnifyPayListener target = listener;
        if (target == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(code, json);
            }
        });
    }
}
