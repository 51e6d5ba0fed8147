/*
 * Connects eleven clickable views in an AgainPayActivity layout to the activity's single onClick
 * handler, and disconnects them again. The one-argument constructor searches the whole window; the
 * two-argument constructor looks up each id, keeps the view in a field and attaches a debouncing
 * listener that forwards the click to target.onClick. unbind can run only once after construction:
 * it clears target first, then removes every listener and drops every view reference.
 */
package com.belvonia.mall.ui.order_pay.againpay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class AgainPayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value as proof that it already
     * ran.
     */
    private AgainPayActivity target;

    /**
     * Each view is kept only so unbind can detach its listener later.
     */
    private View rlBalancePayView;
    private View rlPrepayView;
    private View rlWxpayView;
    private View rlAlipayView;
    private View rlYeepayView;
    private View rlArrivalpayView;
    private View llUseBalanceView;
    private View tvPayView;
    private View rlCcbView;
    private View rlCcbSftView;
    private View rlCupView;

    public AgainPayActivity_ViewBinding(AgainPayActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    public AgainPayActivity_ViewBinding(final AgainPayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string only
        // feeds that error message.
        view = Utils.findRequiredView(source, R.id.rl_balancePay, "method 'onClick'");
        rlBalancePayView = view;
        // Debouncing stops a fast double tap from reaching onClick twice, which matters most for
        // tv_pay submitting a payment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eleven views share this one handler, so target.onClick must tell them apart
                // by v.getId().
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_prepay, "method 'onClick'");
        rlPrepayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wxpay, "method 'onClick'");
        rlWxpayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'onClick'");
        rlAlipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_yeepay, "method 'onClick'");
        rlYeepayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_arrivalpay, "method 'onClick'");
        rlArrivalpayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_useBalance, "method 'onClick'");
        llUseBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ccb, "method 'onClick'");
        rlCcbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ccbSft, "method 'onClick'");
        rlCcbSftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cup, "method 'onClick'");
        rlCupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call would otherwise fail later with a NullPointerException on an
        // already-cleared view field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener matters because each anonymous listener captured the activity
        // through the final constructor parameter; clearing the field alone would not release it.
        rlBalancePayView.setOnClickListener(null);
        rlBalancePayView = null;
        rlPrepayView.setOnClickListener(null);
        rlPrepayView = null;
        rlWxpayView.setOnClickListener(null);
        rlWxpayView = null;
        rlAlipayView.setOnClickListener(null);
        rlAlipayView = null;
        rlYeepayView.setOnClickListener(null);
        rlYeepayView = null;
        rlArrivalpayView.setOnClickListener(null);
        rlArrivalpayView = null;
        llUseBalanceView.setOnClickListener(null);
        llUseBalanceView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
        rlCcbView.setOnClickListener(null);
        rlCcbView = null;
        rlCcbSftView.setOnClickListener(null);
        rlCcbSftView = null;
        rlCupView.setOnClickListener(null);
        rlCupView = null;
    }
}
