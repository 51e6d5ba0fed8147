/*
 * Callbacks that ExchangePresenter uses to drive the coupon screen: loading state, the three
 * coupon lists, matched goods and the empty state.
 */
package com.belvonia.mall.ui.mine.exchange;

import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IExchangeView {
    void showLoading();

    void hideLoading();

    void setData(List<Exchange> unusedExchange, List<Exchange> usedExchange, List<Exchange> overdueExchange);

    void setGoodses(List<Goods> goodses);

    void noFind();
}
