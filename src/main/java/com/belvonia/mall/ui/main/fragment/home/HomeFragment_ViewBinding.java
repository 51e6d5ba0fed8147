/*
 * Wires three views in the fragment's layout to HomeFragment.onClick through debouncing listeners,
 * which ignore repeated clicks that come too close together. unbind removes those listeners and
 * drops every reference, so it may run only once.
 */
package com.belvonia.mall.ui.main.fragment.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View scanBuyView;
    private View searchGoodsView;
    private View messageView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description names the
        // method in that error.
        view = Utils.findRequiredView(source, R.id.ll_scanBuy, "method 'onClick'");
        scanBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_searchGoods, "method 'onClick'");
        searchGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_message, "method 'onClick'");
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing listeners stops clicks from reaching a fragment whose bindings are gone.
        scanBuyView.setOnClickListener(null);
        scanBuyView = null;
        searchGoodsView.setOnClickListener(null);
        searchGoodsView = null;
        messageView.setOnClickListener(null);
        messageView = null;
    }
}
