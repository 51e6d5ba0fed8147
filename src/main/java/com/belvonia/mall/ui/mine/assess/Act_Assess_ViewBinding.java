/*
 * Connects Act_Assess to its layout. Every field is looked up by id as a required view of the
 * expected type. The call icon, the text field and the submit button also get debouncing listeners
 * that forward to onViewClicked. unbind clears the activity's fields and these listeners, and it
 * works only once.
 */
package com.belvonia.mall.ui.mine.assess;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class Act_Assess_ViewBinding implements Unbinder {
  private Act_Assess target;

  private View ivCallView;
  private View edittextAssessView;
  private View tvSureView;

  /**
   * The window's decor view serves as the root, so the activity's content must already be set.
   */
  public Act_Assess_ViewBinding(Act_Assess target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Assess_ViewBinding(final Act_Assess target, View source) {
    this.target = target;

    View view;
    // When the id is absent or the view has another type, findRequiredViewAsType throws an error
    // naming the field instead of leaving the field null.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAssessCount = Utils.findRequiredViewAsType(source, R.id.tv_assessCount, "field 'tvAssessCount'", TextView.class);
    target.llAssessMsg = Utils.findRequiredViewAsType(source, R.id.ll_assessMsg, "field 'llAssessMsg'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAssessLevel = Utils.findRequiredViewAsType(source, R.id.tv_assessLevel, "field 'tvAssessLevel'", TextView.class);
    // The view is kept in ivCallView so that unbind can remove its listener. The description names
    // both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAssessText = Utils.findRequiredViewAsType(source, R.id.tv_assessText, "field 'tvAssessText'", TextView.class);
    target.ratingBarAssess = Utils.findRequiredViewAsType(source, R.id.ratingBar_assess, "field 'ratingBarAssess'", RatingBar.class);
    // A tap on the text field also goes to onViewClicked, which schedules the delayed scroll.
    view = Utils.findRequiredView(source, R.id.edittext_assess, "field 'edittextAssess' and method 'onViewClicked'");
    target.edittextAssess = Utils.castView(view, R.id.edittext_assess, "field 'edittextAssess'", EditText.class);
    edittextAssessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is kept in tvSureView and routed the same way as the call icon.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tag layout, level icon and scroll view only get fields and no listeners, so they need no
    // reference for unbind.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout_assess, "field 'flowLayout'", TagFlowLayout.class);
    target.iv_assessLevel = Utils.findRequiredViewAsType(source, R.id.iv_assessLevel, "field 'iv_assessLevel'", ImageView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
  }

  @Override
  public void unbind() {
    Act_Assess target = this.target;
    // this.target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null stops the activity from holding the views after unbinding.
    target.tvName = null;
    target.tvAssessCount = null;
    target.llAssessMsg = null;
    target.tvType = null;
    target.tvAssessLevel = null;
    target.ivCall = null;
    target.tvAssessText = null;
    target.ratingBarAssess = null;
    target.edittextAssess = null;
    target.tvSure = null;
    target.flowLayout = null;
    target.iv_assessLevel = null;
    target.sv_content = null;

    // No null checks are needed here, because the constructor required all three views. This
    // differs from the optional lookups in UnifiedFragment_ViewBinding.
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    edittextAssessView.setOnClickListener(null);
    edittextAssessView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
