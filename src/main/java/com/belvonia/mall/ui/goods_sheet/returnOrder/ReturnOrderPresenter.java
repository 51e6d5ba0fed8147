/*
 * Presenter for the return-order detail screen. It keeps only the activity passed to its
 * constructor.
 */
package com.belvonia.mall.ui.goods_sheet.returnOrder;

import com.belvonia.mall.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ReturnOrderPresenter extends BasePresenter<IReturnOrderView> {
    private RxAppCompatActivity activity;

    public ReturnOrderPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }
}
