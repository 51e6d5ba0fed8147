/*
 * View callbacks for scan-to-buy: loading indicator and search results.
 */
package com.belvonia.mall.ui.order_pay.scan_buy;

import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IScanBuyView {
    void showLoding();

    void hideLoading();

    void setData(List<Goods> obj);
}
