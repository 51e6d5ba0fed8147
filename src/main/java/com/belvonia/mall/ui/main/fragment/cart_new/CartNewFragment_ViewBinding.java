/*
 * Binds the cart fragment's view fields to views looked up by id under a root view, and clears
 * them again later. The constructor fills every field from the given source view, so the fragment
 * can use them only after this object is built. unbind must then run once, since a second call
 * throws.
 */
package com.belvonia.mall.ui.main.fragment.cart_new;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class CartNewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private CartNewFragment target;

  /**
   * source is the root view to search. Each lookup requires the id to be present and the view to
   * match the field's type, so a layout missing one of these ids fails here rather than later.
   */
  public CartNewFragment_ViewBinding(CartNewFragment target, View source) {
    this.target = target;

    // The quoted field name only describes which binding failed when a lookup does not succeed.
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_topTitle, "field 'tvTopTitle'", TextView.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_topRight, "field 'ivTopRight'", ImageView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_topRight, "field 'tvTopRight'", TextView.class);
    target.llTopRight = Utils.findRequiredViewAsType(source, R.id.ll_topRight, "field 'llTopRight'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.swipeRefresh_cartNew = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_cartNew, "field 'swipeRefresh_cartNew'", SwipeRefreshLayout.class);
    target.expandListViewCart = Utils.findRequiredViewAsType(source, R.id.expandListView_cart, "field 'expandListViewCart'", ExpandableListView.class);
    target.rlFraCartNew = Utils.findRequiredViewAsType(source, R.id.rl_fraCartNew, "field 'rlFraCartNew'", RelativeLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_selectAll, "field 'cbSelectAll'", CheckBox.class);
    target.tv_checkAll = Utils.findRequiredViewAsType(source, R.id.tv_checkAll, "field 'tv_checkAll'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvGoodsTypeCount = Utils.findRequiredViewAsType(source, R.id.tv_goodsTypeCount, "field 'tvGoodsTypeCount'", TextView.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goodsCount, "field 'tvGoodsCount'", TextView.class);
    target.llGoodsCount = Utils.findRequiredViewAsType(source, R.id.ll_goodsCount, "field 'llGoodsCount'", LinearLayout.class);
    target.tvToPay = Utils.findRequiredViewAsType(source, R.id.tv_toPay, "field 'tvToPay'", TextView.class);
    target.tvReplenishment = Utils.findRequiredViewAsType(source, R.id.tv_replenishment, "field 'tvReplenishment'", TextView.class);
    target.rlCartBottom = Utils.findRequiredViewAsType(source, R.id.rl_cart_bottom, "field 'rlCartBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CartNewFragment target = this.target;
    // A second call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer keeps the
    // fragment reachable.
    this.target = null;

    // Nulling each view field lets the views be released while the fragment instance lives on; the
    // fragment must not use these fields after unbind.
    target.layout_top = null;
    target.ivBack = null;
    target.tvTopTitle = null;
    target.ivTopRight = null;
    target.tvTopRight = null;
    target.llTopRight = null;
    target.rlTop = null;
    target.swipeRefresh_cartNew = null;
    target.expandListViewCart = null;
    target.rlFraCartNew = null;
    target.cbSelectAll = null;
    target.tv_checkAll = null;
    target.tvOrderPrice = null;
    target.tvGoodsTypeCount = null;
    target.tvGoodsCount = null;
    target.llGoodsCount = null;
    target.tvToPay = null;
    target.tvReplenishment = null;
    target.rlCartBottom = null;
  }
}
