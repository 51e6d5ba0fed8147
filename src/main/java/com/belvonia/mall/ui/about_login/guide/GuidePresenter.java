/*
 * Presenter for the guide screen, keeping the hosting activity as a plain `Activity` and adding
 * nothing else to the base presenter.
 */
package com.belvonia.mall.ui.about_login.guide;

import android.app.Activity;

import com.belvonia.mall.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class GuidePresenter extends BasePresenter<IGuideView> {


    private Activity activity;

    public GuidePresenter(RxAppCompatActivity rxAppCompatActivity) {
        this.activity = rxAppCompatActivity;
    }
}
