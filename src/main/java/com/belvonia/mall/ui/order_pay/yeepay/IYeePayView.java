/*
 * Callbacks the payment screen offers YeePayPresenter for loading, results and progress.
 */
package com.belvonia.mall.ui.order_pay.yeepay;

public interface IYeePayView {

    void setYeePayUrl(String result);
    void onYseZfbPayResult(String orderState);
    void showLoading(String tip);
    void hideLoading();
}
