/*
 * Binds Act_Invoice's view fields to the views in its layout and routes clicks on the four
 * tappable views to onViewClicked. The constructor looks up each required view by id and casts it
 * to the field's type, keeping the clickable ones so that unbind can detach their listeners.
 * unbind clears every field and listener so the activity no longer holds the views, and it may run
 * only once.
 */
package com.belvonia.mall.ui.mine.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Invoice_ViewBinding implements Unbinder {
  private Act_Invoice target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View personClickView;
  private View companyClickView;
  private View noInvoiceClickView;
  private View saveInvoiceClickView;

  /**
   * Uses the window's decor view as the lookup root, so it must be created after the activity's
   * content view is set, otherwise the required lookups fail.
   */
  public Act_Invoice_ViewBinding(Act_Invoice target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Invoice_ViewBinding(final Act_Invoice target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type;
    // rlInvoice is bound to the ll_invoice id as a LinearLayout.
    target.rlInvoice = Utils.findRequiredViewAsType(source, R.id.ll_invoice, "field 'rlInvoice'", LinearLayout.class);
    target.llInvoiceType = Utils.findRequiredViewAsType(source, R.id.ll_invoiceType, "field 'llInvoiceType'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_person, "field 'tvPerson' and method 'onViewClicked'");
    target.tvPerson = Utils.castView(view, R.id.tv_person, "field 'tvPerson'", TextView.class);
    personClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onViewClicked twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onViewClicked'");
    target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    companyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noInvoice, "field 'tvNoInvoice' and method 'onViewClicked'");
    target.tvNoInvoice = Utils.castView(view, R.id.tv_noInvoice, "field 'tvNoInvoice'", TextView.class);
    noInvoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etInvoiceName = Utils.findRequiredViewAsType(source, R.id.et_invoiceName, "field 'etInvoiceName'", EditText.class);
    target.etInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.et_invoiceNumber, "field 'etInvoiceNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_saveInvoice, "field 'tvSaveInvoice' and method 'onViewClicked'");
    target.tvSaveInvoice = Utils.castView(view, R.id.tv_saveInvoice, "field 'tvSaveInvoice'", TextView.class);
    saveInvoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Invoice target = this.target;
    // A second unbind fails fast instead of silently clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlInvoice = null;
    target.llInvoiceType = null;
    target.rlTop = null;
    target.tvPerson = null;
    target.tvCompany = null;
    target.tvNoInvoice = null;
    target.etInvoiceName = null;
    target.etInvoiceNumber = null;
    target.tvSaveInvoice = null;

    // Listeners are removed so the views no longer reference the target through the anonymous
    // listener classes.
    personClickView.setOnClickListener(null);
    personClickView = null;
    companyClickView.setOnClickListener(null);
    companyClickView = null;
    noInvoiceClickView.setOnClickListener(null);
    noInvoiceClickView = null;
    saveInvoiceClickView.setOnClickListener(null);
    saveInvoiceClickView = null;
  }
}
