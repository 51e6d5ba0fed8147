/*
 * Stand-in for lib_zxing's scanner screen (not served by Maven; a camera scanner is a device): the
 * code is typed and confirmed. The result Intent carries CodeUtils.RESULT_TYPE (RESULT_SUCCESS
 * with RESULT_STRING = the code, or RESULT_FAILED when nothing was typed); going back returns no
 * result.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CodeInputView(this, new CodeInputView.OnCodeListener() {
            @Override
            public void onCode(String code) {
                Intent data = new Intent();
                if (code.isEmpty()) {
                    data.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
                    data.putExtra(CodeUtils.RESULT_STRING, "");
                } else {
                    data.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                    data.putExtra(CodeUtils.RESULT_STRING, code);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        }));
    }
}
