/*
 * Wires Act_CommonGoods' three bound views and the cart button click to the activity, and undoes
 * the wiring in unbind.
 */
package com.belvonia.mall.ui.home.commongoods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_CommonGoods_ViewBinding implements Unbinder {
  private Act_CommonGoods target;

  private View toCartView;

  public Act_CommonGoods_ViewBinding(Act_CommonGoods target) {
    // With no view given, the views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public Act_CommonGoods_ViewBinding(final Act_CommonGoods target, View source) {
    this.target = target;

    View view;
    target.rcv_goods = Utils.findRequiredViewAsType(source, R.id.rcv_goods, "field 'rcv_goods'", RecyclerView.class);
    target.ll_noFind = Utils.findRequiredViewAsType(source, R.id.ll_noFind, "field 'll_noFind'", LinearLayout.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    // The cart button is kept so unbind can remove its listener; DebouncingOnClickListener passes
    // clicks to the activity's onClick.
    view = Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
    toCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Act_CommonGoods target = this.target;
    // unbind may run only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_goods = null;
    target.ll_noFind = null;
    target.rl_layout = null;

    toCartView.setOnClickListener(null);
    toCartView = null;
  }
}
