/*
 * Butter Knife binding for Act_Activity: the constructor finds each @BindView view by id under the
 * source view and assigns it to the activity's field, throwing if a view is missing or of the
 * wrong type. unbind clears every one of those fields and the stored target.
 */
package com.belvonia.mall.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Activity_ViewBinding implements Unbinder {
  private Act_Activity target;

  public Act_Activity_ViewBinding(Act_Activity target) {
    // With no source given, lookups start at the window's decor view, so the content view has to
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public Act_Activity_ViewBinding(Act_Activity target, View source) {
    this.target = target;

    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", RelativeLayout.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.ll_supplier = Utils.findRequiredViewAsType(source, R.id.ll_supplier, "field 'll_supplier'", LinearLayout.class);
    target.iv_cart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'iv_cart'", Button.class);
    target.rl_goods = Utils.findRequiredViewAsType(source, R.id.rl_goods, "field 'rl_goods'", RelativeLayout.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.fl_bottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'fl_bottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    Act_Activity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_top = null;
    target.rl_layout = null;
    target.ll_supplier = null;
    target.iv_cart = null;
    target.rl_goods = null;
    target.rl_bottom = null;
    target.fl_bottom = null;
  }
}
