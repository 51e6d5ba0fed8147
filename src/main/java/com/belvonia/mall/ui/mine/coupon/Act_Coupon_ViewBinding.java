/*
 * ButterKnife-style binder for Act_Coupon. It finds the two date rows and the three tab rows and
 * attaches debouncing click listeners that all forward to Act_Coupon.onClick, which tells them
 * apart by view id. It keeps each view so unbind can detach the listeners and release the
 * activity.
 */
package com.belvonia.mall.ui.mine.coupon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Coupon_ViewBinding implements Unbinder {
    private com.belvonia.mall.ui.mine.coupon.Act_Coupon target;

    private View viewStartDate;

    private View viewEndDate;

    private View viewUnused;

    private View viewUsed;

    private View viewOverdue;

    public Act_Coupon_ViewBinding(com.belvonia.mall.ui.mine.coupon.Act_Coupon target) {
        // With no root given, views are searched in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public Act_Coupon_ViewBinding(final com.belvonia.mall.ui.mine.coupon.Act_Coupon target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and uses the description string in that
        // error message.
        view = Utils.findRequiredView(source, R.id.ll_startDate, "method 'onClick'");
        viewStartDate = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_endDate, "method 'onClick'");
        viewEndDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_unused, "method 'onClick'");
        viewUnused = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_used, "method 'onClick'");
        viewUsed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_overdue, "method 'onClick'");
        viewOverdue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Bindings can be cleared only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the activity.
        viewStartDate.setOnClickListener(null);
        viewStartDate = null;
        viewEndDate.setOnClickListener(null);
        viewEndDate = null;
        viewUnused.setOnClickListener(null);
        viewUnused = null;
        viewUsed.setOnClickListener(null);
        viewUsed = null;
        viewOverdue.setOnClickListener(null);
        viewOverdue = null;
    }
}
