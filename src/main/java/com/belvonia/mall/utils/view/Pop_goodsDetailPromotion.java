/*
 * Shows a full-width popup pinned to the bottom of the screen that lists the promotions for a
 * goods item. An outer vertical list has one row per PromotionNew with its text, and each row
 * holds a nested list of that promotion's PromotionDetailNew entries. The constructor inflates the
 * layout, sizes the window and builds the outer adapter, so setPromotionNewList can later replace
 * the data. The host activity is dimmed while the popup is up and restored on dismiss. Tapping a
 * detail's load-more icon closes the popup and passes that detail's filter value to the registered
 * listener.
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
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class Pop_goodsDetailPromotion extends PopupWindow {
    private Context mContext;
    private BaseRecyclerAdapter<PromotionNew> adapterPromotion;
    private List<PromotionNew> promotionNewList;
    private View mConvertView;
    private ImageView iv_delete;
    private RecyclerView rcy_popPromotion;
    /**
     * Passed to StringUtil.getNotNullText and then into the detail text builder for every nested
     * row.
     */
    private String unit;
    /**
     * Only the value "1" changes output: it shortens the text of "ZK" details.
     */
    private String type;
    private OnPromotionClickListener listener;

    /**
     * Relies on the adapter that initRcy builds in the constructor, so it can be called at any
     * time after construction.
     */
    public void setPromotionNewList(List<PromotionNew> promotionNewList) {
        this.promotionNewList = promotionNewList;
        adapterPromotion.setData(this.promotionNewList);
    }

    public void setListener(OnPromotionClickListener listener) {
        this.listener = listener;
    }

    public Pop_goodsDetailPromotion(Context context, List<PromotionNew> promotionNewList, String unit, String type) {
        super(context);
        mContext = context;
        this.promotionNewList = promotionNewList;
        this.unit = unit;
        this.type = type;
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pop_promotion, null);
        iv_delete = (ImageView) mConvertView.findViewById(R.id.iv_delete);
        rcy_popPromotion = (RecyclerView) mConvertView.findViewById(R.id.rcy_popPromotion);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // initRcy must run before setPromotionNewList can be used, because it creates
        // adapterPromotion.
        setContentView(mConvertView);
        initPop();
        initRcy();
    }

    private void initRcy() {
        RecyManager.setBase(mContext, rcy_popPromotion, 2);
        adapterPromotion = new BaseRecyclerAdapter<PromotionNew>(mContext, R.layout.item_goodsdetail_promotion) {
            @Override
            public void convert(BaseRecyclerHolder holder, final PromotionNew pn, final int position, boolean b) {
                holder.setText(R.id.tv_promotionText, pn.getPromotionText())
                        .setViewVisible(R.id.tv_promotionText, View.VISIBLE);
                RecyclerView rcy_promotionItem = (RecyclerView) holder.getView(R.id.rcy_promotionItem);
                // A new nested adapter is built on every bind, so a recycled row always shows the
                // current promotion's details.
                initPromotionItem(rcy_promotionItem, position, pn);
            }
        };
        adapterPromotion.setData(promotionNewList);
        rcy_popPromotion.setAdapter(adapterPromotion);
    }

    private void initPromotionItem(RecyclerView rcy_promotionItem, final int i, final PromotionNew pn) {
        // Kept in a final local so the anonymous adapter below can read it on each bind.
        final String unit = StringUtil.getNotNullText(this.unit);
        // Called on every bind; the base setup is applied once per nested list view.
        if (rcy_promotionItem.getTag() == null) {
            RecyManager.setBase(mContext, rcy_promotionItem, 2);
            rcy_promotionItem.setTag(Boolean.TRUE);
        }
        BaseRecyclerAdapter<PromotionDetailNew> adapterItem = new BaseRecyclerAdapter<PromotionDetailNew>(mContext, R.layout.item_promotion_giftgoods) {
            @Override
            public void convert(BaseRecyclerHolder holder, final PromotionDetailNew item, int i, boolean b) {
                ImageView iv_loadMore = (ImageView) holder.getView(R.id.iv_loadMore);
                // The load-more icon is made visible only for "BG" sheets that have a non-empty
                // filter value.
                if ("BG".equals(item.getSheetType()) && !StringUtil.isEmpty(item.getFilterValue())) {
                    iv_loadMore.setVisibility(View.VISIBLE);
                }
                iv_loadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first runs the dismiss listener, which restores the
                        // activity's alpha before the callback acts on the filter value.
                        dismiss();
                        if (listener != null) {
                            listener.setPromotionClickListener(item.getFilterValue());
                        }
                    }
                });
                StringBuffer stringBuffer = new StringBuffer();
                // The helper appends the detail's description to stringBuffer, which becomes the
                // right-hand text.
                StringUtil.getPromotionDetailNewPromotionText(item, stringBuffer, unit);
                holder.setText(R.id.tv_promotionLeft, StringUtil.getFilterValue(item.getFilterType())
                        + StringUtil.getPromotionTypeText(item.getSheetType()))
                        .setText(R.id.tv_promotionRight, stringBuffer.toString());
                // For type "1" and a "ZK" sheet, the right text is cut at the first full-width
                // comma; for example "A，B" shows only "A".
                if ("1".equals(type) && "ZK".equals(item.getSheetType())) {
                    int indexOf = stringBuffer.indexOf("，");
                    holder.setText(R.id.tv_promotionRight, stringBuffer.toString().substring(0, indexOf));
                }
                ((TextView) holder.getView(R.id.tv_promotionRight)).setSingleLine(false);
            }
        };
        adapterItem.setData(pn.getPromotionDetailNews());
        rcy_promotionItem.setAdapter(adapterItem);
    }

    private void initPop() {
        setWidth(WindowUtil.getScreenWidth(mContext));
        // Integer division happens first: a 1920-pixel screen gives 1920 / 7 = 274, times 3 = 822
        // pixels.
        setHeight(WindowUtil.getScreenHeight(mContext) / 7 * 3);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        // The cast requires the context to be an Activity; the activity is dimmed to 30% alpha
        // here and again when the popup is shown.
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3F);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the activity to full opacity however the popup is closed.
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1F);
            }
        });
    }

    public void showPromotionPop(View parent) {
        // Anchored to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3F);
    }

    public interface OnPromotionClickListener {
        void setPromotionClickListener(String filterValue);
    }
}
