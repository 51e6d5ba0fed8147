package com.belvonia.mall.ui.goods_sheet.order;

import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.ReturnOrderDetail;
import com.belvonia.mall.bean.ReturnOrderList;

import java.util.List;

/**
 * Callbacks of the order list: orders with their total amount, return sheets, and the lines of one
 * sheet.
 */
public interface IOrderView {

    void showLoading();

    void hideLoading();

    void showNewLoading();

    void hideNewLoading();

    void noFind();

    /**
     * sumAmt is the total shown beside the order count.
     */
    void setOrder(List<Order> orders, double sumAmt);

    void setReturnOrder(List<ReturnOrderList> returnOrderLists);

    /**
     * Lines of the sheet asked for last; the view opens the sheet it remembered.
     */
    void setReturnDetail(List<ReturnOrderDetail> returnOrderDetails);

}
