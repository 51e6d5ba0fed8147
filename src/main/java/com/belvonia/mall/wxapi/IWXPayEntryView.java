/*
 * Callbacks for a WeChat pay screen: receive the app id, or report failure.
 */
package com.belvonia.mall.wxapi;

public interface IWXPayEntryView {

    void setApi(String appid);


    void noIWXPay();//未安装微信，微信支付出错
}
