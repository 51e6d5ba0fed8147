/*
 * Stand-in for the UnionPay payment plugin (not served by Maven): the screen that the payment
 * would run in. It shows nothing and returns at once with the stand-in result in "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(UPPayAssistEx.EXTRA_PAY_RESULT, UPPayAssistEx.standInResult()));
        finish();
    }
}
