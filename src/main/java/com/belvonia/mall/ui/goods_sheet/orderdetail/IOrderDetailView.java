/*
 * Callbacks that the order-detail screen implements so its logic can show loading, fill in the
 * order, goods and status history, and report the results of cancel, reorder, receive and
 * stock-type requests.
 */
package com.belvonia.mall.ui.goods_sheet.orderdetail;

import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.OrderGoods;
import com.belvonia.mall.bean.OrderState;

import java.util.List;

public interface IOrderDetailView{
    void showLoading();

    void hideLoading();

    void setView(Order order);

    void setOrderGoods(List<OrderGoods> orderGoods);

    void setOrderState(List<OrderState> orderStates);


    void cancelOrderSuccess();

    void cancelOrderFail(String msg);

    void againOrderSuccess();

    void submitReceiveOrderSuccess();

    void setStockType(String stockType);
}
