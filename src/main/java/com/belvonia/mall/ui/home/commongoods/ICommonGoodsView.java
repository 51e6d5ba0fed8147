/*
 * Callbacks the goods presenter drives: loading indicator, empty state, main goods list and a
 * titled child-goods dialog.
 */
package com.belvonia.mall.ui.home.commongoods;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface ICommonGoodsView{
    void showLoading();
    void hideLoading();
    void noFind();
    void setGoods(List<Goods> goodses);
    void showGoodsDialog(List<Goods> goodses,String title);
}
