/*
 * Wires the search, delete-history and cart views of an Act_SearchGoods screen to the activity's
 * onClick handler, and later removes that wiring. The constructor looks up each view by id under
 * the given root and keeps it only when found. It then attaches a ButterKnife
 * DebouncingOnClickListener that passes the click to the target. unbind clears the target,
 * detaches each listener and drops each view reference, and it may run only once.
 */
package com.belvonia.mall.ui.order_pay.searchgoods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.belvonia.mall.R;

public class Act_SearchGoods_ViewBinding implements Unbinder {
  private Act_SearchGoods target;

  private View searchView;

  private View deleteHistoryView;

  private View cartView;

  public Act_SearchGoods_ViewBinding(Act_SearchGoods target) {
    // The decor view is used as the root, so the id lookups search the whole window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public Act_SearchGoods_ViewBinding(final Act_SearchGoods target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.tv_search);
    // A view that is not found is skipped rather than failing, so its field stays null and unbind
    // skips it too.
    if (view != null) {
      searchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_deleteHistory);
    if (view != null) {
      deleteHistoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_cart);
    if (view != null) {
      cartView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // target is nulled by the first call, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (searchView != null) {
      searchView.setOnClickListener(null);
      searchView = null;
    }
    if (deleteHistoryView != null) {
      deleteHistoryView.setOnClickListener(null);
      deleteHistoryView = null;
    }
    if (cartView != null) {
      cartView.setOnClickListener(null);
      cartView = null;
    }
  }
}
