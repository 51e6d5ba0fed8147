/*
 * Callbacks that ActivityPresent uses to show loading states, the main goods list, an empty state
 * and a dialog of child goods.
 */
package com.belvonia.mall.ui.home.activity;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IActivityView {
    void setAdapter(List<Goods> goods);
    void setCurGoodsList(List<Goods> goods);
    void showLoading();
    void hideLoading();
    void noFind();
    void showGoodsDialog(List<Goods> spaceGoodses,String goodsName);
    void showNewLoading();
    void hideNewLoading();
}
