/*
 * Callbacks that BalancePresenter uses to hand balance figures, stored-value and credit flow
 * lists, empty states and loading state to the screen.
 */
package com.belvonia.mall.ui.mine.balance;

import com.belvonia.mall.bean.StoreFlow;

import java.util.List;

public interface IBalanceView {

    //设置可用额度
    public void setBalance(double acAmt, double acMin, double accamt, double rebateAmt);

    //设置储值明细
    public void setBalanceData(List<StoreFlow> list);

    //设置授信流水
    public void setCreditData(List<StoreFlow> list);

    public void noFind();

    public void showLoading();

    public void hideLoading();
}
