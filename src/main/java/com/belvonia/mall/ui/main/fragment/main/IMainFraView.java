/*
 * Callbacks MainFraPresenter fills from its requests: salesman contact, order counts, goods with
 * the server's itemClsQty, coupon and voucher counts, and period amounts.
 */
package com.belvonia.mall.ui.main.fragment.main;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.OrderCount;

import java.util.List;

public interface IMainFraView {
    void setSalesman(String salesman,String phone);
    void setOrderCount(OrderCount orderCount);
    void setGoods(List<Goods> goodses, int itemClsQty);
    void setCouponAndExchangeCount(int couponCount,int exchangeCount);
    void setSheetAmt(double diAmt, double doAmt, double drAmt, String couponDetail);
}
