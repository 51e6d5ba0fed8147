/*
 * Callbacks through which the order payment presenter drives Act_OrderOk: loading, state text,
 * payment page URLs, payment JSON and status codes.
 */
package com.belvonia.mall.ui.order_pay.orderok;

import org.json.JSONObject;

public interface IOrderOkView
{

    void showLoading(String msg);

    void setPayState(String msg);

    void toYeepay(String url);

    void toYSAlipay(String url);
    void toPrepay(String url);
    void toCcbpay(String url);

    void hideLoading();

    /**
     * @MainDes:错误支付
     */
    void errorPay(String msg);

    void toCupPay(JSONObject url);

    /**
     * 银联支付结果显示
     * @param state
     */
    void cupPayState(String state);
}
