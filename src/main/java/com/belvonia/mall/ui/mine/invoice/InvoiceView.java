package com.belvonia.mall.ui.mine.invoice;

import com.belvonia.mall.bean.Invoice;

/**
 * Callbacks from InvoicePresenter to the invoice screen.
 */
public interface InvoiceView{
    /**
     * 显示加载
     * @param msg 提示文字
     */
    void showLoding(String msg);

    /**
     * 隐藏加载
     */
    void hideLoging();

    /**
     * 设置发票信息
     * @param invoice 发票实体
     */
    void setInvoiceData(Invoice invoice);

    /**
     * 更新发票信息成功 新增信息成功
     */
    void updateInvoiceSuccess();

    /**
     * 更新发票信息失败
     */
    void updateInvoiceFail(String msg);

}
