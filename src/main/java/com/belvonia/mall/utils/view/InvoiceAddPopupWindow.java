/*
 * A centered popup for choosing an invoice type and entering a taxpayer name. Tapping the person
 * or company label turns it blue, turns the other black and records mChooseType as 0 or 1; cancel
 * dismisses. Sure requires a type and a non-blank name, showing a toast and staying open
 * otherwise, then shows a toast with the name and dismisses. The activity is dimmed to 0.3 alpha
 * and the dismiss listener restores it to 1, so the Context must be an Activity.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.utils.text.StringUtil;

public class InvoiceAddPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mConvertView;
    private Context mContext;
    TextView tvHeadText;
    TextView tvPerson;
    TextView tvCompany;
    EditText etInvoiceName;
    EditText etInvoiceNumber;
    TextView cancelInvoice;
    TextView sureInvoice;
    /**
     * Stays -1 until a type label is tapped; sure rejects -1.
     */
    private int mChooseType;

    public InvoiceAddPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        mChooseType = -1;
        mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_invoice_add, null);
        setContentView(mConvertView);
        tvHeadText = (TextView) mConvertView.findViewById(R.id.tv_headText);
        tvPerson = (TextView) mConvertView.findViewById(R.id.tv_person);
        tvCompany = (TextView) mConvertView.findViewById(R.id.tv_company);
        etInvoiceName = (EditText) mConvertView.findViewById(R.id.et_invoiceName);
        etInvoiceNumber = (EditText) mConvertView.findViewById(R.id.et_invoiceNumber);
        cancelInvoice = (TextView) mConvertView.findViewById(R.id.cancel_invoice);
        sureInvoice = (TextView) mConvertView.findViewById(R.id.sure_invoice);
        tvPerson.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        cancelInvoice.setOnClickListener(this);
        sureInvoice.setOnClickListener(this);

        // Screen width minus 40 with content height; focusable and outside-touchable let an
        // outside tap close the popup and fire the dismiss listener.
        setWidth(WindowUtil.getScreenWidth(context) - 40);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() { // 设置pop关闭的时候，
            // 让背景变亮
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);
            }
        });
        // 刷新状态
        update();
        // 实例化一个透明的ColorDrawable
        this.setBackgroundDrawable(new ColorDrawable(0));
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    /**
     * Shows centered over the window holding view and dims the activity; dismissal brings back
     * full alpha.
     */
    public void showPopupWindow(View view) {
        // 显示窗口
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_person:
                tvPerson.setTextColor(mContext.getResources().getColor(R.color.blue_0291e3));
                tvCompany.setTextColor(mContext.getResources().getColor(R.color.black));
                mChooseType = 0;
                break;
            case R.id.tv_company:
                tvPerson.setTextColor(mContext.getResources().getColor(R.color.black));
                tvCompany.setTextColor(mContext.getResources().getColor(R.color.blue_0291e3));
                mChooseType = 1;
                break;
            case R.id.cancel_invoice:
                InvoiceAddPopupWindow.this.dismiss();
                break;
            case R.id.sure_invoice:
                // Type is checked before the name, so when both are missing only the type toast
                // appears.
                if (mChooseType == -1) {
                    ToastUtils.showToast("请选择发票类型");
                    return;
                }
                // The name is trimmed before the check, so whitespace-only input counts as empty.
                if (etInvoiceName != null && StringUtil.isEmpty(etInvoiceName.getText().toString().trim())) {
                    ToastUtils.showToast("请填写纳税人名称");
                    return;
                }
                ToastUtils.showToast("请求接口" + etInvoiceName.getText().toString().trim());
                InvoiceAddPopupWindow.this.dismiss();
                break;
        }
    }
}
