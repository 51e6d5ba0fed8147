/*
 * Wires the three tab containers of the coupon screen to Act_Exchange.onClick through debouncing
 * click listeners. The view references are kept so that unbind can detach each listener and drop
 * both the views and the target.
 */
package com.belvonia.mall.ui.mine.exchange;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Exchange_ViewBinding implements Unbinder {
    private Act_Exchange target;

    private View llUnused;
    private View llUsed;
    private View llOverdue;

    public Act_Exchange_ViewBinding(Act_Exchange target) {
        // Uses the activity window's decor view as the root, so the ids are looked up in the whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public Act_Exchange_ViewBinding(final Act_Exchange target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once if the layout lacks this id, instead of leaving a null
        // listener target.
        view = Utils.findRequiredView(source, R.id.ll_unused, "method 'onClick'");
        llUnused = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_used, "method 'onClick'");
        llUsed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_overdue, "method 'onClick'");
        llOverdue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A cleared target marks the binding as already undone, so a second unbind throws instead
        // of failing on the nulled views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        llUnused.setOnClickListener(null);
        llUnused = null;
        llUsed.setOnClickListener(null);
        llUsed = null;
        llOverdue.setOnClickListener(null);
        llOverdue = null;
    }
}
