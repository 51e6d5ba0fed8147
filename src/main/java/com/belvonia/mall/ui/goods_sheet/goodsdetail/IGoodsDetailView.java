/*
 * Callbacks GoodsDetailPresenter reaches through mView: item, spec and buy-gift results,
 * not-found, favourite state, sales text and loading.
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IGoodsDetailView {

    void showGoodsDialog(List<Goods> goods, String title);

    void initData(Goods goods);

    void buyGiftData(List<Goods> goodses);

    void noFind();

    void collect(int status);

    void showSalesVolume(String returnValue);

    void showLoading();

    void hideLoading();
}
