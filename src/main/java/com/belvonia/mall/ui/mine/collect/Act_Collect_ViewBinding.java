/*
 * Binds Act_Collect's views: it looks up the required RecyclerView and RelativeLayout by id into
 * the activity's fields and routes tv_toCart taps to the activity's onClick through a debouncing
 * listener. unbind clears these fields and the listener, and throws IllegalStateException if
 * called again.
 */
package com.belvonia.mall.ui.mine.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Collect_ViewBinding implements Unbinder {
  private Act_Collect target;

  private View toCartView;

  public Act_Collect_ViewBinding(Act_Collect target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Act_Collect_ViewBinding(final Act_Collect target, View source) {
    this.target = target;

    target.rcv_goods = Utils.findRequiredViewAsType(source, R.id.rcv_goods, "field 'rcv_goods'", RecyclerView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
    toCartView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst opens the cart only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Collect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_goods = null;
    target.rl_layout = null;

    toCartView.setOnClickListener(null);
    toCartView = null;
  }
}
