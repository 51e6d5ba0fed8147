package com.belvonia.mall.ui.about_login.register;

/**
 * Callbacks the register presenter uses for the shop registration form.
 */
interface IRegisterView {

    /**
     * "1" when the register form asks for the shop photos; "0" when the setting could not be read.
     */
    void getPhotographFlag(String flag);

    /**
     * url is the uploaded picture name from the server, path the local file it was made from.
     */
    void onUploadPhoto(String url, String path);

    /**
     * type 0 success, 1 refused by the server, 2 request error; msg is the text to show.
     */
    void registerCallBack(int type, String msg);

    /**
     * Service phone, or "" when it could not be read.
     */
    void setDcBranchTel(String tel);

    /**
     * Shown while the register request runs; registerCallBack hides it for every result.
     */
    void showLoading();

    void hideLoading();

}
