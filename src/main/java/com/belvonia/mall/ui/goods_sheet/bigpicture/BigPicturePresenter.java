/*
 * Presenter for Act_BigPicture that only keeps the activity it was built with and sends no
 * requests.
 */
package com.belvonia.mall.ui.goods_sheet.bigpicture;

import com.belvonia.mall.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BigPicturePresenter extends BasePresenter<BigPictureView> {

    private RxAppCompatActivity activity;

    public BigPicturePresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

}
