/*
 * Connects BillDetailActivity's view fields to the views of its layout and routes taps on iv_back
 * and iv_arrears to target.onViewClicked. The constructor looks up every id in the source view,
 * assigns the matching activity fields, and keeps the two clickable views in viewIvBack and
 * viewIvArrears. unbind reverses this: it clears each field and detaches both click listeners, and
 * it can run only once per binding.
 */
package com.belvonia.mall.ui.mine.billdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private BillDetailActivity target;

    public BillDetailActivity_ViewBinding(BillDetailActivity target) {
        // Searches the window's decor view, so the activity's content layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field description if the source has no view with
        // that id, so every bound id must exist in the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener suppresses rapid repeat clicks before passing the view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_topTitle, "field 'tvTopTitle'", TextView.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_topRight, "field 'ivTopRight'", ImageView.class);
        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_topRight, "field 'tvTopRight'", TextView.class);
        target.llTopRight = Utils.findRequiredViewAsType(source, R.id.ll_topRight, "field 'llTopRight'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.ivBill = Utils.findRequiredViewAsType(source, R.id.iv_bill, "field 'ivBill'", ImageView.class);
        target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tv_payState, "field 'tvPayState'", TextView.class);
        target.tvSheetNo = Utils.findRequiredViewAsType(source, R.id.tv_sheetNo, "field 'tvSheetNo'", TextView.class);
        target.tvSheetAmt = Utils.findRequiredViewAsType(source, R.id.tv_sheetAmt, "field 'tvSheetAmt'", TextView.class);
        target.tvArrayAmt = Utils.findRequiredViewAsType(source, R.id.tv_arrayAmt, "field 'tvArrayAmt'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvReceiptStatus = Utils.findRequiredViewAsType(source, R.id.tv_receiptStatus, "field 'tvReceiptStatus'", TextView.class);
        target.rlBill = Utils.findRequiredViewAsType(source, R.id.rl_bill, "field 'rlBill'", RelativeLayout.class);
        target.rcyBillDetail = Utils.findRequiredViewAsType(source, R.id.rcy_billDetail, "field 'rcyBillDetail'", RecyclerView.class);
        target.ll_arrears = Utils.findRequiredViewAsType(source, R.id.ll_arrears, "field 'll_arrears'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_arrears, "field 'iv_arrears'");
        target.iv_arrears = Utils.castView(view, R.id.iv_arrears, "field 'iv_arrears'", ImageView.class);
        viewIvArrears = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound as plain View because the activity only toggles their visibility.
        target.line_billDetail = Utils.findRequiredView(source, R.id.line_billDetail, "field 'line_billDetail'");
        target.tvTransNo = Utils.findRequiredView(source, R.id.tv_transNo, "field 'tvTransNo'");
    }

    @Override
    public void unbind() {
        BillDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTopTitle = null;
        target.ivTopRight = null;
        target.tvTopRight = null;
        target.llTopRight = null;
        target.rlTop = null;
        target.ivBill = null;
        target.tvPayState = null;
        target.tvSheetNo = null;
        target.tvSheetAmt = null;
        target.tvArrayAmt = null;
        target.tvTime = null;
        target.tvReceiptStatus = null;
        target.rlBill = null;
        target.rcyBillDetail = null;
        target.ll_arrears = null;
        target.iv_arrears = null;
        target.line_billDetail = null;
        target.tvTransNo = null;

        // Removing the listeners means the views no longer hold the anonymous listeners that
        // capture target.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvArrears.setOnClickListener(null);
        viewIvArrears = null;
    }

    private View viewIvBack;
    private View viewIvArrears;
}
