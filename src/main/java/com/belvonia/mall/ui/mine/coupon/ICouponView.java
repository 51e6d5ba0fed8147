/*
 * Callbacks a coupon screen implements for loading state, the three sorted coupon lists, and the
 * no-result case.
 */
package com.belvonia.mall.ui.mine.coupon;

import com.belvonia.mall.bean.Coupon;

import java.util.List;

public interface ICouponView {

    void showLoading();

    void hideLoading();

    void setData(List<Coupon> unusedList, List<Coupon> usedList, List<Coupon> overdueList);

    void noFind();

}
