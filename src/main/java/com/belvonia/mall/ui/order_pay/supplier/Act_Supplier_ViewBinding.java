/*
 * Wires Act_Supplier's layout to its fields: the constructor looks up five required views and sets
 * a debounced click on tv_toCart forwarding to onClick. The one-argument constructor searches the
 * window's decor view. unbind clears those fields and the listener.
 */
package com.belvonia.mall.ui.order_pay.supplier;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Supplier_ViewBinding implements Unbinder {
  private Act_Supplier target;

  private View tvToCart;

  public Act_Supplier_ViewBinding(Act_Supplier target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Supplier_ViewBinding(final Act_Supplier target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type, naming the field in
    // its message.
    target.ivShopPicture = Utils.findRequiredViewAsType(source, R.id.iv_shopPicture, "field 'ivShopPicture'", ImageView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.ll_goodsCls = Utils.findRequiredViewAsType(source, R.id.ll_goodsCls, "field 'll_goodsCls'", LinearLayout.class);
    target.rcv_goodsCls = Utils.findRequiredViewAsType(source, R.id.rcv_goodsCls, "field 'rcv_goodsCls'", RecyclerView.class);
    target.rcv_goods = Utils.findRequiredViewAsType(source, R.id.rcv_goods, "field 'rcv_goods'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
    tvToCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Supplier target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShopPicture = null;
    target.rl_layout = null;
    target.ll_goodsCls = null;
    target.rcv_goodsCls = null;
    target.rcv_goods = null;

    // The listener is removed so the view no longer holds the activity.
    tvToCart.setOnClickListener(null);
    tvToCart = null;
  }
}
