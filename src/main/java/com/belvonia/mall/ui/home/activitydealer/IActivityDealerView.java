/*
 * Callbacks through which ActivityDealerPresenter shows loading, goods or an empty result.
 */
package com.belvonia.mall.ui.home.activitydealer;

import com.belvonia.mall.bean.Goods;

import java.util.List;

interface IActivityDealerView {
    void setGoodsAdapter(List<Goods> goodses);

    void showLoading();

    void hideLoading();

    void noFind();
}
