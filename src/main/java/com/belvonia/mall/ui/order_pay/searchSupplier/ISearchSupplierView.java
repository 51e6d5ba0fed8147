/*
 * Callback through which the presenter delivers the supplier list to the screen.
 */
package com.belvonia.mall.ui.order_pay.searchSupplier;

import com.belvonia.mall.bean.Supplier;

import java.util.ArrayList;

public interface ISearchSupplierView {

    void setSuppliers(ArrayList<Supplier> suppliers);

}
