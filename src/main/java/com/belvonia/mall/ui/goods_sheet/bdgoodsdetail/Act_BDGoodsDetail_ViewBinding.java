/*
 * Connects the tv_toCart and tv_collectGoods views of an Act_BDGoodsDetail to its onClick(View)
 * through debouncing click listeners, and removes that wiring on unbind. The constructor looks
 * both views up under the given root and keeps them, so that unbind can clear their listeners.
 */
package com.belvonia.mall.ui.goods_sheet.bdgoodsdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_BDGoodsDetail_ViewBinding implements Unbinder {
  private Act_BDGoodsDetail target;

  private View tvToCartView;

  private View tvCollectGoodsView;

  public Act_BDGoodsDetail_ViewBinding(Act_BDGoodsDetail target) {
    // Uses the window's decor view as the root, so both ids are searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public Act_BDGoodsDetail_ViewBinding(final Act_BDGoodsDetail target, View source) {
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
    view = Utils.findRequiredView(source, R.id.tv_collectGoods, "method 'onClick'");
    tvCollectGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: after the first unbind it is null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvToCartView.setOnClickListener(null);
    tvToCartView = null;
    tvCollectGoodsView.setOnClickListener(null);
    tvCollectGoodsView = null;
  }
}
