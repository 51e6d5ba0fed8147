/*
 * A bottom-anchored popup that lets the user pick one of five payment rows, each identified by a
 * code from 10 to 14. The constructor inflates the layout, collects the five check images into
 * ivPays in code order, and sends every row click to onClick. onClick stores the code in payWay
 * and calls setIvPay, which redraws the checks and reports the code to the registered
 * BtnClickListener. setNoPayways greys out and disables rows by code and reads mContext and the
 * row views, so it must run after construction. Showing dims the activity to 0.3 alpha and
 * dismissing restores it to 1.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belvonia.mall.R;
import com.belvonia.mall.utils.text.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class CupPayPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mConvertView;
    private Context mContext;
    private BtnClickListener btnClickListener;
    private RelativeLayout rl_cloudFlashover;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_wxpay;
    private RelativeLayout rl_yeepay;
    private RelativeLayout rl_phonePay;
    /**
     * Check images in code order, index 0 being code 10, so the order of the add calls in the
     * constructor must match the index arithmetic in setNoPayways and setIvPay.
     */
    private List<ImageView> ivPays = new ArrayList<>();
    /**
     * Selected payment code; stays -1 until the first row click sets it to 10..14.
     */
    private int payWay = -1;
    private List<Integer> noPayways;

    /**
     * For each listed code, resets that row's check image to unchecked, turns the row gray and
     * calls setClickable(false) so taps on it stop. A list that ArrayUtil.isEmpty reports as empty
     * returns before anything is stored, and codes outside 10..14 match no branch and are skipped.
     * Nothing here re-enables a row, so repeated calls only add to the disabled set.
     */
    public void setNoPayways(List<Integer> noPayways) {
        if(ArrayUtil.isEmpty(noPayways)) return;
        this.noPayways = noPayways;
        if(ArrayUtil.isEmpty(this.noPayways) || this.noPayways.size() <= 0) return;
        // Resolved once per call rather than once per disabled row.
        int gray999 = mContext.getResources().getColor(R.color.gray_999);
        for (Integer integer : this.noPayways) {
            if(integer == 10){
                // ivPays index is code minus 10, e.g. 12 (rl_wxpay) maps to index 2, the
                // iv_wxpay image, and 11 (rl_alipay) to index 1, the iv_alipay image.
                ivPays.get(0).setBackgroundResource(R.mipmap.unchecked);
                rl_cloudFlashover.setBackgroundColor(gray999);
                rl_cloudFlashover.setClickable(false);
                continue;
            }
            if(integer == 11){
                ivPays.get(1).setBackgroundResource(R.mipmap.unchecked);
                rl_alipay.setBackgroundColor(gray999);
                rl_alipay.setClickable(false);
                continue;
            }
            if(integer == 12){
                ivPays.get(2).setBackgroundResource(R.mipmap.unchecked);
                rl_wxpay.setBackgroundColor(gray999);
                rl_wxpay.setClickable(false);
                continue;
            }
            if(integer == 13){
                ivPays.get(3).setBackgroundResource(R.mipmap.unchecked);
                rl_yeepay.setBackgroundColor(gray999);
                rl_yeepay.setClickable(false);
                continue;
            }
            if(integer == 14){
                ivPays.get(4).setBackgroundResource(R.mipmap.unchecked);
                rl_phonePay.setBackgroundColor(gray999);
                rl_phonePay.setClickable(false);
                continue;
            }
        }
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public CupPayPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_cup_pay, null);
        setContentView(mConvertView);
        // All five rows share this object as their click listener, so onClick tells them apart by
        // view id.
        rl_cloudFlashover = (RelativeLayout) mConvertView.findViewById(R.id.rl_cloudFlashover);
        rl_alipay = (RelativeLayout) mConvertView.findViewById(R.id.rl_alipay);
        rl_wxpay = (RelativeLayout) mConvertView.findViewById(R.id.rl_wxpay);
        rl_yeepay = (RelativeLayout) mConvertView.findViewById(R.id.rl_yeepay);
        rl_phonePay = (RelativeLayout) mConvertView.findViewById(R.id.rl_phonePay);

		ivPays.add((ImageView) mConvertView.findViewById(R.id.iv_cloudFlashover));
		ivPays.add((ImageView) mConvertView.findViewById(R.id.iv_alipay));
		ivPays.add((ImageView) mConvertView.findViewById(R.id.iv_wxpay));
        ivPays.add((ImageView) mConvertView.findViewById(R.id.iv_yeepay));
        ivPays.add((ImageView) mConvertView.findViewById(R.id.iv_phonePay));

        rl_cloudFlashover.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
        rl_yeepay.setOnClickListener(this);
        rl_phonePay.setOnClickListener(this);

        // Full screen width with content height; focusable plus outside-touchable lets an outside
        // tap close the popup, which fires the dismiss listener below.
        setWidth(WindowUtil.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() { // 设置pop关闭的时候，
            // 让背景变亮
            @Override
            public void onDismiss() {
                // Casting mContext to Activity here and in showPopupWindow means the popup must be
                // built from an Activity; any other Context throws ClassCastException.
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);
            }
        });
        update();
        // Color 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows at the bottom of the window holding view, then dims the activity to 30% alpha until
     * the dismiss listener sets it back to 1.
     */
    public void showPopupWindow(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    @Override
    public void onClick(View v) {
        // Row ids map to codes 10 to 14; any other id leaves payWay and the checks unchanged.
        switch (v.getId()){
            case R.id.rl_cloudFlashover:
                payWay = 10;
                setIvPay();
                break;
            case R.id.rl_alipay:
                payWay = 11;
                setIvPay();
                break;
            case R.id.rl_wxpay:
                payWay = 12;
                setIvPay();
                break;
            case R.id.rl_yeepay:
                payWay = 13;
                setIvPay();
                break;
            case R.id.rl_phonePay:
                payWay = 14;
                setIvPay();
                break;
        }
    }
    /**
     * Clears all five checks first so at most one is ever marked, then checks the image at index
     * payWay - 10, e.g. payWay 13 checks ivPays.get(3). The listener hears the code on every tap,
     * including a repeat tap on the row already selected.
     */
    private void setIvPay(){
        for (ImageView imageView : ivPays) {
            imageView.setBackgroundResource(R.mipmap.unchecked);
        }
        if(payWay == 10){
            ivPays.get(0).setBackgroundResource(R.mipmap.checked);
        }else if(payWay == 11){
            ivPays.get(1).setBackgroundResource(R.mipmap.checked);
        }else if(payWay == 12){
            ivPays.get(2).setBackgroundResource(R.mipmap.checked);
        }else if(payWay == 13){
            ivPays.get(3).setBackgroundResource(R.mipmap.checked);
        }else if(payWay == 14){
            ivPays.get(4).setBackgroundResource(R.mipmap.checked);
        }
        if(btnClickListener != null)
            btnClickListener.onBtnClickListener(payWay);
    }

    public interface BtnClickListener {
        void onBtnClickListener(int type);
    }
}
