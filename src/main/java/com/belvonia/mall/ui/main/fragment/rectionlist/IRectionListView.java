/*
 * A view that receives a supplier list ready to display.
 */
package com.belvonia.mall.ui.main.fragment.rectionlist;

import com.belvonia.mall.bean.Supplier;

import java.util.List;

public interface IRectionListView {
    void setSupplierList(List<Supplier> suppliers);
}
