/*
 * Presenter for the detail screen; it only stores the activity and adds no requests beyond
 * BasePresenter.
 */
package com.belvonia.mall.ui.mine.display_detail;

import com.belvonia.mall.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class DisplayDetailPresenter extends BasePresenter<IDisplayDetailView> {
    private RxAppCompatActivity activity;

    public DisplayDetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

}
