/*
 * Binds the views of an Act_GoodsDetailNew screen to its fields with ButterKnife helper calls, and
 * routes clicks on the cart and count text views to its onClicked method. Construction looks up
 * every view and throws if a required one is missing. unbind may run once: it clears the fields
 * and listeners, and a second call throws.
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_GoodsDetailNew_ViewBinding implements Unbinder {
    /**
     * Set only until unbind; null afterwards marks the binding as cleared.
     */
    private Act_GoodsDetailNew target;

    /**
     * These two views are kept so unbind can remove their click listeners; the typed fields on
     * target are nulled separately.
     */
    private View toCartView;
    private View countView;

    public Act_GoodsDetailNew_ViewBinding(Act_GoodsDetailNew target) {
        // Without an explicit root, views are searched from the activity window's decor view, so
        // the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public Act_GoodsDetailNew_ViewBinding(final Act_GoodsDetailNew target, View source) {
        this.target = target;

        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        // The view is looked up once, then cast for the field and reused for the listener, so the
        // field and the listener share the same instance.
        View view = Utils.findRequiredView(source, R.id.tv_toCart, "field 'tv_toCart'");
        target.tv_toCart = Utils.castView(view, R.id.tv_toCart, "field 'tv_toCart'", TextView.class);
        toCartView = view;
        // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a
        // burst of taps reaches onClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        target.tv_countPrice = Utils.findRequiredViewAsType(source, R.id.tv_countPrice, "field 'tv_countPrice'", TextView.class);
        target.iv_minus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'iv_minus'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", TextView.class);
        // The count view is kept in the same way as the cart view, for removing its listener on
        // unbind.
        countView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
        target.ll_changeGoodsNo = Utils.findRequiredViewAsType(source, R.id.ll_changeGoodsNo, "field 'll_changeGoodsNo'", LinearLayout.class);
        target.tv_replenishing = Utils.findRequiredViewAsType(source, R.id.tv_replenishing, "field 'tv_replenishing'", TextView.class);
        target.rcyDetailGoodsDetail = Utils.findRequiredViewAsType(source, R.id.rcy_detail_goodsDetail, "field 'rcyDetailGoodsDetail'", RecyclerView.class);
        target.rl_goodsDetailNew = Utils.findRequiredViewAsType(source, R.id.rl_goodsDetailNew, "field 'rl_goodsDetailNew'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        Act_GoodsDetailNew target = this.target;
        // A second unbind throws here instead of failing later on the nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the activity drop its view references once unbound.
        target.rlTop = null;
        target.tv_toCart = null;
        target.tv_countPrice = null;
        target.iv_minus = null;
        target.tv_count = null;
        target.iv_add = null;
        target.ll_changeGoodsNo = null;
        target.tv_replenishing = null;
        target.rcyDetailGoodsDetail = null;
        target.rl_goodsDetailNew = null;

        // Listeners are removed before the view references are dropped, so the anonymous listeners
        // no longer keep target reachable from these views.
        toCartView.setOnClickListener(null);
        toCartView = null;
        countView.setOnClickListener(null);
        countView = null;
    }
}
