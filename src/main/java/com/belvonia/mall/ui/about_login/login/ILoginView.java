/*
 * Screen operations for login: loading indicator, user and password fields, button enabling,
 * success, and an agreement string.
 */
package com.belvonia.mall.ui.about_login.login;

import android.widget.EditText;

public interface ILoginView {

    void showLoading(Boolean b, String msg);

    void hideLoading();

    EditText getUserInput();

    EditText getPass();

    void setBtnClickable(boolean b);

    void loginSuccess();

    void getAgreementValue(final String str);
}
