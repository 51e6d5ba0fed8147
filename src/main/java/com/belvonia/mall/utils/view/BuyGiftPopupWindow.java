/*
 * Shows a popup anchored to the bottom of the screen that lists goods in a two-column grid. Each
 * cell shows a picture, name, stock type, price and promotion label, and has controls to change
 * the buy quantity. The caller sets the goods list, the optional presenters and a
 * BuyOnClickListener, then calls showPopupWindow, which rebinds the list and dims the activity to
 * 0.3 alpha. Dismissing restores full alpha. Quantity taps on goods with spec type "2" start an
 * item search on whichever presenters are set. Other goods change quantity in place through
 * ChangeCountUtils and then refresh the cell through setItemView.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.GoodsDetailNewPresenter;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.GoodsDetailPresenter;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class BuyGiftPopupWindow extends PopupWindow {

    private Context mContext;
    private View mConvertView;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<Goods> adapter;
    /**
     * Must be set before any cell's detail area is tapped, because that click handler calls it
     * directly.
     */
    private BuyOnClickListener buyOnClickListener;
    /**
     * Passed to the adapter again on every showPopupWindow, so a later setGoodsData takes effect
     * on the next show.
     */
    private List<Goods> goodsData;
    /**
     * Either presenter, both or neither may be set; each one that is set gets the item search for
     * spec-type-2 goods.
     */
    private GoodsDetailPresenter presenter;
    private GoodsDetailNewPresenter newPresenter;

    public void setBuyOnClickListener(BuyOnClickListener buyOnClickListener) {
        this.buyOnClickListener = buyOnClickListener;
    }

    public void setGoodsData(List<Goods> goodsData) {
        this.goodsData = goodsData;
    }

    public void setPresenter(GoodsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setNewPresenter(GoodsDetailNewPresenter newPresenter) {
        this.newPresenter = newPresenter;
    }

    /**
     * The context must be an Activity, because it is cast to Activity to change the background
     * alpha. The activity is dimmed to 0.3 as soon as the popup is built, and again on each show.
     */
    public BuyGiftPopupWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pop_cart, null);
        setContentView(mConvertView);
        mRecyclerView = (RecyclerView) mConvertView.findViewById(R.id.recyclerView_cart);
        initAdapter();
        adapter.setData(goodsData);
        mRecyclerView.setAdapter(adapter);
        setWidth(WindowUtil.getScreenWidth(mContext));
        // The grid has two columns, so two or fewer goods fit in one row and the height can wrap
        // them. Larger lists are capped at half the screen height.
        if (goodsData != null && goodsData.size()<= 2) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setHeight(WindowUtil.getScreenHeight(mContext) / 2);
        }
        setFocusable(true);
        // Together with focusable, this lets a touch outside the popup dismiss it, which fires the
        // alpha restore below.
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) BuyGiftPopupWindow.this.mContext, 1.0f);
            }
        });
        update();
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    public void showPopupWindow(View parent) {
        adapter.setData(goodsData);
        adapter.notifyDataSetChanged();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    /**
     * Sets a two-column grid with spacing 20 and builds the cell binder. It also wraps the adapter
     * in a 200 ms alpha-in animation; with setFirstOnly(false), every bind animates, not just the
     * first appearance.
     */
    private void initAdapter() {
        RecyManager.setGridBase(mContext, mRecyclerView,20,2);
        adapter = new BaseRecyclerAdapter<Goods>(mContext, R.layout.adapter_activity) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                ImageView picture = (ImageView) holder.getView(R.id.iv_goodsPic);
                String picUrl = goods.getPicUrl();
                // Only the first picture of a comma-separated list is used; for example,
                // "a-0.jpg,b-0.jpg" becomes "a-0.jpg".
                if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                    picUrl = picUrl.split(",")[0];
                }
                if (!StringUtil.isEmpty(picUrl)) {
                    // Each "-0" in the file name becomes "-1", so "a-0.jpg" loads as "a-1.jpg".
                    picUrl = picUrl.replaceAll("-0", "-1");
                }
                // The full URL is the configured picture host, then the fixed upload path, the
                // item number and the file name. Glide shows default_picture if that load fails.
                picUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                Glide.with(BuyGiftPopupWindow.this.mContext)
                        .load(picUrl)
                        .error(R.mipmap.default_picture)
                        .into(picture);
                holder.getView(R.id.fl_toDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener receives the goods object, its item number and goodsType 0.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", goods);
                        bundle.putString("itemNo", goods.getItemNo());
                        bundle.putInt("goodsType", 0);
                        buyOnClickListener.onBuyClickListener(bundle);
                    }
                });
                StringUtil.setAddAndMinusDrawable(BuyGiftPopupWindow.this.mContext, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goods with spec type "2" are not counted here; the presenters look up
                        // the item instead.
                        if ("2".equals(goods.getSpecType())) {
                            if (presenter != null) {
                                presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                            }
                            if (newPresenter != null) {
                                newPresenter.itemSearch(goods.getItemNo(), goods.getItemName());
                            }
                        } else {
                            // ChangeCountUtils.minus returns the new quantity. setItemView then
                            // hides the minus button and the count once the goods' quantity
                            // reaches zero.
                            double realQty = ChangeCountUtils.minus(goods);
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                            setItemView(holder, goods);
                        }
                    }
                });

                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(goods.getSpecType())) {
                            if (presenter != null) {
                                presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                            }
                            if (newPresenter != null) {
                                newPresenter.itemSearch(goods.getItemNo(), goods.getItemName());
                            }
                        } else {
                            double realQty = goods.getRealQty();
                            realQty = ChangeCountUtils.add(goods, null);
                            // The text and layout change only when add returns a positive
                            // quantity.
                            if (realQty > 0) {
                                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                                setItemView(holder, goods);
                            }
                        }
                    }
                });
                // The count dialog's callback updates only the count text; it does not call
                // setItemView.
                final Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                    @Override
                    public void onChange(double relQty) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), relQty);
                    }
                };
                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(goods.getSpecType())) {
                            if (presenter != null) {
                                presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                            }
                            if (newPresenter != null) {
                                newPresenter.itemSearch(goods.getItemNo(), goods.getItemName());
                            }
                        } else {
                            Dialog_InputBuyCount dialog_inputBuyCount = new Dialog_InputBuyCount(goods, (Activity) BuyGiftPopupWindow.this.mContext, mChangeGoodsInterface);
                            dialog_inputBuyCount.showDialog();
                        }
                    }
                });
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                // Measure flag "1" formats the minimum order quantity with MathUtil.getDouble2;
                // any other flag shows it as a whole number.
                if ("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(Double.valueOf(goods.getMinSupplyQty())));
                } else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }
                StringUtil.setReturnGoods(BuyGiftPopupWindow.this.mContext, goods,
                        (TextView) holder.getView(R.id.tv_enReturnGoods),
                        (TextView) holder.getView(R.id.tv_isProhibit),
                        (ImageView) holder.getView(R.id.iv_returnGoods));
                TextView tv_stockType = (TextView) holder.getView(R.id.tv_stockType);
                tv_stockType.setVisibility(View.VISIBLE);
                // Stock-type codes "0" to "3" each get their own label and color; any other code
                // hides the tag.
                if (goods.getStockType().equals("0")) {
                    tv_stockType.setText("常温");
                    tv_stockType.setTextColor(ContextCompat.getColor(BuyGiftPopupWindow.this.mContext, R.color.normal));
                } else if (goods.getStockType().equals("1")) {
                    tv_stockType.setText("冷藏");
                    tv_stockType.setTextColor(ContextCompat.getColor(BuyGiftPopupWindow.this.mContext, R.color.lengcang));
                } else if (goods.getStockType().equals("2")) {
                    tv_stockType.setText("冷冻");
                    tv_stockType.setTextColor(ContextCompat.getColor(BuyGiftPopupWindow.this.mContext, R.color.lengdong));
                } else if (goods.getStockType().equals("3")) {
                    tv_stockType.setText("生鲜");
                    tv_stockType.setTextColor(ContextCompat.getColor(BuyGiftPopupWindow.this.mContext, R.color.fresh));
                } else {
                    tv_stockType.setVisibility(View.GONE);
                }
                // This normal price stays shown unless a promotion below replaces it.
                holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                TextView tv_oldPrice = (TextView) holder.getView(R.id.tv_oldPrice);
                tv_oldPrice.setVisibility(View.GONE);
                TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);
                String proName = "";
                tv_promotion.setVisibility(View.GONE);
                // With a promotion, the price shows the promotion price and the struck-through old
                // price shows the normal price. For example, price 10, promotion price 8 and type
                // "SD" give "¥8" next to a struck "¥10". Type "BD" keeps the normal price and
                // hides the old price.
                if (!StringUtil.isEmpty(goods.getPromotionType())) {
                    tv_promotion.setVisibility(View.VISIBLE);
                    tv_oldPrice.setVisibility(View.VISIBLE);
                    if ("BD".equals(goods.getPromotionType())) {
                        tv_oldPrice.setVisibility(View.GONE);
                    }
                    tv_oldPrice.setText("¥" + goods.getPrice());
                    holder.setText(R.id.tv_price, "¥" + goods.getPromotionPrice());
                    if ("SD".equals(goods.getPromotionType())) {
                        proName = "特价限购";
                    } else if ("FS".equals(goods.getPromotionType())) {
                        proName = "首单特价";
                    } else if ("BD".equals(goods.getPromotionType())) {
                        tv_oldPrice.setVisibility(View.GONE);
                        holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                        proName = "组合促销";
                    } else if ("ZK".equals(goods.getPromotionType())) {
                        proName = goods.getZkText() + "折优惠";
                    }
                    tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (goods.getRewardPoint() > 0) {
                    holder.setViewVisible(R.id.tv_integral, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.tv_integral, View.GONE);
                }
                // Buy-gift goods get a buy-gift label, or have "+买赠" appended to the label already
                // chosen. For example, SD with a gift becomes "特价限购+买赠".
                if (1 == goods.getIsBG()) {
                    tv_promotion.setVisibility(View.VISIBLE);
                    if (StringUtil.isEmpty(proName)) {
                        proName = "买赠活动";
                    } else {
                        proName = proName + "+" + "买赠";
                    }
                }
                List<?> mjGoods = goods.getMjGoodsList();
                // The full-reduction label is used only when no other label was chosen and the
                // list of such goods is non-empty.
                if (StringUtil.isEmpty(proName) && mjGoods != null && mjGoods.size() > 0) {
                    tv_promotion.setVisibility(View.VISIBLE);
                    proName = "满减促销";
                }
                tv_promotion.setText(proName);
                // The visibility of the quantity controls is settled first, then the count text is
                // set from the goods' current quantity.
                setItemView(holder, goods);
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());
                // Quantity controls show only when the fill state is not "1", stock is above zero
                // and stock is at least the minimum order quantity. For example, stock 3 with a
                // minimum of 5 shows the replenishing notice instead.
                if (!"1".equals(goods.getFillState()) && !(goods.getStockQty() <= 0) && !(goods.getStockQty() < goods.getMinSupplyQty())) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                }
            }
        };
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(200);
        mRecyclerView.setAdapter(animationAdapter);
    }

    /**
     * A positive quantity shows the minus button and the count and hides the minimum hint. At
     * zero, both controls are hidden and the minimum hint shows only when the minimum is above 1.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        if (goods.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if (goods.getMinSupplyQty() > 1) {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the Bundle built when a cell's detail area is tapped.
     */
    public interface BuyOnClickListener {
        void onBuyClickListener(Bundle bundle);
    }
}
