/*
 * Callbacks that BatchPresenter uses to deliver product matches, a product's batches and loading
 * state to the batch screen.
 */
package com.belvonia.mall.ui.mine.batch;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.GoodsBatch;

import java.util.List;

public interface IBatchView {
    //设置商品数据
    public void setGoodsList(List<Goods> list);

    //设置商品批次信息
    public void setGoodsBatchList(List<GoodsBatch> list);

    public void showLoading();

    public void hideLoading();
}
