/*
 * Fills the view fields of Act_DisplayDetail from its layout by id and clears them again on
 * unbind. Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws when the id is
 * absent from the layout or the view has a different class; the quoted field name only feeds that
 * error message. No click handlers are bound here, because the activity registers its own listener
 * in init.
 */
package com.belvonia.mall.ui.mine.display_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_DisplayDetail_ViewBinding implements Unbinder {
  private Act_DisplayDetail target;

  public Act_DisplayDetail_ViewBinding(Act_DisplayDetail target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Act_DisplayDetail_ViewBinding(Act_DisplayDetail target, View source) {
    this.target = target;

    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_displayName, "field 'tvDisplayName'", TextView.class);
    target.tvDisPlayDate = Utils.findRequiredViewAsType(source, R.id.tv_disPlayDate, "field 'tvDisPlayDate'", TextView.class);
    target.tvDisplayMoney = Utils.findRequiredViewAsType(source, R.id.tv_displayMoney, "field 'tvDisplayMoney'", TextView.class);
    target.tvDisplayExplain = Utils.findRequiredViewAsType(source, R.id.tv_displayExplain, "field 'tvDisplayExplain'", TextView.class);
    target.tvDisplayMemo = Utils.findRequiredViewAsType(source, R.id.tv_displayMemo, "field 'tvDisplayMemo'", TextView.class);
    target.displayPlace = Utils.findRequiredViewAsType(source, R.id.display_place, "field 'displayPlace'", EditText.class);
    target.tvDisplayMatter = Utils.findRequiredViewAsType(source, R.id.tv_displayMatter, "field 'tvDisplayMatter'", TextView.class);
    target.llMatter = Utils.findRequiredViewAsType(source, R.id.ll_matter, "field 'llMatter'", LinearLayout.class);
    target.displayTemp = Utils.findRequiredViewAsType(source, R.id.display_temp, "field 'displayTemp'", RecyclerView.class);
    target.tv_startDisplay = Utils.findRequiredViewAsType(source, R.id.tv_startDisplay, "field 'tv_startDisplay'", TextView.class);
    target.tv_displayTempText = Utils.findRequiredViewAsType(source, R.id.tv_displayTempText, "field 'tv_displayTempText'", TextView.class);
  }

  @Override
  public void unbind() {
    Act_DisplayDetail target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the references to views, so the activity must not touch them after
    // unbind.
    target.tvDisplayName = null;
    target.tvDisPlayDate = null;
    target.tvDisplayMoney = null;
    target.tvDisplayExplain = null;
    target.tvDisplayMemo = null;
    target.displayPlace = null;
    target.tvDisplayMatter = null;
    target.llMatter = null;
    target.displayTemp = null;
    target.tv_startDisplay = null;
    target.tv_displayTempText = null;
  }
}
