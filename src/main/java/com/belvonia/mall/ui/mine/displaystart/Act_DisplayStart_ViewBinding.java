/*
 * Binds rcyDisplayStart from the layout and routes taps on tv_displayCommit to onViewClicked
 * through ButterKnife's DebouncingOnClickListener, which drops repeated clicks that arrive in
 * quick succession. The button is kept in displayCommitView so unbind can remove its listener.
 * unbind throws if it is called twice.
 */
package com.belvonia.mall.ui.mine.displaystart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_DisplayStart_ViewBinding implements Unbinder {
  private Act_DisplayStart target;

  private View displayCommitView;

  public Act_DisplayStart_ViewBinding(Act_DisplayStart target) {
    // The window's decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public Act_DisplayStart_ViewBinding(final Act_DisplayStart target, View source) {
    this.target = target;

    target.rcyDisplayStart = Utils.findRequiredViewAsType(source, R.id.rcy_displayStart, "field 'rcyDisplayStart'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_displayCommit, "method 'onViewClicked'");
    displayCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    Act_DisplayStart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyDisplayStart = null;

    displayCommitView.setOnClickListener(null);
    displayCommitView = null;
  }
}
