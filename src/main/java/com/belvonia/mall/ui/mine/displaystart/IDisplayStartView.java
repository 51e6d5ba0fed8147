package com.belvonia.mall.ui.mine.displaystart;

/**
 * Callbacks the display-start presenter uses; compressStr receives the uploaded picture URL, or an
 * empty string when the upload did not succeed.
 */
public interface IDisplayStartView {
    void compressStr(String picurl);

    void showLoading(String text);

    void hideLoading();

    void success(boolean bl);

}
