/*
 * Shows a centred popup listing images, one per MainPopBean, over an Activity. The constructor
 * inflates the layout, then initPop sizes the window and dims the Activity, and initView wires the
 * close icon and binds the list. Each image is sized to the screen width and loaded by Glide
 * without disk cache. A tap on an image goes to the listener from setListener, and dismissing
 * restores full opacity.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

public class MainCouponPop extends PopupWindow {
    private Context mContext;
    private View mConvertView;
    private RecyclerView rcy_mainCoupon;
    private ImageView iv_deleteMainCoupon;
    private BaseRecyclerAdapter<MainPopBean> adapter;
    /**
     * Read at tap time, so setListener may be called after construction; while it is null, taps
     * are ignored.
     */
    private BaseRecyclerAdapter.OnItemClickListener listener;

    public void setListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public MainCouponPop(Context context, List<MainPopBean> list) {
        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(this.mContext).inflate(R.layout.pop_main_coupon, null);
        setContentView(mConvertView);
        initPop();
        initView(list);
    }

    private void initView(List<MainPopBean> list) {
        rcy_mainCoupon = (RecyclerView) mConvertView.findViewById(R.id.rcy_mainCoupon);
        iv_deleteMainCoupon = (ImageView) mConvertView.findViewById(R.id.iv_deleteMainCoupon);
        iv_deleteMainCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyManager.setBase(mContext, rcy_mainCoupon, 30);
        adapter = new BaseRecyclerAdapter<MainPopBean>(mContext, R.layout.image_pop) {
            @Override
            public void convert(BaseRecyclerHolder holder, final MainPopBean item, final int position, boolean isScrolling) {
                final ImageView iv_pop = holder.getView(R.id.iv_pop);

                // The image is 40 px narrower than the screen, matching the 20 px left and right
                // margins set below.
                int imgWidth = WindowUtil.getScreenWidth(mContext) - 40;
                float rate = item.getHeight() / item.getWidth();


                // The height keeps the bean's aspect ratio: on a 1080 px screen the width is 1040,
                // and a rate of 0.5 gives 520.
                int imgHeight = (int) (imgWidth * rate);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                params.setMargins(20, 0, 20, 0);
                iv_pop.setLayoutParams(params);

                // The image path is the common picture host, plus the homePopup folder, plus the
                // bean's file name.
                String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/homePopup/" + item.getPicUrl();
                Glide.with(mContext)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)      //跳过磁盘缓存
                        .into(iv_pop);

                iv_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the list, the tapped image and the adapter position captured
                            // when this row was bound.
                            listener.onItemClick(rcy_mainCoupon, iv_pop, position);
                        }
                    }
                });
            }
        };
        adapter.setData(list);
        rcy_mainCoupon.setAdapter(adapter);
    }


    public void showPop(View view) {

        // Dims the Activity again before showing, since a dismiss has reset it to full opacity.
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void initPop() {
        this.setWidth(WindowUtil.getScreenWidth(mContext) - 100);
        // Integer division runs first: a 1920 px screen gives 640 * 2 = 1280 px.
        this.setHeight(WindowUtil.getScreenHeight(mContext) / 3 * 2);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        // Colour 0 is fully transparent, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // Dimming already happens at construction, before showPop is called.
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f); //设置屏幕透明度
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);
            }
        });
    }

}
