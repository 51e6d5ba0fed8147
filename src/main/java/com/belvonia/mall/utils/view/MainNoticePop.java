/*
 * Shows a centred popup with a single notice image from one MainPopBean, which its delete icon
 * closes. The constructor inflates the layout, runs initPop to size the window and dim the
 * Activity, then sizes and loads the image. Dismissing restores full opacity, and the context must
 * be an Activity for the dimming casts.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.MainPopBean;
import com.belvonia.mall.constant.Constant;

public class MainNoticePop extends PopupWindow {
    private Context mContext;
    private View mConvertView;

    public MainNoticePop(Context context, MainPopBean bean) {
        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(this.mContext).inflate(R.layout.pop_main_notice, null);
        setContentView(mConvertView);
        initPop();
        //关闭按钮
        View iv_deleteMainNotice = mConvertView.findViewById(R.id.iv_deleteMainNotice);
        iv_deleteMainNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //公告图片
        ImageView iv_notice = (ImageView) mConvertView.findViewById(R.id.iv_notice);

        //设置图片宽、高
        int imgWidth = WindowUtil.getScreenWidth(mContext) - 40;
        // The width is the screen minus 40 px, and the height follows the bean's height-to-width
        // rate, so 1040 px wide at a rate of 1.5 gives 1560.
        float rate = bean.getHeight() / bean.getWidth();
        int imgHeight = (int) (imgWidth * rate);
        iv_notice.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));

        //图片路径
        String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/homePopup/" + bean.getPicUrl();
        //图片加载
        Glide.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_notice);
    }


    /**
     * Re-applies the 0.3 dim so that a popup shown again after a dismiss still darkens the
     * Activity.
     */
    public void showPop(View view) {
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void initPop() {
        this.setWidth((WindowUtil.getScreenWidth(mContext) - 100));
        // Two thirds of the screen height, divided first: 2000 px gives 666 * 2 = 1332.
        this.setHeight(WindowUtil.getScreenHeight(mContext) / 3 * 2);
        this.setFocusable(true);
        // The popup takes focus, and touches outside it do not dismiss it.
        this.setOutsideTouchable(false);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f); //设置屏幕透明度

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dim from initPop and showPop, however the popup was closed.
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);
            }
        });
    }
}
