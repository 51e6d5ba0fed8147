/*
 * Shows a non-cancelable picker, 70% of the screen wide, that offers album, camera and cancel. It
 * reports the choice as an int: 1 for album, 2 for camera and 0 for cancel. Each of the three
 * buttons dismisses the dialog before it calls onSelectPhoto, so the callback runs after the
 * dialog has closed.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.utils.text.StringUtil;

public class Dialog_SelectPhoto {

    private Activity activity;
    private ISelectPhoto iSelectPhoto;

    public interface ISelectPhoto {
        void onSelectPhoto(int type);
    }

    public Dialog_SelectPhoto(Activity activity, ISelectPhoto iSelectPhoto) {
        this.activity = activity;
        this.iSelectPhoto = iSelectPhoto;
    }

    public void showDialog(String title) {
        // 实例化dialog
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // The back key and outside taps do not close it, so one of the three buttons must be
        // pressed.
        dialog.setCancelable(false);
        // 1 获取向上文中的界面内容实例
        View dlg_view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_photo, null);
        dialog.show();
        // 2获取屏幕信息
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 3获取Dialog的布局参数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 4设置需要更改的布局参数
        params.width = (int) (display.getWidth() * 0.7);
        // 5重新赋予布局参数
        dialog.getWindow().setAttributes(params);
        // 6为dialog赋予内容
        dialog.getWindow().setContentView(dlg_view);
        // 7内容确立之后，才能获取控件并进行添加
        TextView tv_title = (TextView) dlg_view.findViewById(R.id.tv_title);
        TextView tv_album = (TextView) dlg_view.findViewById(R.id.tv_album);
        TextView tv_camera = (TextView) dlg_view.findViewById(R.id.tv_camera);
        TextView tv_cancel = (TextView) dlg_view.findViewById(R.id.tv_cancel);
        // An empty title keeps the text the layout already has.
        if (!StringUtil.isEmpty(title))
            tv_title.setText(title);
        tv_album.setOnClickListener((v) -> {
            dialog.dismiss();
            // Album choice is reported as 1.
            iSelectPhoto.onSelectPhoto(1);
        });
        tv_camera.setOnClickListener((v) -> {
            dialog.dismiss();
            // Camera choice is reported as 2.
            iSelectPhoto.onSelectPhoto(2);
        });
        tv_cancel.setOnClickListener((v) -> {
            dialog.dismiss();
            // Cancel is reported as 0, so the caller gets a callback even when no source is
            // picked.
            iSelectPhoto.onSelectPhoto(0);
        });
    }
}
