/*
 * Wires btn_toHome and btn_checkMaster to Act_OrderOk.onClick, and unbind removes both listeners.
 */
package com.belvonia.mall.ui.order_pay.orderok;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_OrderOk_ViewBinding implements Unbinder {
  private Act_OrderOk target;

  private View viewToHome;

  private View viewCheckMaster;

  public Act_OrderOk_ViewBinding(Act_OrderOk target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public Act_OrderOk_ViewBinding(final Act_OrderOk target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_toHome, "method 'onClick'");
    viewToHome = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one that was already
    // handled, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkMaster, "method 'onClick'");
    viewCheckMaster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewToHome.setOnClickListener(null);
    viewToHome = null;
    viewCheckMaster.setOnClickListener(null);
    viewCheckMaster = null;
  }
}
