/*
 * Stand-in for the UnionPay payment plugin (not served by Maven; the vendor ships a jar): a payment
 * service that takes no payment. No UnionPay app can be handed a payment here, so checkInstalled
 * answers false, and startPay/startSEPay answer the calling Activity the way UnionPay reports a
 * result: onActivityResult(REQUEST_CODE, RESULT_OK, data) with the extra "pay_result" = "cancel",
 * unless a test set another result with setStandInResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String RESULT_CANCEL = "cancel";

    private static String sResult = RESULT_CANCEL;

    /** For tests: the "pay_result" the next payments answer ("success", "fail", "cancel"). */
    public static void setStandInResult(String payResult) {
        sResult = payResult == null ? RESULT_CANCEL : payResult;
    }

    static String standInResult() {
        return sResult;
    }

    public static boolean checkInstalled(Context context) {
        return false;
    }

    /** mode: "00" production, "01" test; the order (tn) is not paid. */
    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, UPPayResultActivity.class), REQUEST_CODE);
    }

    /** Like startPay, through the phone's secure element of type seType. */
    public static void startSEPay(Activity activity, String spId, String sysProvider, String orderInfo,
                                 String mode, String seType) {
        startPay(activity, spId, sysProvider, orderInfo, mode);
    }
}
