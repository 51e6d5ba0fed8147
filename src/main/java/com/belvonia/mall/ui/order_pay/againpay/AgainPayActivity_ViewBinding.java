package com.belvonia.mall.ui.order_pay.againpay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

/**
 * Butter Knife binder for AgainPayActivity: every listed payment row and the pay button forward
 * clicks to target.onClick, which must branch on the view id.
 */
public class AgainPayActivity_ViewBinding implements Unbinder {
    private AgainPayActivity target;

    private View view2131231644;
    private View view2131231677;
    private View view2131231688;
    private View view2131231641;
    private View view2131231690;
    private View view2131231643;
    private View view2131231401;
    private View view2131232100;
    private View view2131231650;
    private View view2131231651;
    private View view2131231656;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public AgainPayActivity_ViewBinding(AgainPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AgainPayActivity_ViewBinding(final AgainPayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, so every id bound here must
        // exist in the activity's layout or construction fails.
        view = Utils.findRequiredView(source, R.id.rl_balancePay, "method 'onClick'");
        view2131231644 = view;
        // The debouncing listener drops taps that arrive within the same frame as a previous one,
        // so a double tap on a payment row fires onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_prepay, "method 'onClick'");
        view2131231677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wxpay, "method 'onClick'");
        view2131231688 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'onClick'");
        view2131231641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_yeepay, "method 'onClick'");
        view2131231690 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_arrivalpay, "method 'onClick'");
        view2131231643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_useBalance, "method 'onClick'");
        view2131231401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The pay button shares the same onClick handler as the payment-method rows.
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
        view2131232100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ccb, "method 'onClick'");
        view2131231650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ccbSft, "method 'onClick'");
        view2131231651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cup, "method 'onClick'");
        view2131231656 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbind may be called only once; a second call throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener drops the anonymous class's reference to the activity, so
        // detached views cannot keep it alive.
        view2131231644.setOnClickListener(null);
        view2131231644 = null;
        view2131231677.setOnClickListener(null);
        view2131231677 = null;
        view2131231688.setOnClickListener(null);
        view2131231688 = null;
        view2131231641.setOnClickListener(null);
        view2131231641 = null;
        view2131231690.setOnClickListener(null);
        view2131231690 = null;
        view2131231643.setOnClickListener(null);
        view2131231643 = null;
        view2131231401.setOnClickListener(null);
        view2131231401 = null;
        view2131232100.setOnClickListener(null);
        view2131232100 = null;
        view2131231650.setOnClickListener(null);
        view2131231650 = null;
        view2131231651.setOnClickListener(null);
        view2131231651 = null;
        view2131231656.setOnClickListener(null);
        view2131231656 = null;
    }
}
