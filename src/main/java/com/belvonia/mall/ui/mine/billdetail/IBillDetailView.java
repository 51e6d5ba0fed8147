/*
 * Callbacks the presenter uses to toggle loading and hand over parsed bill line items.
 */
package com.belvonia.mall.ui.mine.billdetail;

import com.belvonia.mall.bean.BillDetail;

import java.util.List;

public interface IBillDetailView {
    void hideLoading();

    void setBillsDate(List<BillDetail> bills);

    void showLoading(String msg);
}
