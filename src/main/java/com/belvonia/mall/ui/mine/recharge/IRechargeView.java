/*
 * Callbacks RechargePresenter uses to hand tiers, Alipay outcomes and loading state back to the
 * screen.
 */
package com.belvonia.mall.ui.mine.recharge;

import com.belvonia.mall.bean.RechargeBean;

import java.util.List;

public interface IRechargeView {
    void setRechargeData(List<RechargeBean> rechargeBeans);

    void onAlipay(String data,int result);

    void showLoading();

    void hideLoading();
}
