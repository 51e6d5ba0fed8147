/*
 * View callbacks for showing and hiding a loading message, setting a goods list with a count, and
 * showing goods with a message in a dialog.
 */
package com.belvonia.mall.ui.order_pay.collectbills;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface ICollectBillsView
{
    void showLoding(String msg);

    void hideLoging();

    void setGoods(List<Goods> data, int count);

    void showGoodsDialog(List<Goods> data, String msg);

}
