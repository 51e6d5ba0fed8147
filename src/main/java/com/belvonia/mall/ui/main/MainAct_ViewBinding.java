package com.belvonia.mall.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

/**
 * Binds click handlers for the six main-screen tabs and releases them in unbind.
 */
public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  private View view2131231344;

  private View view2131231289;

  private View view2131231374;

  private View view2131231398;

  private View view2131231331;

  private View view2131231353;

  /**
   * Binds against the activity's decor view, so the views are searched across the whole window.
   */
  public MainAct_ViewBinding(MainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainAct_ViewBinding(final MainAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onClick'");
    view2131231344 = view;
    // The debouncing listener drops rapid repeat taps. All six views share target.onClick, which
    // must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cart, "method 'onClick'");
    view2131231289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rection, "method 'onClick'");
    view2131231374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unified, "method 'onClick'");
    view2131231398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    view2131231331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_rection, "method 'onClick'");
    view2131231353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are detached so the views stop holding a reference to the activity.
    view2131231344.setOnClickListener(null);
    view2131231344 = null;
    view2131231289.setOnClickListener(null);
    view2131231289 = null;
    view2131231374.setOnClickListener(null);
    view2131231374 = null;
    view2131231398.setOnClickListener(null);
    view2131231398 = null;
    view2131231331.setOnClickListener(null);
    view2131231331 = null;
    view2131231353.setOnClickListener(null);
    view2131231353 = null;
  }
}
