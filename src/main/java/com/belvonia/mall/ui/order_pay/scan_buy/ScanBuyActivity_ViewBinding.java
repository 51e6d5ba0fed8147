/*
 * Wires click handling for three optional views of a ScanBuyActivity and removes it again on
 * unbind. The constructor looks up each view by id under the given root. Any view it finds is kept
 * in a field and gets a debouncing listener that forwards the click to the activity's onClick, and
 * a missing view is skipped. unbind may be called only once: it drops the activity, then clears
 * each kept view's listener and field.
 */
package com.belvonia.mall.ui.order_pay.scan_buy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.belvonia.mall.R;

public class ScanBuyActivity_ViewBinding implements Unbinder {
  private ScanBuyActivity target;

  private View ivBackView;
  private View llTopRightView;
  private View btToCarView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public ScanBuyActivity_ViewBinding(ScanBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanBuyActivity_ViewBinding(final ScanBuyActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.iv_back);
    if (view != null) {
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.ll_topRight);
    if (view != null) {
      llTopRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.bt_toCar);
    if (view != null) {
      btToCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target was nulled by the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (ivBackView != null) {
      ivBackView.setOnClickListener(null);
      ivBackView = null;
    }
    if (llTopRightView != null) {
      llTopRightView.setOnClickListener(null);
      llTopRightView = null;
    }
    if (btToCarView != null) {
      btToCarView.setOnClickListener(null);
      btToCarView = null;
    }
  }
}
