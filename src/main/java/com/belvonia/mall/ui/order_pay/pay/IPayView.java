/*
 * Declares the callbacks a payment screen offers to whatever drives it: showing and hiding a
 * loading indicator, filling coupon, exchange, goods, gift and prompt lists, setting the sheet,
 * prepaid and balance amounts, and reporting a placed order by its number or a failure by its
 * error text.
 */
package com.belvonia.mall.ui.order_pay.pay;

import com.belvonia.mall.bean.BfOrSzGoods;
import com.belvonia.mall.bean.Coupon;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IPayView {
    void showLoding(String message);

    void hideLoging();

    void initCoupon(List<Coupon> coupons);

    void initExchange(List<Exchange> exchangeList);

    void toOrderOK(String orderNo);

    void orderFail(String err);

    void initGoods();

    void setSheetAmt(double sheetAmt);

    void setPrepayMoney(double prepayMoney);

    void setBalance(double balance);

    void setGoodses(List<Goods> goodses);

    void setBuyGifts(List<Goods> buyGifts);

    void setPromptMsg(String promptMsg, List<List<BfOrSzGoods>> components, boolean promptShow);

    void initBfOrSzList(List<List<BfOrSzGoods>> messageArray, boolean promptShow);

    void onRefreshPromotion();
}
