/*
 * Stand-in for lib_zxing (not served by Maven): what CaptureActivity and CaptureFragment show in
 * place of the camera scanner: a field where the code is typed and a confirm button.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

final class CodeInputView extends LinearLayout {

    interface OnCodeListener {
        /** code: the typed text, trimmed; empty when nothing was typed. */
        void onCode(String code);
    }

    CodeInputView(Context context, final OnCodeListener listener) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        final EditText input = new EditText(context);
        input.setHint("输入条码或二维码内容");
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCode(input.getText().toString().trim());
            }
        });
        addView(confirm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
