/*
 * Shows a bottom sheet where the user picks one promotion for a good. setGoods must be called
 * before showing, because it fills the picture, item number and price, loads the good's promotion
 * list and clears any pending choice. The radio buttons act as a single choice: each tap unchecks
 * every entry, checks the tapped one and records its sheet number. The sure button applies a
 * pending choice to the good, reorders its promotions through MatchGoods and calls the listener,
 * then dismisses in every case.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.utils.text.StringUtil;

public class Pop_changePromotion extends PopupWindow {
    private Context mContext;
    private View mConvertView;
    private RecyclerView rcy_promotion;
    private TextView tv_price;
    private BaseRecyclerAdapter<PromotionDetailNew> adapter;

    /**
     * Sheet number of the last tapped promotion; it is applied only when isChange is true.
     */
    private String curChoosePromotion;
    private boolean isChange;
    private View.OnClickListener listener;
    /**
     * Set by setGoods; the sure button and setCartPicture both read it, so setGoods must come
     * first.
     */
    private Goods goods;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
        isChange = false;
        curChoosePromotion = "";

        //商品图片
        ImageView iv_goodsPic = (ImageView) mConvertView.findViewById(R.id.iv_goodsPic);
        setCartPicture(iv_goodsPic);

        //商品编号
        TextView tv_itemNo = (TextView) mConvertView.findViewById(R.id.tv_itemNo);
        tv_itemNo.setText("商品编号：" + goods.getItemNo());

        //商品价格
        SpannableString ss = new SpannableString("￥" + StringUtil.getIntOrDoubleString(goods.getPrice()));
        // Enlarges only index 0, the currency sign, to 40 px.
        ss.setSpan(new AbsoluteSizeSpan(40), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_price.setText(ss);

        // Replaces the rows each time a good is set; isChange and curChoosePromotion were already
        // reset above.
        adapter.setData(goods.getPromotionDetailNewList());
    }

    public Pop_changePromotion(Context context) {
        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(this.mContext).inflate(R.layout.pop_change_promotion, null);
        setContentView(mConvertView);
        rcy_promotion = (RecyclerView) mConvertView.findViewById(R.id.rcy_promotion);
        tv_price = (TextView) mConvertView.findViewById(R.id.tv_price);

        mConvertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_sure = (TextView) mConvertView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no radio button was tapped since setGoods, the good keeps its current
                // promotion and only the dismiss runs.
                if (isChange) {
                    goods.setCurrentPromotionNo(curChoosePromotion);

                    MatchGoods.changePromotionPlace(curChoosePromotion, goods.getPromotionDetailNewList());
                    if (listener != null) {
                        // A null view is passed, so the listener must not use its argument.
                        listener.onClick(null);
                    }
                }
                dismiss();
            }
        });
        initPop();
        initRcy();
    }

    private void initRcy() {
        RecyManager.setBase(mContext, rcy_promotion,1);
        adapter = new BaseRecyclerAdapter<PromotionDetailNew>(mContext, R.layout.item_promotion_giftgoods) {
            @Override
            public void convert(BaseRecyclerHolder holder, PromotionDetailNew item, int position, boolean isScrolling) {
                RadioButton radioButton = holder.getView(R.id.rb_promotion);
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setChecked(item.isChecked());
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (PromotionDetailNew detail : adapter.getData()) {
                            detail.setChecked(false);
                        }

                        // Clearing every entry first keeps at most one checked, whatever was
                        // checked before.
                        item.setChecked(true);
                        isChange = true;
                        curChoosePromotion = item.getSheetNo();

                        // RecyclerView throws if its data is reported as changed while it computes
                        // a layout, so in that case the refresh is posted to run after the current
                        // pass.
                        if (rcy_promotion.isComputingLayout()) {
                            rcy_promotion.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            notifyDataSetChanged();
                        }

                    }
                });

                TextView rightTv = holder.getView(R.id.tv_promotionRight);
                // Lets long promotion explanations wrap over several lines.
                rightTv.setSingleLine(false);
                // The left label gets its type text but is then hidden, so only the explanation
                // shows; a missing explanation shows as empty.
                holder.setText(R.id.tv_promotionLeft, StringUtil.getPromotionTypeText(item.getSheetType()))
                        .setText(R.id.tv_promotionRight, StringUtil.isEmpty(item.getAllExplain()) ? "" : item.getAllExplain())
                        .setViewVisible(R.id.tv_promotionLeft, View.GONE);
            }
        };
        rcy_promotion.setAdapter(adapter);
    }


    private void setCartPicture(ImageView iv_goodsPic) {
        String temp = goods.getPicUrl();
        // Only the first of several comma-separated names is used: "a.jpg,b.jpg" loads a.jpg.
        if (!StringUtil.isEmpty(temp) && temp.contains(",")) {
            String[] url = temp.split(",");
            temp = url[0];
        }
        String imgUrl;
        // Promotion type BD picks the spBindItemMaster folder; every other type, including null,
        // picks bdItemInfo.
        if ("BD".equals(goods.getPromotionType())) {
            imgUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/"
                    + goods.getItemNo() + "/" + temp;

        } else {
            imgUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/"
                    + goods.getItemNo() + "/" + temp;
        }
        // No cache strategy is set here, so Glide's default caching applies.
        Glide.with(mContext).load(imgUrl).into(iv_goodsPic);
    }


    public void showPromotionPop(View view) {

        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims after showing; initPop has already dimmed once at construction.
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    private void initPop() {
        this.setWidth(WindowUtil.getScreenWidth(mContext));
        // Four sevenths of the screen height, divided first: 1920 px gives 274 * 4 = 1096.
        this.setHeight(WindowUtil.getScreenHeight(mContext) / 7 * 4);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f); //设置屏幕透明度

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the sheet was closed.
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);
            }
        });
    }


}
