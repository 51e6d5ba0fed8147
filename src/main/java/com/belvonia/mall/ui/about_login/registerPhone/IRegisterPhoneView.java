/*
 * View callbacks that the phone-verification presenter drives.
 */
package com.belvonia.mall.ui.about_login.registerPhone;

interface IRegisterPhoneView {

    void setCodeStr(String codeStr);
    void hideLoading();
    void showLoading();

}
