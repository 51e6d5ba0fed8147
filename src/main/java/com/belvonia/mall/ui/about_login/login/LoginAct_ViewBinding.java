/*
 * Binds the login screen's views to fields of a LoginAct and sends clicks on eleven views to its
 * single onClick method, then undoes both in unbind. The constructor looks up each id under the
 * given root view. Where the activity has a field for a view, it casts the view into that field.
 * It keeps every clickable view in a private field and attaches a debouncing listener that
 * forwards the click to target.onClick. unbind clears the activity fields, listeners and stored
 * views, and may run only once per binding.
 */
package com.belvonia.mall.ui.about_login.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class LoginAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings were already cleared.
   */
  private LoginAct target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, including the six views
   * that have no field on the activity.
   */
  private View btnLoginView;
  private View ivShowPassView;
  private View ivMoreUserView;
  private View llPassBottomView;
  private View llLoginView;
  private View llTopRightView;
  private View tvUserAgreementView;
  private View tvUserAgreementHideView;
  private View llUpdataView;
  private View tvForgetView;
  private View tvRegisterView;

  /**
   * Uses the activity window's decor view as the lookup root, so the activity's content view must
   * already be set or the required lookups below fail.
   */
  public LoginAct_ViewBinding(LoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every findRequiredView call throws if the id is absent from source, and the description string
   * names the field or method in that error, so a layout missing any of these ids stops the
   * binding partway.
   */
  public LoginAct_ViewBinding(final LoginAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick, so a double tap on
    // the login button produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here, since
    // unbind has no listener to remove from them.
    target.tv_versionsNo = Utils.findRequiredViewAsType(source, R.id.tv_versionsNo, "field 'tv_versionsNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_showPass, "field 'iv_showPass' and method 'onClick'");
    target.iv_showPass = Utils.castView(view, R.id.iv_showPass, "field 'iv_showPass'", ImageView.class);
    ivShowPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_topRight = Utils.findRequiredViewAsType(source, R.id.tv_topRight, "field 'tv_topRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_moreUser, "field 'iv_moreUser' and method 'onClick'");
    target.iv_moreUser = Utils.castView(view, R.id.iv_moreUser, "field 'iv_moreUser'", ImageView.class);
    ivMoreUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rcy_login = Utils.findRequiredViewAsType(source, R.id.rcy_login, "field 'rcy_login'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_passBottom, "field 'll_passBottom' and method 'onClick'");
    target.ll_passBottom = Utils.castView(view, R.id.ll_passBottom, "field 'll_passBottom'", LinearLayout.class);
    llPassBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'onClick'");
    target.ll_login = Utils.castView(view, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, each view only gets a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_topRight, "method 'onClick'");
    llTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userAgreement, "method 'onClick'");
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userAgreementHide, "method 'onClick'");
    tvUserAgreementHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_updata, "method 'onClick'");
    llUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginAct target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    // Nulls the activity's view fields so they no longer point at views of this layout.
    target.btn_login = null;
    target.tv_versionsNo = null;
    target.iv_showPass = null;
    target.tv_topRight = null;
    target.iv_moreUser = null;
    target.rcy_login = null;
    target.ll_passBottom = null;
    target.ll_login = null;

    // Each anonymous listener holds the activity, so the listener is removed before the stored
    // view is dropped.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivShowPassView.setOnClickListener(null);
    ivShowPassView = null;
    ivMoreUserView.setOnClickListener(null);
    ivMoreUserView = null;
    llPassBottomView.setOnClickListener(null);
    llPassBottomView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    llTopRightView.setOnClickListener(null);
    llTopRightView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
    tvUserAgreementHideView.setOnClickListener(null);
    tvUserAgreementHideView = null;
    llUpdataView.setOnClickListener(null);
    llUpdataView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
