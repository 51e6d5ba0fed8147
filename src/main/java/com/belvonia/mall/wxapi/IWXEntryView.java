/*
 * Callback contract letting a presenter push an order's payment flag to its screen.
 */
package com.belvonia.mall.wxapi;

public interface IWXEntryView {
    void setPayState(String acctFlag);
}
