/*
 * Shows a popup at the bottom of the screen with one cart summary per source: the order-type icon,
 * item count, total, and pay and replenish buttons. The rows come from Constant.getCartPopBeans,
 * which is read at construction and again on every showPopupWindow, so each show reflects the
 * current cart. A button tap goes through onBtnClick, which checks the count and, for payment, the
 * starting price. It then opens Act_Pay with a Bundle built from the row, and it dismisses the
 * popup whatever the outcome.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.CartPopBean;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class CartPopupWindow extends PopupWindow {

    private Context mContext;
    private View mConvertView;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<CartPopBean> adapter;
    private List<CartPopBean> cartPopBeans;
    /**
     * The sheet passed to Act_Pay is chosen by order type: type 0 uses normalReplenishSheet and
     * every other type uses coldReplenishSheet.
     */
    private String normalReplenishSheet, coldReplenishSheet;

    public CartPopupWindow(Context context, String normalReplenishSheet, String coldReplenishSheet) {
        super(context);
        mContext = context;
        this.normalReplenishSheet = normalReplenishSheet;
        this.coldReplenishSheet = coldReplenishSheet;
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pop_cart, null);
        setContentView(mConvertView);
        mRecyclerView = (RecyclerView) mConvertView.findViewById(R.id.recyclerView_cart);
        RecyManager.setBase(mContext, mRecyclerView, 2);
        adapter = new BaseRecyclerAdapter<CartPopBean>(mContext, R.layout.item_cart_pop) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final CartPopBean item, final int position, boolean isScrolling) {
                holder.setText(R.id.tv_shopName, item.getSourceName());
                if (item.getOrderType() == 0) {
                    holder.setImageResource(R.id.iv_orderType, R.mipmap.normal);
                } else if (item.getOrderType() == 1) {
                    holder.setImageResource(R.id.iv_orderType, R.mipmap.refrigeration);
                } else if (item.getOrderType() == 2) {
                    holder.setImageResource(R.id.iv_orderType, R.mipmap.rection);
                }
                holder.setText(R.id.tv_shopNum, "共计" + StringUtil.getIntOrDoubleString(Double.valueOf( item.getGoodsCount())) + "个商品");
                holder.setText(R.id.tv_shopMoney, "共￥" + StringUtil.getIntOrDoubleString(Double.valueOf(item.getOrderPrice())));
                TextView tv_replenishment = (TextView) holder.getView(R.id.tv_replenishment);
                TextView tv_toPay = (TextView) holder.getView(R.id.tv_toPay);
                // An empty row only greys its buttons; they stay clickable, and their handlers
                // show a toast instead of proceeding.
                if (Double.valueOf(item.getGoodsCount()) > 0) {
                    tv_replenishment.setBackgroundResource(R.color.themeCorlor);
                    tv_toPay.setBackgroundResource(R.color.themeCorlor);
                } else {
                    tv_replenishment.setBackgroundResource(R.color.gray_transparent_666);
                    tv_toPay.setBackgroundResource(R.color.gray_transparent_666);
                }
                // The replenish button appears only when couldReplenishment is "0" and the order
                // type is not 2.
                if ("0".equals(item.getCouldReplenishment()) && (item.getOrderType() != 2)) {
                    holder.setViewVisible(R.id.tv_replenishment, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.tv_replenishment, View.GONE);
                }
                holder.getView(R.id.tv_toPay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Double.valueOf(item.getGoodsCount()) > 0) {
                            onBtnClick("pay", position);
                        } else {
                            ToastUtils.showToast("该配送中心暂未选择商品~");
                        }
                    }
                });
                holder.getView(R.id.tv_replenishment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Double.valueOf(item.getGoodsCount()) > 0) {
                            onBtnClick("replenishment", position);
                        } else {
                            ToastUtils.showToast("该配送中心暂未选择商品~");
                        }
                    }
                });

            }
        };
        cartPopBeans = Constant.getCartPopBeans();
        adapter.setData(cartPopBeans);
        mRecyclerView.setAdapter(adapter);
        // Unlike BuyGiftPopupWindow, construction does not dim the activity; only showPopupWindow
        // does.
        setWidth(WindowUtil.getScreenWidth(mContext));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1.0f);
            }
        });
        update();
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * The rows are read again so the popup reflects the current cart, and position indexes in
     * onBtnClick match the list being shown.
     */
    public void showPopupWindow(View parent) {
        cartPopBeans = Constant.getCartPopBeans();
        adapter.setData(cartPopBeans);
        adapter.notifyDataSetChanged();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    /**
     * The row is looked up by adapter position in the list loaded at the last show. For example,
     * count "3", order price "45" and starting price 50 make pay show the starting-price toast,
     * while replenishment goes ahead. A non-numeric order price makes parseDouble throw a
     * NumberFormatException.
     */
    private void onBtnClick(String clickType, int position) {
        CartPopBean item = cartPopBeans.get(position);
        double startPrice = item.getStartPrice();
        double orderPrice = Double.parseDouble(item.getOrderPrice());
        if (Double.valueOf(item.getGoodsCount()) <= 0) {
            ToastUtils.showToast("您还未选择商品");
        } else if (!"replenishment".equals(clickType) && orderPrice < startPrice) {
            ToastUtils.showToast("未达到起送价");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("items", item.getItems());
            bundle.putString("itemNos", item.getItemNos());
            bundle.putString("sourceNo", item.getSourceNo());
            // The order type travels to Act_Pay as a string under the key stockType, for example
            // "1".
            bundle.putString("stockType", "" + item.getOrderType());
            if (item.getOrderType() == 0) {
                bundle.putString("replenishSheet", normalReplenishSheet);
            } else {
                bundle.putString("replenishSheet", coldReplenishSheet);
            }
            // couldReplenishment is "0" for a replenishment order and empty for a normal payment.
            if ("replenishment".equals(clickType)) {
                bundle.putString("couldReplenishment", "0");
            } else {
                bundle.putString("couldReplenishment", "");
            }
            Tools.openActivity(mContext, Act_Pay.class, bundle);
        }
        // Runs after every branch, so the popup closes even after a toast, and the dismiss
        // listener restores the activity's alpha.
        dismiss();
    }
}
