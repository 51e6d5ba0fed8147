/*
 * A full-width popup built from pop_cart_delete that is focusable but does not close on outside
 * touches, and restores the host activity's alpha to 1.0 when dismissed.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvonia.mall.R;

public class CartDeletePopupWindow extends PopupWindow {

    private Context mContext;

    public CartDeletePopupWindow(Context context) {
        super(context);
        mContext = context;
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.pop_cart_delete, null));
        initPop();
    }

    private void initPop() {
        setWidth(WindowUtil.getScreenWidth(mContext));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Outside touches do not close this popup, so it closes only through dismiss.
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1.0f);
            }
        });
    }

    /**
     * The height passed in replaces the MATCH_PARENT height from initPop on every show.
     */
    public void showPop(View view, int proHeight) {
        setHeight(proHeight);
        showAsDropDown(view, Gravity.CENTER, 0, 0);
    }
}
