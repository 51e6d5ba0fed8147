/*
 * Callbacks that BDGoodsDetailPresenter calls: show loading, apply the collect status, hide
 * loading.
 */
package com.belvonia.mall.ui.goods_sheet.bdgoodsdetail;

public interface IBDGoodsDetailView {

    void showLoading();
    void setCollect(int type);
    void hideLoading();
}
