/*
 * Shows and hides a loading dialog in one of two forms, each chosen by which constructor built it.
 * The constructor that takes a type inflates the new loading layout, which pairs with
 * showDialog(boolean, int) and dismissNew(). The other constructor inflates the layout with a
 * message view, which pairs with showDialog(boolean, String) and dismiss(). Each dialog is created
 * on first show and reused after that, and exceptions thrown while showing are caught and printed.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.utils.text.StringUtil;

public class Dialog_Loding {
    private Activity activity = null;
    private LayoutInflater layout;
    private Dialog dialog;
    private Dialog dialogNew;
    /**
     * Inflated once in the constructor and set as the content of every show, so only the
     * showDialog variant matching the constructor finds the views it expects.
     */
    private View v;
    private int type;

    public Dialog_Loding(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        layout = LayoutInflater.from(activity);
        v = layout.inflate(R.layout.dialog_loading_new, null);
    }

    /**
     * setCancelable is applied on every call, so the back key behaviour follows the latest isshow
     * value even when the dialog is being reused.
     */
    public void showDialog(boolean isshow, int type) {
        if (activity == null) {
            return;
        }

        try {
            if (dialogNew == null)
                dialogNew = new Dialog(activity, R.style.MyDialogNew);
            dialogNew.setCancelable(isshow); // 设置是否允许返回键取消
            dialogNew.show();
            dialogNew.getWindow().setContentView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Dialog_Loding(Activity activity) {
        this.activity = activity;
        layout = LayoutInflater.from(activity);
        v = layout.inflate(R.layout.dialog_loding, null);
    }

    public void showDialog(boolean isshow, String msg) {
        if (activity == null) {
            return;
        }


        // A null or empty message hides the message view with INVISIBLE, which keeps its space in
        // the layout, and the spinner shows alone.
        if (StringUtil.isEmpty(msg)) {
            msg = "";
        }

        try {
            if (dialog == null)
                dialog = new Dialog(activity, R.style.MyDialog);

            dialog.setCancelable(isshow); // 设置是否允许返回键取消
            dialog.show();
            dialog.getWindow().setContentView(v);
            // The message view is looked up in the layout inflated by the one-argument
            // constructor.
            TextView tv_msg = (TextView) v.findViewById(R.id.tv_message);
            if (StringUtil.isEmpty(msg)) {
                tv_msg.setVisibility(View.INVISIBLE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling this before any show, or
     * twice, does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissNew() {
        if (dialogNew != null && dialogNew.isShowing()) {
            dialogNew.dismiss();
        }
    }

}
