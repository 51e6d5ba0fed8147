/*
 * Finds six required views in the order-detail layout and routes each click to the activity's
 * single onClick handler. Binding happens in the constructor. unbind removes the listeners and
 * drops the references, and it may run only once per instance.
 */
package com.belvonia.mall.ui.goods_sheet.orderdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_OrderDetail_ViewBinding implements Unbinder {
  private Act_OrderDetail target;

  private View tvOrderDetail;
  private View tvOrderState;
  private View tvTel;
  private View btnCancelOrder;
  private View btnUrgeOrder;
  private View btnAgainOrder;

  public Act_OrderDetail_ViewBinding(Act_OrderDetail target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public Act_OrderDetail_ViewBinding(final Act_OrderDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so each of the six ids must
    // exist.
    view = Utils.findRequiredView(source, R.id.tv_orderDetail, "method 'onClick'");
    tvOrderDetail = view;
    // The debouncing listener suppresses rapid repeat clicks, so buttons such as cancel or reorder
    // do not fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_orderState, "method 'onClick'");
    tvOrderState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'onClick'");
    tvTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancelOrder, "method 'onClick'");
    btnCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_urgeOrder, "method 'onClick'");
    btnUrgeOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_againOrder, "method 'onClick'");
    btnAgainOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first marks the binding as cleared, so a second unbind throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvOrderDetail.setOnClickListener(null);
    tvOrderDetail = null;
    tvOrderState.setOnClickListener(null);
    tvOrderState = null;
    tvTel.setOnClickListener(null);
    tvTel = null;
    btnCancelOrder.setOnClickListener(null);
    btnCancelOrder = null;
    btnUrgeOrder.setOnClickListener(null);
    btnUrgeOrder = null;
    btnAgainOrder.setOnClickListener(null);
    btnAgainOrder = null;
  }
}
