/*
 * Static helpers that show toasts through the application context. showToast reuses one plain text
 * toast and changes its text only when the message differs from the last one shown. showSelfToast
 * and showTopToast share a second toast. Each call gives that toast a freshly inflated custom
 * view, either centred with a short duration or aligned to the top with a long duration and a
 * vertical offset. Both toasts are kept in static fields, so repeated calls replace what is shown
 * instead of creating a new toast object each time.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonia.mall.MyApplication;
import com.belvonia.mall.R;
import com.belvonia.mall.utils.text.StringUtil;

public class ToastUtils {
    private static Toast toast;
    /**
     * Timestamps in ms from the current and the previous showToast call.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;
    /**
     * The last message that was set on the reused text toast.
     */
    private static String oldMess = "";
    private static Toast newToast;

    public static void showToast(String mess) {
        String showMess = StringUtil.filterNullPointerException(mess);//过滤字符串防止空指针异常
        // If the application instance is not set yet, the call shows nothing.
        if (MyApplication.instance != null) {
            try {
                // The first call creates the toast with the message but leaves oldMess as "", so
                // the next call with the same text still goes through setText.
                if (toast == null) {
                    toast = Toast.makeText(MyApplication.instance, showMess,
                            Toast.LENGTH_SHORT);
                    toast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    if (oldMess.equals(showMess)) {
                        // The same message is shown again only if the clock has moved past the
                        // stored oneTime.
                        if (twoTime - oneTime > 0) {
                            toast.show();
                        }
                    } else {
                        oldMess = showMess;
                        toast.setText(showMess);
                        toast.show();
                    }
                }
                // Stores this call's time so the next call compares against it.
                oneTime = twoTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示自定义Toast
     * @param context
     * @param sign  字符串文本
     * @param s     图标
     */
    public static void showSelfToast(Context context, String sign, Drawable s){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_self,null);
        // With an empty sign the layout keeps its default text, and with a null drawable its
        // default icon.
        if (!StringUtil.isEmpty(sign)){
            TextView tv_joinCart = (TextView) layout.findViewById(R.id.tv_joinText);
            tv_joinCart.setText(sign);
        }
        if (s != null) {
            ImageView iv_joinCart = (ImageView) layout.findViewById(R.id.iv_joinCart);
            iv_joinCart.setImageDrawable(s);
        }
        // newToast is shared with showTopToast and created once with the application context, and
        // only its view, gravity and duration change per call.
        if (newToast == null) {
            newToast = new Toast(MyApplication.instance);
        }
        newToast.setGravity(Gravity.CENTER, 0, 0);
        newToast.setDuration(Toast.LENGTH_SHORT);
        newToast.setView(layout);
        newToast.show();
    }

    /**
     * length is the y offset in pixels from the top edge, passed to setGravity.
     */
    public static void showTopToast(String sign, int length) {
        LayoutInflater inflater = (LayoutInflater) MyApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_self_top,null);
        // Gives the custom view full width and content height.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!StringUtil.isEmpty(sign)){
            TextView tv_joinCart = (TextView) layout.findViewById(R.id.tv_joinText);
            tv_joinCart.setText(sign);
        }

        if (newToast == null) {
            newToast = new Toast(MyApplication.instance);
        }
        newToast.setGravity(Gravity.TOP, 0, length);
        newToast.setDuration(Toast.LENGTH_LONG);
        newToast.setView(layout);
        newToast.show();
    }
}
