/*
 * Binds the four @BindView fields of Act_CollectBills to views found by id under a root view,
 * failing if any view is missing or of the wrong type, and clears them again in unbind.
 */
package com.belvonia.mall.ui.order_pay.collectbills;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_CollectBills_ViewBinding implements Unbinder {
  private Act_CollectBills target;

  public Act_CollectBills_ViewBinding(Act_CollectBills target) {
    // Without an explicit root, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Act_CollectBills_ViewBinding(Act_CollectBills target, View source) {
    this.target = target;

    target.coordinator_collectBills = Utils.findRequiredViewAsType(source, R.id.coordinator_collectBills, "field 'coordinator_collectBills'", CoordinatorLayout.class);
    target.tvPromotionText = Utils.findRequiredViewAsType(source, R.id.tv_promotionText, "field 'tvPromotionText'", TextView.class);
    target.rcyCollectBills = Utils.findRequiredViewAsType(source, R.id.rcy_collectBills, "field 'rcyCollectBills'", RecyclerView.class);
    target.swipeRefreshCollectBills = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_collectBills, "field 'swipeRefreshCollectBills'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    Act_CollectBills target = this.target;
    // A second call to unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinator_collectBills = null;
    target.tvPromotionText = null;
    target.rcyCollectBills = null;
    target.swipeRefreshCollectBills = null;
  }
}
