/*
 * Connects the tv_toCart view to Act_Special.onClick through a DebouncingOnClickListener. unbind
 * removes that listener and clears both references. It can run only once.
 */
package com.belvonia.mall.ui.order_pay.special;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Special_ViewBinding implements Unbinder {
  private Act_Special target;

  private View tvToCartView;

  public Act_Special_ViewBinding(Act_Special special) {
    // Searches for the view from the window's decor view as the root.
    this(special, special.getWindow().getDecorView());
  }

  public Act_Special_ViewBinding(final Act_Special target, View source) {
    this.target = target;
    View view =Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
    tvToCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Special current = target;
    // target is set to null below, so calling unbind a second time throws.
    if (current == null)
      throw new IllegalStateException("Bindings already cleared.");
    target = null;
    tvToCartView.setOnClickListener(null);
    tvToCartView = null;
  }
}
