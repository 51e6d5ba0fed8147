/*
 * Wires Act_FindPass.onClick to the bt_sure and tv_sendCode views with ButterKnife's debouncing
 * click listener. unbind removes both listeners and drops the references.
 */
package com.belvonia.mall.ui.about_login.findpass;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_FindPass_ViewBinding implements Unbinder {
  private Act_FindPass target;

  private View btSureView;
  private View tvSendCodeView;

  public Act_FindPass_ViewBinding(Act_FindPass target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_FindPass_ViewBinding(final Act_FindPass target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source; the description string names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.bt_sure, "method 'onClick'");
    btSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sendCode, "method 'onClick'");
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btSureView.setOnClickListener(null);
    btSureView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
  }
}
