/*
 * Binds Act_Recharge's balance text, tier list and balance label from a view tree. It routes
 * clicks on the back, WeChat and Alipay buttons to onViewClicked through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind undoes this once: it nulls
 * the activity's fields, detaches the three listeners and throws if called again.
 */
package com.belvonia.mall.ui.mine.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Recharge_ViewBinding implements Unbinder {
  private Act_Recharge target;

  private View ivBackView;
  private View tvWxView;
  private View tvZfbView;

  @UiThread
  public Act_Recharge_ViewBinding(Act_Recharge target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_Recharge_ViewBinding(final Act_Recharge target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rcyRecharge = Utils.findRequiredViewAsType(source, R.id.rcy_recharge, "field 'rcyRecharge'", RecyclerView.class);
    target.tv_balanceText = Utils.findRequiredViewAsType(source, R.id.tv_balanceText, "field 'tv_balanceText'", TextView.class);
    // Each required view must exist in the layout, or findRequiredView throws and names the
    // missing field or method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onViewClicked'");
    tvWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zfb, "method 'onViewClicked'");
    tvZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_Recharge target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.rcyRecharge = null;
    target.tv_balanceText = null;

    // Listeners are detached so the views no longer hold the activity through their click
    // handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvWxView.setOnClickListener(null);
    tvWxView = null;
    tvZfbView.setOnClickListener(null);
    tvZfbView = null;
  }
}
