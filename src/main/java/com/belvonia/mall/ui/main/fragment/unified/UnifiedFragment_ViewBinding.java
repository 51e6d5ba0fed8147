/*
 * Wires click handling for UnifiedFragment. The constructor looks up five views in the given root,
 * and each view it finds gets a debouncing listener that passes the tapped view to target.onClick,
 * which tells them apart by id. unbind removes those listeners and drops the references, and it
 * works only once.
 */
package com.belvonia.mall.ui.main.fragment.unified;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.belvonia.mall.R;

public class UnifiedFragment_ViewBinding implements Unbinder {
  private UnifiedFragment target;

  private View llTopRightView;
  private View tvChooseNormalView;
  private View tvChoosePriceView;
  private View tvChooseSalesView;
  private View tvChooseBrandView;

  public UnifiedFragment_ViewBinding(final UnifiedFragment target, View source) {
    this.target = target;

    View view;
    // Each view is optional. When findViewById returns null, that view is skipped and its field
    // stays null.
    view = source.findViewById(R.id.ll_topRight);
    if (view != null) {
      llTopRightView = view;
      // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_chooseNormal);
    if (view != null) {
      tvChooseNormalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_choosePrice);
    if (view != null) {
      tvChoosePriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_chooseSales);
    if (view != null) {
      tvChooseSalesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_chooseBrand);
    if (view != null) {
      tvChooseBrandView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    UnifiedFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These null checks match the optional lookups, because only views that were found have a
    // listener to remove.
    if (llTopRightView != null) {
      llTopRightView.setOnClickListener(null);
      llTopRightView = null;
    }
    if (tvChooseNormalView != null) {
      tvChooseNormalView.setOnClickListener(null);
      tvChooseNormalView = null;
    }
    if (tvChoosePriceView != null) {
      tvChoosePriceView.setOnClickListener(null);
      tvChoosePriceView = null;
    }
    if (tvChooseSalesView != null) {
      tvChooseSalesView.setOnClickListener(null);
      tvChooseSalesView = null;
    }
    if (tvChooseBrandView != null) {
      tvChooseBrandView.setOnClickListener(null);
      tvChooseBrandView = null;
    }
  }
}
