/*
 * Shows a non-cancelable update prompt, 70% of the screen wide, with a message, an update button
 * and a close icon. The update button calls onUpdata and, unless isAutoUpdate is set, dismisses
 * the dialog. In auto-update mode the close icon is hidden and nothing in this class dismisses the
 * dialog. The close icon dismisses the dialog and then runs the listener given to
 * setCancelClickListener, if one was set before the tap.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonia.mall.R;

public class Dialog_Updata {

    private Activity activity;
    private IUpdataDialog iUpdataDialog;
    private String updataMessage;
    private View.OnClickListener cancelClickListener;
    /**
     * Stays false unless the four-argument constructor passes true.
     */
    private boolean isAutoUpdate = false;

    public interface IUpdataDialog {
        void onUpdata();
    }

    public Dialog_Updata(Activity activity, String updataMessage, IUpdataDialog iUpdataDialog) {
        this.activity = activity;
        this.updataMessage = updataMessage;
        this.iUpdataDialog = iUpdataDialog;
    }

    public Dialog_Updata(Activity activity, String updataMessage, IUpdataDialog iUpdataDialog, boolean isAutoUpdate) {
        this.activity = activity;
        this.updataMessage = updataMessage;
        this.iUpdataDialog = iUpdataDialog;
        this.isAutoUpdate = isAutoUpdate;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void showDialog() {
        // Without an activity nothing is shown.
        if (activity == null) return;
        // 实例化dialog
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // The back key and outside taps are ignored, so the dialog closes only through its own
        // views.
        dialog.setCancelable(false);
        // 1 获取向上文中的界面内容实例
        View dlg_view = LayoutInflater.from(activity).inflate(R.layout.dialog_updata, null);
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
        TextView tv_duplicateLogin_message = (TextView) dlg_view.findViewById(R.id.tv_updataMessage);
        TextView tv_duplicateLogin_sure = (TextView) dlg_view.findViewById(R.id.tv_updata);
        ImageView iv_cancelUpdata = (ImageView) dlg_view.findViewById(R.id.iv_cancelUpdata);
        // The icon stays hidden even though its click listener is still attached below.
        if (isAutoUpdate)
            iv_cancelUpdata.setVisibility(View.GONE);
        tv_duplicateLogin_message.setText(updataMessage);
        tv_duplicateLogin_sure.setOnClickListener((v) -> {
            // Called before any dismiss, so the update starts while the prompt is still open.
            iUpdataDialog.onUpdata();
            if (!isAutoUpdate)
                dialog.dismiss();
        });
        // A long press closes the prompt without calling onUpdata, but only outside auto-update
        // mode; returning true consumes the press so no click follows.
        tv_duplicateLogin_sure.setOnLongClickListener((v) -> {
            if (!isAutoUpdate)
                dialog.dismiss();
            return true;
        });
        iv_cancelUpdata.setOnClickListener((v) -> {
            dialog.dismiss();
            if (cancelClickListener != null) {
                // Passes the icon view as the clicked view.
                cancelClickListener.onClick(iv_cancelUpdata);
            }
        });
    }
}
