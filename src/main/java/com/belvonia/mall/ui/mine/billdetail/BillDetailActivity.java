/*
 * Shows one reconciliation bill. init reads a serialized Bill and two status strings from the
 * intent's "bundle" extra, fills the header views, sets up the item list, then asks
 * BillDetailPresenter for line items by transNo and sheetNo. The presenter answers through
 * setBillsDate, which refills the shared datas list behind the adapter. When the first item names
 * an arrears image, setBillsDate also reveals and loads that image. The arrears URL kept in qkUrl
 * is what onViewClicked opens full-size, so tapping the arrears image does nothing until a
 * successful response has set it. onResume and onPause bracket page statistics under one page
 * name.
 */
package com.belvonia.mall.ui.mine.billdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Bill;
import com.belvonia.mall.bean.BillDetail;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单详情
 */

public class BillDetailActivity extends BaseMvpActivity<IBillDetailView,BillDetailPresenter> implements IBillDetailView {


    ImageView ivBack;
    TextView tvTopTitle;
    ImageView ivTopRight;
    TextView tvTopRight;
    LinearLayout llTopRight;
    RelativeLayout rlTop;
    ImageView ivBill;
    TextView tvPayState;
    TextView tvSheetNo;
    TextView tvSheetAmt;
    TextView tvArrayAmt;
    TextView tvTime;
    TextView tvReceiptStatus;
    RelativeLayout rlBill;
    /**
     * Header source, read once in init from the intent bundle; it must be present or init fails on
     * the first getter.
     */
    private Bill bill;

    @Override
    public BillDetailPresenter initPresenter() {
        return new BillDetailPresenter(this);
    }

    /**
     * The one list instance handed to the adapter in initRcy; setBillsDate changes it in place
     * rather than replacing it.
     */
    private List<BillDetail> datas = new ArrayList<>();
    private BaseRecyclerAdapter<BillDetail> adapter;
    RecyclerView rcyBillDetail;

    @Override
    protected int initViewId() {
        return R.layout.act_bill_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvTopTitle.setText("订单详情");
        // Precondition: the intent carries a Bundle under "bundle" with a Serializable Bill under
        // "bill"; otherwise the calls below throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String transNo = bundle.getString("transNo");
        String sheetNo = bundle.getString("sheetNo");
        String payStatus = bundle.getString("payStatus");
        String receiptStatus = bundle.getString("receiptStatus");
        bundle.getInt("imgId");
        bill = (Bill) bundle.getSerializable("bill");

        setText(tvPayState, payStatus);
        setText(tvSheetNo, bill.getSheetNo());
        setText(tvSheetAmt, "单据金额" + bill.getSheetAmt());
        setText(tvArrayAmt, "欠款金额" + bill.getArrearsAmt());
        // Shows only the first 16 characters of workDate, so it must be at least that long or
        // substring throws.
        setText(tvTime, bill.getWorkDate().substring(0, 16));
        setText(tvReceiptStatus, receiptStatus);
        ivBill.setVisibility(View.GONE);

        // The adapter must exist before the request goes out, because setBillsDate calls
        // adapter.setData.
        initRcy();
        presenter.getStoresReconciliationDetail(transNo, sheetNo);
    }

    /**
     * Skips a null view instead of throwing.
     */
    private void setText(TextView tv, String str) {
        if (tv != null) {
            tv.setText(str);
        }
    }

    private void initRcy() {
        RecyManager.setBase(this, rcyBillDetail, 2);
        adapter = new BaseRecyclerAdapter<BillDetail>(this, R.layout.adapter_paygoods_1) {
            @Override
            public void convert(BaseRecyclerHolder baseRecyclerHolder, BillDetail bean, int i, boolean b) {
                // Example: validPrice 12.5 with unitNo "box" gives "价格：¥12.5/box"; with an empty
                // unitNo the unit suffix is left off and the text is "价格：¥12.5".
                String str = "价格：¥" + bean.getValidPrice();
                if (TextUtils.isEmpty(bean.getUnitNo())) {
                    str += "";
                } else {
                    str += ("/" + bean.getUnitNo());
                }
                baseRecyclerHolder.setText(R.id.tv_name, bean.getItemName())
                        .setText(R.id.tv_itemSize, "规格：" + bean.getItemSize())
                        .setText(R.id.tv_price, str)
                        .setText(R.id.tv_count, "" + bean.getRealQty())
                        .setText(R.id.tv_money, "小计：" + bean.getSubAmt())
                        .setText(R.id.tv_countText, "数量：");
                baseRecyclerHolder.setViewVisible(R.id.ll_differMoney, View.GONE);
                String url = "";
                String picName = bean.getImgName();
                if (!StringUtil.isEmpty(picName)) {
                    // Of several comma-separated names only the first is shown; a single name is
                    // used as it is.
                    if (picName.contains(",")) {
                        picName = picName.split(",")[0];
                    }
                    // The path is the configured picture host plus
                    // /upload/images/bdItemInfo/<itemNo>/<picName>; with no image name, url stays
                    // empty.
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + bean.getItemNo() + "/" + picName;
                }
                // A failed load falls back to default_picture.
                Glide.with((Activity) activity).load(url).error(R.mipmap.default_picture)
                        .into((ImageView) baseRecyclerHolder.getView(R.id.iv_goodsPic));
            }
        };
        adapter.setData(datas);
        rcyBillDetail.setAdapter(adapter);
    }

    @Override
    public void showLoading(String msg) {
        // The message argument is ignored and a fixed empty message is passed on.
        bShowLoading(true,"");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void setBillsDate(List<BillDetail> bills) {
        // Cleared and refilled in place so the adapter keeps the same list; bills must be non-null
        // for addAll.
        datas.clear();
        datas.addAll(bills);
        if (datas != null) {
            adapter.setData(datas);
            if (!datas.isEmpty()) {
                // Only the first line item's arrears image name decides whether the arrears block
                // is shown for the whole bill.
                String arrearsUrl = datas.get(0).getArrearsImgName();
                if (!StringUtil.isEmpty(arrearsUrl)) {
                    tvReceiptStatus.setText(tvReceiptStatus.getText() + "(欠款)");
                    ll_arrears.setVisibility(View.VISIBLE);
                    // Kept in qkUrl so a later tap on iv_arrears can open the same image
                    // full-size.
                    qkUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/arrears/" + arrearsUrl;
                    Glide.with(this).load(qkUrl).into(iv_arrears);
                    line_billDetail.setVisibility(View.VISIBLE);
                    tvTransNo.setVisibility(View.GONE);
                }
            }
        }
    }

    LinearLayout ll_arrears;
    ImageView iv_arrears;

    private String qkUrl = "";

    View line_billDetail;
    View tvTransNo;

    /**
     * Receives clicks on iv_back and iv_arrears, which are wired up in the view binding; any other
     * id falls through with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_arrears:
                if (!StringUtil.isEmpty(qkUrl)) {
                    Intent intent = new Intent(this, Act_BigPicture.class);
                    intent.putExtra("picUrl", qkUrl);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end calls pair up.
        StatService.onPageStart(this, "对账-订单详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "对账-订单详情");
    }

}
