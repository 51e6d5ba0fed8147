/*
 * Binds rl_layout and tv_supplierName on the activity from the given root view, and fails if
 * either is absent. It attaches a debounced click to iv_cart only when that view exists,
 * forwarding it to target.onClick. The one-argument constructor binds against the window's decor
 * view. unbind clears these references and the cart listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.belvonia.mall.ui.home.activitydealer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_ActivityDealer_ViewBinding implements Unbinder {
  private Act_ActivityDealer target;

  private View cartView;

  public Act_ActivityDealer_ViewBinding(Act_ActivityDealer target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_ActivityDealer_ViewBinding(final Act_ActivityDealer target, View source) {
    this.target = target;

    View view;
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.tv_supplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplierName, "field 'tv_supplierName'", TextView.class);
    // Optional lookup: a layout without iv_cart simply gets no cart click.
    view = source.findViewById(R.id.iv_cart);
    if (view != null) {
      cartView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    Act_ActivityDealer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that a repeat call hits the exception above.
    this.target = null;

    target.rl_layout = null;
    target.tv_supplierName = null;

    if (cartView != null) {
      cartView.setOnClickListener(null);
      cartView = null;
    }
  }
}
