/*
 * Callbacks that SpecialPresent uses to show the loading, goods and empty states.
 */
package com.belvonia.mall.ui.order_pay.special;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface ISpecialView {
    void showLoading();

    void hideLoading();

    void setData(List<Goods> goodsesList);

    void noFind();
}
