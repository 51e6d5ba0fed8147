/*
 * Callbacks a presenter drives for the tabbed supplier screen: loading state, no-data, tab setup
 * and supplier delivery.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import com.belvonia.mall.bean.Supplier;

import java.util.List;

public interface IRectionNewView {
    void showLoading();

    void hideLoading();

    void noFind();

    void setTabData();

    void setSupplierList(List<Supplier> suppliers);
}
