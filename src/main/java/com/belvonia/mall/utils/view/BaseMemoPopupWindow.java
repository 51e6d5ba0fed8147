/*
 * Shows a centred popup with a text field for a note, plus cancel and confirm buttons that report
 * 0 and 1 to one BtnClickListener. The buttons only notify the listener, so the caller decides
 * when to read the note with getMemoStr and when to dismiss. The host activity is dimmed while the
 * popup exists, and dismissal restores full alpha. The context must be an Activity because the
 * dimming casts it.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvonia.mall.R;

/**
 * 备注框
 */
public class BaseMemoPopupWindow extends PopupWindow{

    private View mConvertView;
    private Button mCancelBtn;
    private Context mContext;
    private Button mSureBtn;
    private EditText mEt_memo;

    public BaseMemoPopupWindow(Context context) {

        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pop_memo, null);
        setContentView(mConvertView);
        mEt_memo = (EditText) mConvertView.findViewById(R.id.et_memo);
        mCancelBtn = (Button) mConvertView.findViewById(R.id.cancel_memo);
        mSureBtn = (Button) mConvertView.findViewById(R.id.sure_memo);
        // 设置弹出窗体的宽
        this.setWidth(WindowUtil.getScreenWidth(context)-40);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               if(onClickListener != null){
                   onClickListener.onBtnClickListenr(0);
               }
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onBtnClickListenr(1);
                }

            }
        });

        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Dims the activity from construction, before the popup is shown; the dismiss listener
        // restores it.
        setBackgroundAlpha(0.3f);
    }

    /**
     * When this is null, button clicks are ignored.
     */
    private BtnClickListener onClickListener;
    public interface BtnClickListener{
        /** 按钮点击监听器 ，0：取消，1：完成 */
        void onBtnClickListenr(int btn);
    }

    public void setOnClickListener(BtnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // The guard stops a second show call while the popup is already visible.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            WindowUtil.setBackgroundAlpha((Activity)mContext, 0.3f);
        }
    }

    /**
     * 返回备注
     */
    public String getMemoStr(){
        // Returns the note with surrounding whitespace trimmed, so a note of only spaces comes
        // back as an empty string.
        if(mEt_memo != null){
            return mEt_memo.getText().toString().trim();
        }
        return "";
    }

    /**
     * 设置备注
     */
    public void setMemoStr(String memo){
        if(mEt_memo != null){
            mEt_memo.setText(memo);
        }
    }

    @Override
    public void dismiss() {
      super.dismiss();
    }
}
