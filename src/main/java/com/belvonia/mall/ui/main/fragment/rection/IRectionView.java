/*
 * Callbacks through which a presenter toggles loading, reports no data, and fills the supplier and
 * category lists of RectionFragment.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import com.belvonia.mall.bean.Supplier;

import java.util.List;

public interface IRectionView {
    void showLoading();

    void hideLoading();

    /**
     * 显示无数据提示
     */
    void noFind();

    void setSupplierAdapter(List<Supplier> suppliers);

    void setClsAdapter();
}
