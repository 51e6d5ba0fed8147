/*
 * Fills the activity's bound view fields from a root view and clears them again on unbind. Each
 * lookup uses findRequiredViewAsType, which fails with the quoted field name if an id is missing
 * or has the wrong type, so the layout must contain all eight views. unbind works only once: it
 * saves and nulls target first, then nulls every field, and a second call throws.
 */
package com.belvonia.mall.ui.order_pay.searchSupplier;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_SearchSupplier_ViewBinding implements Unbinder {
  private Act_SearchSupplier target;

  /**
   * Uses the window's decor view as the root, so this must run after the content view is set.
   */
  public Act_SearchSupplier_ViewBinding(Act_SearchSupplier target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_SearchSupplier_ViewBinding(Act_SearchSupplier target, View source) {
    this.target = target;

    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_topTitle, "field 'tvTopTitle'", TextView.class);
    target.etGoods = Utils.findRequiredViewAsType(source, R.id.et_goods, "field 'etGoods'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llNoFind = Utils.findRequiredViewAsType(source, R.id.ll_noFind, "field 'llNoFind'", LinearLayout.class);
    target.rcvGoods = Utils.findRequiredViewAsType(source, R.id.rcv_goods, "field 'rcvGoods'", RecyclerView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    Act_SearchSupplier target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTitle = null;
    target.etGoods = null;
    target.ivDelete = null;
    target.tvSearch = null;
    target.llNoFind = null;
    target.rcvGoods = null;
    target.rlLayout = null;
    target.ivBack = null;
  }
}
