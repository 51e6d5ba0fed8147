/*
 * Shows a store's reconciliation bills for a date range. The pay-status filter goes to the server,
 * and the document-type filter is applied locally. init builds the views and the list, sets a
 * default range, then asks BillPresenter for data. The presenter calls setBillsDate, which stores
 * the full list, and getShowBills filters it into the adapter and the count and money labels.
 * Picking a date or a pay status sends a new request with the current startTime, endTime and
 * payStauts; picking a type only refilters the stored bills.
 */
package com.belvonia.mall.ui.mine.bill;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Bill;
import com.belvonia.mall.ui.mine.billdetail.BillDetailActivity;
import com.belvonia.mall.utils.system.DateUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseListPopupWindow;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.List;

//对账
public class BillActivity extends BaseMvpActivity<IBillView, BillPresenter> implements IBillView, View.OnClickListener, BaseListPopupWindow.OnPopItemClickListener, DateUtil.OnDateSelectListener {

    private RecyclerView rcy_bill;
    private TextView tv_startTime, tv_endTime, tv_payState, tv_transNoType, tv_documentNum, tv_documentMoney;
    private BaseListPopupWindow payPop, transNoPop;
    /**
     * The last unfiltered result; after the first response it is the same list instance the
     * presenter owns and clears at the start of each request.
     */
    private List<Bill> bills = new ArrayList<>();
    private List<String> payStateList = new ArrayList<>();
    private List<String> transNoTypeList = new ArrayList<>();
    /**
     * payStauts stays empty for no pay-status filter, otherwise it holds the position-derived code
     * set in onPopItemClick.
     */
    private String endTime, startTime, payStauts = "";
    /**
     * Index into transNoTypeList; getShowBills maps 0 to all types, 1 to DO, 2 to DR and 3 to CG.
     */
    private int typePosition = 0;
    private BaseRecyclerAdapter<Bill> adapter;

    @Override
    public BillPresenter initPresenter() {
        return new BillPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("对账");
        initView();
        initRcy();
        initDateTime();
        // Must run last, because the request reads startTime and endTime and its response goes
        // through getShowBills into the adapter and labels set up above.
        executeGetStoresReconciliation(true);
    }

    private void initView() {
        // List order matters: a pay-state position minus one is sent as the status code, and
        // transNoTypeList positions are the typePosition values getShowBills checks.
        payStateList.add("全部");
        payStateList.add("未支付");
        payStateList.add("已支付");
        payStateList.add("部分支付");
        transNoTypeList.add("全部");
        transNoTypeList.add("出库单");
        transNoTypeList.add("退货单");
        transNoTypeList.add("改价单");
        rcy_bill = findViewById(R.id.rcy_bill);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        tv_payState = findViewById(R.id.tv_payState);
        tv_transNoType = findViewById(R.id.tv_transNoType);
        tv_documentNum = findViewById(R.id.tv_documentNum);
        tv_documentMoney = findViewById(R.id.tv_documentMoney);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        tv_payState.setOnClickListener(this);
        tv_transNoType.setOnClickListener(this);
    }

    private void initDateTime() {
        endTime = DateUtil.getNowDate_24();//结束时间(当前时间)
        // Keeps the first eight characters of the current date string and appends "01", so this
        // needs getNowDate_24 to return at least eight characters, with the day digits starting
        // after them.
        startTime = endTime.substring(0, 8) + "01";//开始时间
        tv_startTime.setText(startTime);
        tv_endTime.setText(endTime);
    }

    private void executeGetStoresReconciliation(boolean isNeedShowLoading) {
        // The receipt-status argument is always passed empty from this screen.
        presenter.getStoresReconciliation(startTime, endTime, payStauts, "", isNeedShowLoading);
    }

    private void initRcy() {
        RecyManager.setBase(this, rcy_bill, 1);
        adapter = new BaseRecyclerAdapter<Bill>(this, R.layout.item_bill) {
            @Override
            public void convert(BaseRecyclerHolder holder, Bill bean, int position, boolean isScrolling) {
                if (bean != null) {
                    holder.setText(R.id.tv_payState, getPayStateStr(bean.getPayStatus()));
                    holder.setText(R.id.tv_sheetNo, bean.getSheetNo());
                    holder.setText(R.id.tv_sheetAmt, "单据金额" + bean.getSheetAmt());
                    holder.setText(R.id.tv_arrayAmt, "欠款金额" + bean.getArrearsAmt());
                    // Needs workDate to have at least 16 characters; only the first 16 are shown.
                    holder.setText(R.id.tv_time, bean.getWorkDate().substring(0, 16));
                    holder.setText(R.id.tv_receiptStatus, getReceiptStatusStr(bean.getReceiptStatus()));
                    holder.setImageResource(R.id.iv_bill, getImgResId(bean.getTransNo()));
                    // The row hands the bill and its already-derived labels and icon to the detail
                    // screen, so that screen shows the same text as this row.
                    holder.getView(R.id.rl_bill).setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("transNo", bean.getTransNo());
                        bundle.putString("sheetNo", bean.getSheetNo());
                        bundle.putSerializable("bill", bean);
                        bundle.putString("payStatus", getPayStateStr(bean.getPayStatus()));
                        bundle.putString("receiptStatus", getReceiptStatusStr(bean.getReceiptStatus()));
                        bundle.putInt("imgId", getImgResId(bean.getTransNo()));
                        openActivity(BillDetailActivity.class, bundle);
                    });
                }
            }
        };
        // Starts on the empty list; real data arrives through getShowBills, which swaps in a
        // filtered copy.
        adapter.setData(bills);
        rcy_bill.setAdapter(adapter);
    }

    private int getImgResId(String transNo) {
        int imgResId;
        // Any code other than DO or DR, CG included, gets the paystate_gj icon.
        switch (transNo) {
            case "DO":
                imgResId = R.mipmap.paystate_yh;
                break;
            case "DR":
                imgResId = R.mipmap.paystate_th;
                break;
            default:
                imgResId = R.mipmap.paystate_gj;
                break;
        }
        return imgResId;
    }

    private String getReceiptStatusStr(String number) {
        String str;
        switch (number) {
            case "0":
                str = "商家未收款";
                break;
            case "1":
                str = "商家已收款";
                break;
            case "2":
                str = "商家部分收款";
                break;
            default:
                // Unrecognised receipt codes show as an empty label.
                str = "";
                break;
        }
        return str;
    }

    private String getPayStateStr(String number) {
        String str = "";
        // An empty or null status gives an empty label; an unrecognised non-empty code gives the
        // unknown-state text.
        if (!StringUtil.isEmpty(number)) {
            switch (number) {
                case "0":
                    str = "未支付-";
                    break;
                case "1":
                    str = "已支付-";
                    break;
                case "2":
                    str = "部分支付-";
                    break;
                default:
                    str = "未知状态-";
                    break;
            }
        }
        return str;
    }

    @Override
    public void setBillsDate(List<Bill> bills) {
        // Takes the new list and reapplies the current type filter, so a chosen document type
        // survives each refetch.
        this.bills = bills;
        getShowBills();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startTime:
                // The start picker gets the current start and end; the end picker below gets the
                // current end and the present time.
                DateUtil.createStartAndEndTimePick(0,
                        this, this, startTime, "", endTime, false, true, tv_startTime);
                break;
            case R.id.tv_endTime:
                DateUtil.createStartAndEndTimePick(1,
                        this, this, endTime, "", DateUtil.getNowDate_24(), false, true, tv_endTime);
                break;
            case R.id.tv_payState:
                // Each popup is created on first use and reused; the 1 and 2 passed in are the
                // type values onPopItemClick branches on.
                if (payPop == null) {
                    payPop = new BaseListPopupWindow(this, 1, this);
                }
                payPop.showDatePick(tv_payState, payStateList);
                break;
            case R.id.tv_transNoType:
                if (transNoPop == null) {
                    transNoPop = new BaseListPopupWindow(this, 2, this);
                }
                transNoPop.showDatePick(tv_transNoType, transNoTypeList);
                break;
        }
    }

    @Override
    public void onPopItemClick(int position, int type, String content) {
        // Only payState is read; the type label text is read into date but not used.
        String payState = tv_payState.getText().toString().trim();
        String date = tv_transNoType.getText().toString().trim();
        if (type == 1) {
            // Picking the label already shown sends no request.
            if (!payState.equals(payStateList.get(position))) {
                // Position 0 ("全部") gives "-1", which is cleared to empty so no pay filter is
                // sent; position 2 ("已支付") gives "1".
                payStauts = String.valueOf(position - 1);
                if (payStauts.equals("-1")) {
                    payStauts = "";
                }
                tv_payState.setText(content);
                executeGetStoresReconciliation(false);
            }
        } else if (type == 2) {
            // A type pick only refilters the stored bills and makes no request.
            typePosition = position;
            tv_transNoType.setText(content);
            getShowBills();
        }
    }

    private void getShowBills() {
        List<Bill> showBills = new ArrayList<>();
        for (int i = 0; i < bills.size(); i++) {
            Bill bill = bills.get(i);
            // The checks are exclusive by typePosition, so each bill is added at most once.
            if (1 == typePosition && "DO".equals(bill.getTransNo())) showBills.add(bill);
            if (2 == typePosition && "DR".equals(bill.getTransNo())) showBills.add(bill);
            if (3 == typePosition && "CG".equals(bill.getTransNo())) showBills.add(bill);
            if (typePosition == 0) showBills.add(bill);
        }
        // On an empty result the count and money labels are reset to zero; the list is hidden and
        // the retry view shown.
        if (showBills.size() > 0) {
            adapter.setData(showBills);
            bHideNofindLoading();
            rcy_bill.setVisibility(View.VISIBLE);
            tv_documentNum.setText(showBills.size() + "单");
            // Sums sheetAmt over the shown bills only; for example, amounts 10.5 and 4.5 give "2单"
            // and a total of 15 formatted by getIntOrDoubleString.
            double money = 0;
            for (Bill bill : showBills) {
                money += bill.getSheetAmt();
            }
            tv_documentMoney.setText(StringUtil.getIntOrDoubleString(money) + "元");
        } else {
            bShowNoFind(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeGetStoresReconciliation(false);
                }
            });
            rcy_bill.setVisibility(View.GONE);
            tv_documentNum.setText(0 + "单");
            tv_documentMoney.setText(StringUtil.getIntOrDoubleString(0d) + "元");
        }
    }

    @Override
    public void showLoading(String s) {
        // The message argument is ignored; the base loading view is shown with an empty text.
        bShowLoading(true, "");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void ondataSelectSuccessd(int isStartTime, String date) {
        // 0: start time picked, 1: end time picked
        if (isStartTime == 0)
            startTime = date;
        if (isStartTime == 1)
            endTime = date;
        // Either pick refetches with the pay filter kept; the type filter is reapplied when the
        // result arrives.
        executeGetStoresReconciliation(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visit is recorded as
        // one page view.
        StatService.onPageStart(this, "对账");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "对账");

    }

    @Override
    protected int initViewId() {
        return R.layout.act_bill;
    }
}
