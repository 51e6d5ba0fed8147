/*
 * Wires Act_Balance's click targets: it finds the two tab rows and the recharge button in the
 * source view and routes their clicks through DebouncingOnClickListener to target.onClick. The
 * single-argument constructor uses the activity's decor view as the source. The views are kept so
 * unbind can remove the listeners. unbind may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.belvonia.mall.ui.mine.balance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Balance_ViewBinding implements Unbinder {
  private Act_Balance target;

  private View balanceDetailView;

  private View creditDetailView;

  private View rechargeView;

  public Act_Balance_ViewBinding(Act_Balance target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Balance_ViewBinding(final Act_Balance target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the binding in that error.
    view = Utils.findRequiredView(source, R.id.ll_balanceDetail, "method 'onClick'");
    balanceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_creditDetail, "method 'onClick'");
    creditDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks bindings that were already cleared, which is why it is nulled before the
    // listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is detached and its view reference dropped, so the activity is no longer held
    // by these views.
    balanceDetailView.setOnClickListener(null);
    balanceDetailView = null;
    creditDetailView.setOnClickListener(null);
    creditDetailView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
