/*
 * Shows a reusable prompt dialog with up to two message lines and up to two buttons, each
 * appearing only when its text is non-null. The constructors decide which texts are set, whether a
 * listener is given and what labels the buttons report. Pressing a button sends its label to the
 * listener or, when there is none, to the activity cast to ICustomDialog, and then dismisses the
 * dialog. showDialog() uses 80% of the screen width while showDialog(width, height) takes both
 * sides as screen fractions; isShowing checks the dialog created by the latest show call.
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

/**
 * 通用提示弹出框 只有一个按钮 确定
 * 需要确定/取消
 * 显示一行 增加一个参数
 */
public class Dialog_Custom {
    private Activity activity;
    /**
     * textUp and textDown fill the two message lines; null leaves a line hidden.
     */
    private String textUp;
    private String textDown;
    /**
     * Button texts; null leaves that button without text or click handler and keeps it hidden.
     */
    private String textLeft;
    private String textRight;
    /**
     * Replaced on each show call, so isShowing reflects only the most recent dialog.
     */
    Dialog dialog;
    /**
     * When null, button presses are reported to the activity instead, which then must implement
     * ICustomDialog.
     */
    private ICustomDialog iCustomDialog;//Dialog中使用的监听事件
    /**
     * Every constructor overwrites this with its rightLabel argument.
     */
    private int rightLabel = 1;//默认右边为1
    /**
     * Only the eight-argument constructor changes this; all others report 0 for the left button.
     */
    private int leftLabel = 0;//默认左边为0

    /**
     * Single-button form without a listener: the right button reports rightLabel to the activity.
     */
    public Dialog_Custom(Activity activity, String textUp, String textRight,int rightLabel) {
        this.activity = activity;
        this.textUp = textUp;
        this.textRight = textRight;
        this.rightLabel = rightLabel;
    }

    public Dialog_Custom(Activity activity, String textUp, String textLeft, String textRight, int rightLabel) {
        this.activity = activity;
        this.textUp = textUp;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.rightLabel = rightLabel;
    }

    public Dialog_Custom(Activity activity, String textUp, String textDown, String textLeft, String textRight, int rightLabel) {
        this.activity = activity;
        this.textUp = textUp;
        this.textDown = textDown;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.rightLabel = rightLabel;
    }

    /**
     * Same as the first constructor but presses go to the given listener.
     */
    public Dialog_Custom(Activity activity, ICustomDialog iCustomDialog, String textUp, String textRight,int rightLabel) {
        this.activity = activity;
        this.textUp = textUp;
        this.textRight = textRight;
        this.iCustomDialog = iCustomDialog;
        this.rightLabel = rightLabel;
    }

    public Dialog_Custom(Activity activity, ICustomDialog iCustomDialog, String textUp, String textLeft, String textRight, int rightLabel) {
        this.activity = activity;
        this.textUp = textUp;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.iCustomDialog = iCustomDialog;
        this.rightLabel = rightLabel;
    }

    public Dialog_Custom(Activity activity, ICustomDialog iCustomDialog, String textUp, String textDown, String textLeft, String textRight, int rightLabel) {
        this.activity = activity;
        this.iCustomDialog = iCustomDialog;
        this.textUp = textUp;
        this.textDown = textDown;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.rightLabel = rightLabel;
    }

    public Dialog_Custom(Activity activity, ICustomDialog iCustomDialog, String textUp, String textDown, String textLeft, String textRight, int leftLabel, int rightLabel) {
        this.activity = activity;
        this.iCustomDialog = iCustomDialog;
        this.textUp = textUp;
        this.textDown = textDown;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.rightLabel = rightLabel;
        this.leftLabel = leftLabel;
    }

    /**
     * Dialog展示
     */
    public void showDialog() {
        // With no activity nothing is shown and dialog stays as it was, so isShowing is false if
        // no dialog was shown before.
        if(activity==null){
            return;
        }
        dialog = new Dialog(activity, R.style.MyDialog);
        // Back key and outside taps do not close it; only the buttons dismiss it.
        dialog.setCancelable(false);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);
        dialog.show();
        //设置DIALOG的 宽高
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view); // 设置布局
        TextView tv_messageUp = (TextView) view.findViewById(R.id.tv_messageUp);
        TextView tv_messageDown = (TextView) view.findViewById(R.id.tv_messageDown);
        final TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        final TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        View v_line = view.findViewById(R.id.v_line);

        // The divider line is shown only together with the left button.
        if (textLeft != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(textLeft);
            v_line.setVisibility(View.VISIBLE);
            //关闭弹窗
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from the cast or from onDismiss is caught and printed, and the
                    // dialog is still dismissed.
                    if (iCustomDialog != null) {
                        iCustomDialog.onDismiss(leftLabel);
                    } else {
                        try {
                            ((ICustomDialog) Dialog_Custom.this.activity).onDismiss(leftLabel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Dismissal comes after the callback, so the callback runs while the dialog is
                    // still showing.
                    dialog.dismiss();
                }
            });
        }
        // The right button is shown without the divider, so a single-button dialog has no
        // separator.
        if (textRight != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(textRight);
            //关闭弹窗
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iCustomDialog != null) {
                        iCustomDialog.onDismiss(rightLabel);
                    } else {
                        try {
                            ((ICustomDialog) Dialog_Custom.this.activity).onDismiss(rightLabel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

        if (textUp != null) {
            tv_messageUp.setVisibility(View.VISIBLE);
            tv_messageUp.setText(StringUtil.filterNullPointerException(textUp));
        }
        if (textDown != null) {
            tv_messageDown.setVisibility(View.VISIBLE);
            tv_messageDown.setText(StringUtil.filterNullPointerException(textDown));
        }
    }

    /**
     * Same as showDialog() except the size: width and height are screen fractions.
     */
    public void showDialog(float width,float height) {
        if(activity==null){
            return;
        }
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(false);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);
        dialog.show();
        //设置DIALOG的 宽高
        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // E.g. width 0.8 and height 0.5 on a 1080x1920 display give an 864x960 dialog.
        p.width = (int) (d.getWidth() * width); // 宽度按屏幕比例设置
        p.height = (int) (d.getHeight() * height); // 高度按屏幕比例设置
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view); // 设置布局
        TextView tv_messageUp = (TextView) view.findViewById(R.id.tv_messageUp);
        TextView tv_messageDown = (TextView) view.findViewById(R.id.tv_messageDown);
        final TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        final TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        View v_line = view.findViewById(R.id.v_line);

        if (textLeft != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(textLeft);
            v_line.setVisibility(View.VISIBLE);
            //关闭弹窗
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iCustomDialog != null) {
                        iCustomDialog.onDismiss(leftLabel);
                    } else {
                        try {
                            ((ICustomDialog) Dialog_Custom.this.activity).onDismiss(leftLabel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            });
        }
        if (textRight != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(textRight);
            //关闭弹窗
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iCustomDialog != null) {
                        iCustomDialog.onDismiss(rightLabel);
                    } else {
                        try {
                            ((ICustomDialog) Dialog_Custom.this.activity).onDismiss(rightLabel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

        if (textUp != null) {
            tv_messageUp.setVisibility(View.VISIBLE);
            tv_messageUp.setText(StringUtil.filterNullPointerException(textUp));
        }
        if (textDown != null) {
            tv_messageDown.setVisibility(View.VISIBLE);
            tv_messageDown.setText(StringUtil.filterNullPointerException(textDown));
        }

    }

    /**
     * 是否显示中
     */
    public boolean isShowing() {
        // False before any dialog has been created.
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * @Intro 自定义弹出框监听
     */
    public interface ICustomDialog {
        /**
         * Receives leftLabel or rightLabel, so the caller tells the buttons apart only if the two
         * labels differ.
         */
        void onDismiss(int lable);//lable用于标识具体事件
    }
}
