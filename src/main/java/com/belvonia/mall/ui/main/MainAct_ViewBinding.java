/*
 * Binds six tab views of MainAct to its onClick method and detaches them again. The constructor
 * looks up each view by id, keeps it in a field and installs a debouncing listener that forwards
 * to target.onClick. unbind, which may run only once, clears those listeners and references so the
 * views no longer hold the activity.
 */
package com.belvonia.mall.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  private View llMainView;

  private View llCartView;

  private View llRectionView;

  private View llUnifiedView;

  private View llHomeView;

  private View llNewRectionView;

  /**
   * Uses the activity window's decor view as the root for every id lookup.
   */
  public MainAct_ViewBinding(MainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainAct_ViewBinding(final MainAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so all six views must exist;
    // the last argument names the binding in that error message.
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onClick'");
    llMainView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cart, "method 'onClick'");
    llCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rection, "method 'onClick'");
    llRectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unified, "method 'onClick'");
    llUnifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_rection, "method 'onClick'");
    llNewRectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling target first makes a second unbind call fail at the check above instead of touching
   * the cleared views.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llMainView.setOnClickListener(null);
    llMainView = null;
    llCartView.setOnClickListener(null);
    llCartView = null;
    llRectionView.setOnClickListener(null);
    llRectionView = null;
    llUnifiedView.setOnClickListener(null);
    llUnifiedView = null;
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llNewRectionView.setOnClickListener(null);
    llNewRectionView = null;
  }
}
