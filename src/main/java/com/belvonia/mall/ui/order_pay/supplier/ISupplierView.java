/*
 * Callbacks the presenter uses to drive the supplier screen: loading state, empty results,
 * categories and goods.
 */
package com.belvonia.mall.ui.order_pay.supplier;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.SupplierGoodsCls;

import java.util.List;

public interface ISupplierView {

    void hideLoading();

    void noFind();

    void setClsAdapter(List<SupplierGoodsCls> clses);

    void setGoodsAdapter(List<Goods> goodses);

    void showLoading();

}
