/*
 * Connects the tv_toCart view of a BundleGoodsActivity to its onClick(View) through a debouncing
 * click listener, and removes that listener on unbind. The view is kept so that unbind can clear
 * it. A second unbind throws, because target is already null.
 */
package com.belvonia.mall.ui.goods_sheet.bundlegoods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class BundleGoodsActivity_ViewBinding implements Unbinder {
  private BundleGoodsActivity target;

  private View tvToCartView;

  public BundleGoodsActivity_ViewBinding(BundleGoodsActivity target) {
    // The window's decor view is the search root, so tv_toCart can be anywhere in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BundleGoodsActivity_ViewBinding(final BundleGoodsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
    tvToCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvToCartView.setOnClickListener(null);
    tvToCartView = null;
  }
}
