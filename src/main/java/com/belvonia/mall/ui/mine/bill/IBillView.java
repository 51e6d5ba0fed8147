/*
 * Callbacks BillPresenter uses to show loading and deliver fetched bills.
 */
package com.belvonia.mall.ui.mine.bill;

import com.belvonia.mall.bean.Bill;

import java.util.List;

public interface IBillView {

    void setBillsDate(List<Bill> billList);

    void showLoading(String s);

    void hideLoading();
}
