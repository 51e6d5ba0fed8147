/*
 * Shows a dialog at 70% of the screen width with a contact name and phone number; the left button
 * closes it and the right button places the call. A call starts only when PermissionsUtils.phone()
 * returns true and CALL_PHONE is granted; otherwise a toast is shown or, in the second case,
 * nothing happens.
 */
package com.belvonia.mall.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.utils.system.PermissionsUtils;
import com.belvonia.mall.utils.view.ToastUtils;

/**
 * 电话
 */
public class Dialog_Call {
    private Activity activity;
    private String tel;
    private String name;


    public Dialog_Call(Activity activity, String name, String tel) {
        this.activity = activity;
        this.name = name;
        this.tel = tel;

    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_call, null);
        dialog.show();
        //设置DIALOG的 宽高
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Only the width is set, e.g. 1080 pixels wide gives 756; the height is left as the window
        // already has it.
        p.width = (int) (d.getWidth() * 0.7);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view); // 设置布局
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        tv_name.setText(name);
        tv_tel.setText(tel);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without any other action.
                dialog.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check fails the dialog stays open and only the toast is shown.
                if (new PermissionsUtils(activity).phone()) {
                    dialog.dismiss();
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE is checked next.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    // The dialog is already dismissed at this point, so a missing permission here
                    // closes it with no call and no message.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToast("未打开权限");
                }

            }
        });

    }


}
