/*
 * Callbacks HomePresenter drives: the loading indicator, the popup list with its type, a found
 * supplier and the coupon claim result.
 */
package com.belvonia.mall.ui.main.fragment.home;

import com.belvonia.mall.bean.MainPopBean;
import com.belvonia.mall.bean.Supplier;

import java.util.List;

public interface IHomeView {
    void showLoding();
    void hideLoding();
    void setMainPopBeanList(List<MainPopBean> list, String popuoType);
    void getSupplier(Supplier supplier);
    void setCouponSuccess(boolean success, String msg);
}
