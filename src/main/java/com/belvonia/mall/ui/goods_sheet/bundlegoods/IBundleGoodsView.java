/*
 * Callbacks through which BundleGoodsPresenter shows loading, an empty result, or the matched
 * bundle goods.
 */
package com.belvonia.mall.ui.goods_sheet.bundlegoods;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IBundleGoodsView {
    void showLoading();

    void hideLoading();

    void noFind();

    void setData(List<Goods> bdGoodses);
}
