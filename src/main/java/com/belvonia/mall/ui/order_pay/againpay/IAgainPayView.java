package com.belvonia.mall.ui.order_pay.againpay;

/**
 * Callbacks the presenter uses to push balance, payment outcome, prepaid amount and loading state.
 */
public interface IAgainPayView {

    void showLoading(String label);

    void hideLoading();

    void setBalance(double balance);

    void toOrderOK();

    void orderFail(String msg);

    void setInvoiceData(int length);

    public void setPrepayMoney(double status);

}
