/*
 * Connects Act_Batch's annotated fields to views found by ID under a root view, and routes clicks
 * on the search field, back button and scan icon to mClick. The one-argument constructor uses the
 * activity window's decor view as that root. unbind reverses the binding by nulling the fields and
 * detaching the listeners; a second call throws IllegalStateException.
 */
package com.belvonia.mall.ui.mine.batch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Batch_ViewBinding implements Unbinder {
  private Act_Batch target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View tvScanView;
  private View ivBackView;
  private View ivScanView;

  @UiThread
  public Act_Batch_ViewBinding(Act_Batch target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_Batch_ViewBinding(final Act_Batch target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field or method if the layout being bound
    // lacks this ID.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'mClick'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    tvScanView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before passing the view to mClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mClick(p0);
      }
    });
    target.tv_itemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tv_itemName'", TextView.class);
    target.tv_itemNo = Utils.findRequiredViewAsType(source, R.id.tv_itemNo, "field 'tv_itemNo'", TextView.class);
    target.tv_itemSize = Utils.findRequiredViewAsType(source, R.id.tv_itemSize, "field 'tv_itemSize'", TextView.class);
    target.tv_stockType = Utils.findRequiredViewAsType(source, R.id.tv_stocktype, "field 'tv_stockType'", TextView.class);
    target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tv_batch'", TextView.class);
    target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.rcv_batch = Utils.findRequiredViewAsType(source, R.id.rcv_batch, "field 'rcv_batch'", RecyclerView.class);
    // iv_back and iv_scan have no fields in the activity; they are looked up here only to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'mClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'mClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_Batch target = this.target;
    // target is cleared before anything else, so a repeated unbind fails right away instead of
    // running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_scan = null;
    target.tv_itemName = null;
    target.tv_itemNo = null;
    target.tv_itemSize = null;
    target.tv_stockType = null;
    target.tv_batch = null;
    target.iv_picture = null;
    target.ll_goods = null;
    target.ll_noData = null;
    target.rcv_batch = null;

    // The listeners are removed so these views no longer call into the activity after unbinding.
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
