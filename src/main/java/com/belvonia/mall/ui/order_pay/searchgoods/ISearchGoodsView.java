/*
 * The view contract the search presenter drives: show and hide loading, the supplier-grouped
 * result map, and a dialog of sub-goods tagged with the caller's inputMark.
 */
package com.belvonia.mall.ui.order_pay.searchgoods;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.Supplier;

import java.util.List;
import java.util.Map;

public interface ISearchGoodsView {

    void showLoding();

    void hideLoading();

    void setGoodsMap(Map<Supplier, List<Goods>> goodsMap);

    /**
     * 显示子商品选择框
     */
    void showGoodsDialog(List<Goods> goodses, String inputMark);
}
