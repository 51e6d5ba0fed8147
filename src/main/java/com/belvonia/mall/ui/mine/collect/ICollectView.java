/*
 * Callbacks the presenter uses to push goods, child dialog, empty and loading states to screen.
 */
package com.belvonia.mall.ui.mine.collect;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface ICollectView {
    void setGoods(List<Goods> goodses);
    void showGoodsDialog(List<Goods> goodses, String goodsName);
    void noFind();
    void showLoading();
    void hideLoading();
}
