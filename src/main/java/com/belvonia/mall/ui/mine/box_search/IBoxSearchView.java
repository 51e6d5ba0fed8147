/*
 * Callbacks through which the box search presenter drives the loading state and delivers lookup
 * results.
 */
package com.belvonia.mall.ui.mine.box_search;

import com.belvonia.mall.bean.BoxGoods;
import com.belvonia.mall.bean.BoxSheet;

import java.util.List;

public interface IBoxSearchView
{
    void showLoading(String msg);

    void hideLoading();

    void setData(BoxSheet boxSheet, List<BoxGoods> goodsList);
}
