/*
 * Wires four clickable views of an Act_GoodsDetail screen to its onClick method with debounced
 * listeners, without storing any view in the activity's fields. unbind may run once: it detaches
 * each listener and drops the stored views, and a second call throws.
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_GoodsDetail_ViewBinding implements Unbinder {
    /**
     * Used only to detect a repeated unbind; this class sets or clears no field on it.
     */
    private Act_GoodsDetail target;

    /**
     * The stored views exist only so unbind can reach them to remove their listeners.
     */
    private View toCartView;
    private View collectGoodsView;
    private View priceReportView;
    private View loadDetailView;

    public Act_GoodsDetail_ViewBinding(Act_GoodsDetail target) {
        this(target, target.getWindow().getDecorView());
    }

    public Act_GoodsDetail_ViewBinding(final Act_GoodsDetail target, View source) {
        this.target = target;

        View view;
        // The description names the onClick method, so a missing view reports which binding needed
        // it.
        view = Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
        toCartView = view;
        // Each debounced listener passes the clicked view, so onClick has to tell the four sources
        // apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collectGoods, "method 'onClick'");
        collectGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_priceReport, "method 'onClick'");
        priceReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_loadDetail, "method 'onClick'");
        loadDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Act_GoodsDetail target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Each listener captures target, so removing it from the view releases the activity from
        // these views.
        toCartView.setOnClickListener(null);
        toCartView = null;
        collectGoodsView.setOnClickListener(null);
        collectGoodsView = null;
        priceReportView.setOnClickListener(null);
        priceReportView = null;
        loadDetailView.setOnClickListener(null);
        loadDetailView = null;
    }
}
