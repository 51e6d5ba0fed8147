/*
 * Callbacks ChangePassPresenter uses to report to the change-password screen.
 */
package com.belvonia.mall.ui.about_login.changepass;

public interface IChangePassView{
    void showLoading();
    void hideLoading();
    void modifySuccess();
}
