/*
 * Callbacks FindPassPresenter uses to deliver the code, send failures and reset results to the
 * find-password screen.
 */
package com.belvonia.mall.ui.about_login.findpass;

public interface IFindPassView{
    void setCode(String code);
    void sendFail();
    void modifySuccess();
    void showLoading();
    void hideLoading();
}
