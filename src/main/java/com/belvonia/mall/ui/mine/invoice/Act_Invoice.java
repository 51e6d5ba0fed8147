/*
 * Screen for entering an invoice header (taxpayer name and tax registration number) that either
 * returns a choice to its caller or only edits the stored header, depending on the useType extra.
 * On start it reads the caller's extras, highlights the preselected type, and asks
 * InvoicePresenter to load the saved header, which comes back through setInvoiceData to fill both
 * fields and the id. Saving validates the input and, in choose mode, sets the activity result
 * first. It then adds a new header when no id was loaded, or updates the existing one, and the
 * presenter's success callback closes the screen.
 */
package com.belvonia.mall.ui.mine.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Invoice;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;

public class Act_Invoice extends BaseMvpActivity<InvoiceView,InvoicePresenter> implements InvoiceView {


    LinearLayout rlInvoice;
    LinearLayout llInvoiceType;
    RelativeLayout rlTop;
    TextView tvPerson;
    TextView tvCompany;
    TextView tvNoInvoice;
    EditText etInvoiceName;
    EditText etInvoiceNumber;
    TextView tvSaveInvoice;
    /**
     * Selected invoice type: 0 after tapping tvPerson, 1 after tvCompany, -1 for none; it is sent
     * back to the caller as the chooseType extra.
     */
    private int chooseType;
    private String nameStr;
    private String numberStr;
    /**
     * Id of the saved header, set by setInvoiceData; while it is empty, saving adds a new header
     * instead of updating one.
     */
    private String id;
    //使用场景，usetype=0 表示需选择发票类型并返回结果，=1表示仅编辑发票信息
    private int useType;

    @Override
    public InvoicePresenter initPresenter() {
        return new InvoicePresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_invoice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("发票信息");
        chooseType = -1;
        // Both extras have defaults when absent: useType falls back to 0 (choose mode) and
        // chooseType to -1, which leaves neither type button highlighted.
        useType = getIntent().getIntExtra("useType",0);
        chooseType = getIntent().getIntExtra("invoiceType", -1);
        if (chooseType == 0) {
           initChoose(tvPerson,tvCompany);
        } else if (chooseType == 1) {
            initChoose(tvCompany,tvPerson);
        }
        if(useType==1){
            setTitle("编辑发票信息");
            llInvoiceType.setVisibility(View.GONE);
            tvSaveInvoice.setText("保存发票信息");
        }

        presenter.searchInvoice();

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_person:
                chooseType = 0;
                initChoose(tvPerson,tvCompany);
                break;
            case R.id.tv_company:
                chooseType = 1;
                initChoose(tvCompany,tvPerson);
                break;
            // Opting out returns chooseType -1 without any server call; nameStr and numberStr
            // still hold whatever setInvoiceData or an earlier save attempt left, so those extras
            // may carry values.
            case R.id.tv_noInvoice:
                chooseType = -1;
                initIntent();
                finish();
                break;
            case R.id.tv_saveInvoice:
                nameStr = etInvoiceName.getText().toString().trim();
                numberStr = etInvoiceNumber.getText().toString().trim();
                // In choose mode the tax number is required only for type 1; for example, type 0
                // with a name and an empty number passes.
                if (useType==0) {
                    if (chooseType!=0&&chooseType!=1){
                        ToastUtils.showToast("请选择发票类型");
                        return;
                    }
                    if (StringUtil.isEmpty(nameStr)) {
                        ToastUtils.showToast("请填写纳税人名称");
                        return;
                    }
                    if (chooseType==1&&StringUtil.isEmpty(numberStr)) {
                        ToastUtils.showToast("请填写税务登记证号码");
                        return;
                    }
                    // The result is set before the server request, so it still reaches the caller
                    // if the save then fails and the user backs out.
                    initIntent();
                }else{
                    if (StringUtil.isEmpty(nameStr)) {
                        ToastUtils.showToast("请填写纳税人名称");
                        return;
                    }
                }

                //同时提交修改
                if (StringUtil.isEmpty(id)){
                    // No loaded id means no header exists yet, so a new one is added; an empty
                    // number is sent as "".
                    presenter.addInvoice(nameStr,StringUtil.isEmpty(numberStr)?"":numberStr);
                }else{
                    presenter.updateInvoiceHead(id,nameStr,StringUtil.isEmpty(numberStr)?"":numberStr);
                }

                break;
        }
    }

    /**
     * 初始化选择效果
     * @param chooseV 选中的视图
     * @param nochooseV 未选中的视图
     */
    private void initChoose(TextView chooseV,TextView nochooseV) {
        chooseV.setBackgroundResource(R.drawable.ed_bg_choose);
        chooseV.setTextColor(getResources().getColor(R.color.white));
        nochooseV.setBackgroundResource(R.drawable.ed_bg_yes);
        nochooseV.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The Intent names Act_Pay but only carries extras for setResult with code 101; it is never
     * started here.
     */
    private void initIntent() {
        Intent intent = new Intent(Act_Invoice.this, Act_Pay.class);
        intent.putExtra("chooseType", chooseType);
        intent.putExtra("name", nameStr);
        intent.putExtra("number", numberStr);
        setResult(101, intent);
    }

    @Override
    public void showLoding(String msg) {
        // The message argument is ignored, and an empty text is always shown.
        bShowLoading(true, "");
    }

    @Override
    public void hideLoging() {
        bHideLoading();
    }

    @Override
    public void setInvoiceData(Invoice invoice) {
        // Each field is overwritten only when the server value is non-empty, and the cursor is
        // moved to the end of the filled text.
        if(invoice != null){
            if (!StringUtil.isEmpty(invoice.getId())) {
                id = invoice.getId();
            }
            if (!StringUtil.isEmpty(invoice.getTaxNumber())) {
                numberStr = invoice.getTaxNumber();
                etInvoiceNumber.setText(invoice.getTaxNumber());
                etInvoiceNumber.setSelection(invoice.getTaxNumber().length());
            }
            if (!StringUtil.isEmpty(invoice.getTaxpayer())) {
                nameStr = invoice.getTaxpayer();
                etInvoiceName.setText(invoice.getTaxpayer());
                etInvoiceName.setSelection(invoice.getTaxpayer().length());
            }
        }
    }


    @Override
    public void updateInvoiceSuccess() {
        // The presenter calls this after a successful add or update, so the screen closes only
        // once the server accepts the save.
        finish();
    }

    @Override
    public void updateInvoiceFail(String msg) {
        // The screen stays open on failure so the user can retry; in choose mode the result set
        // earlier remains.
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the same page name so the analytics library can
        // pair them.
        StatService.onPageStart(this, "我的发票");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的发票");
    }


}
