/*
 * Shows a single-line text entry dialog with a hint and optional prefilled content, and returns
 * the trimmed text through IDialogInput. The label given to the constructor is passed back with
 * each result, so one listener can tell several dialogs apart. The dialog cannot be dismissed with
 * the back key, so it closes only through cancel, which sends no callback, or confirm, which does.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonia.mall.R;

public class Dialog_InputText {
    private Activity activity;
    private EditText et_text = null;
    private BaseDialog dialog = null;
    private IDialogInput iDialogInput = null;
    /**
     * Defaults to 0 when the two-argument constructor is used. It is echoed back unchanged in
     * onDialogInput.
     */
    private int label = 0;

    public Dialog_InputText(Activity activity, IDialogInput iDialogInput) {
        this.iDialogInput = iDialogInput;
        this.activity = activity;
    }

    public Dialog_InputText(Activity activity, IDialogInput iDialogInput, int label) {
        this.iDialogInput = iDialogInput;
        this.activity = activity;
        this.label = label;
    }

    /**
     * @param inputType 0:输入全部内容；1：只能输入数字；2：允许输入数字要小数点
     */
    public Dialog_InputText show(String hint, int inputType, String content) {
        dialog = new BaseDialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is non-cancelable, so back presses and outside touches are ignored and the
        // user must press cancel or confirm.
        dialog.setCancelable(false);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_input_text, null);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框的属性
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度为屏幕 80%
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(v);

        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
        TextView tv_hint = (TextView) v.findViewById(R.id.tv_hint);
        tv_hint.setText(hint);

        et_text = (EditText) v.findViewById(R.id.et_text);
        // Type 1 allows digits only, and type 2 allows digits plus a decimal point. Type 0 and any
        // other value keep the input type from the layout.
        if (inputType == 1) {
            et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            et_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (TextUtils.isEmpty(content)) {
            et_text.setText("");
        } else {
            et_text.setText(content);
            // Puts the caret after the prefilled text. For example, the content "12.5" leaves the
            // caret at index 4.
            et_text.setSelection(content.length());
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Surrounding spaces are trimmed before the callback, so an input of only blanks
                // arrives as an empty string.
                String ww = et_text.getText().toString().trim();
                iDialogInput.onDialogInput(ww, label);
                dialog.dismiss();
            }
        });
        // Returns this so callers can keep a reference to the shown dialog.
        return this;
    }

    public interface IDialogInput {
        void onDialogInput(String inputText, int label);
    }
}
