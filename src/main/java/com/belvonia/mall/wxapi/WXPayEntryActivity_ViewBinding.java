/*
 * Wires btn_toHome and btn_checkMaster in WXPayEntryActivity to its onClick through Butter Knife's
 * DebouncingOnClickListener, which ignores a click that arrives right after another. unbind
 * removes those listeners and drops the held references.
 */
package com.belvonia.mall.wxapi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  private View btnToHomeView;
  private View btnCheckMasterView;

  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Uses the activity's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the view tree, so both buttons must exist
    // in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_toHome, "method 'onClick'");
    btnToHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkMaster, "method 'onClick'");
    btnCheckMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnToHomeView.setOnClickListener(null);
    btnToHomeView = null;
    btnCheckMasterView.setOnClickListener(null);
    btnCheckMasterView = null;
  }
}
