/*
 * Finds three views in the fragment's layout and forwards each one's clicks to the fragment's
 * single onClick handler, passing the clicked view so the handler can tell them apart; unbind
 * later removes those listeners and drops every reference, and it may be called only once.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private CartFragment target;

  private View scanBuyView;

  private View topRightView;

  private View orderCountView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, so a layout missing it fails at
    // binding time.
    view = Utils.findRequiredView(source, R.id.ll_scanBuy, "method 'onClick'");
    scanBuyView = view;
    // The debouncing listener ignores clicks that arrive too soon after a previous one, so rapid
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topRight, "method 'onClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_orderCount, "method 'onClick'");
    orderCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous listener's captured fragment, so the views no
    // longer keep it reachable.
    scanBuyView.setOnClickListener(null);
    scanBuyView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    orderCountView.setOnClickListener(null);
    orderCountView = null;
  }
}
