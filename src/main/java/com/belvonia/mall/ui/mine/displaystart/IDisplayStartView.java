package com.belvonia.mall.ui.mine.displaystart;

/**
 * Callbacks the display-start presenter uses; compressStr receives the picked picture's path and
 * its uploaded URL, or an empty string when the upload did not succeed.
 */
public interface IDisplayStartView {
    void compressStr(String path, String picurl);

    void showLoading(String text);

    void hideLoading();

    void success(boolean bl);

}
