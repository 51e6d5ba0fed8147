/*
 * Shows an unpaid order again so the user can choose a payment method and submit payment. init
 * reads the order and its goods from the launching intent, binds the views and calls initdata,
 * which fills the amounts, invoice row and goods list and asks the presenter for the account
 * balance. Tapping a payment row sets payWay, then initIvPay redraws the check icons and setMoney
 * recomputes realPayAmt. The pay button may first show a fee or UMS choice dialog before pay()
 * builds the request map for presenter.orderpay. payWay, isUseBalance, balance, realPayAmt and
 * poundage are shared by all these steps, and the presenter reports back through setBalance,
 * setPrepayMoney, toOrderOK and orderFail.
 */
package com.belvonia.mall.ui.order_pay.againpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.OrderGoods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.order_pay.orderok.Act_OrderOk;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseMemoPopupWindow;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.CupPayPopupWindow;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.WindowUtil;
import com.belvonia.mall.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * View half of the MVP pair with AgainPayPresenter; it also receives Dialog_Custom dismiss codes
 * in onDismiss, where 1 closes the page and 2 goes on to pay().
 */
public class AgainPayActivity extends BaseMvpActivity<IAgainPayView, AgainPayPresenter> implements IAgainPayView, Dialog_Custom.ICustomDialog {
    private Order order;
    /**
     * Replaced in init by the list from the intent bundle; init stops before initdata when it is
     * empty, so later code may read element 0.
     */
    private List<OrderGoods> orderGoodses = new ArrayList<>();
    /**
     * Order matters: initIvPay checks index payWay - 1, so index 0 is the balance row, index 1 the
     * WX row, and so on up to index 8 for the CCBSFT row.
     */
    private List<ImageView> ivPays = new ArrayList<>();

    private View headView;
    private View footView;
    private RecyclerView lv_goods;

    private TextView tv_time;
    private TextView tv_date;
    private RelativeLayout rl_balancePay;
    private TextView tv_balance;
    private TextView tv_prepayBalance;
    private RelativeLayout rl_prepay;
    private RelativeLayout rl_wxpay;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_yeepay;
    private RelativeLayout rl_arrivalpay;
    private RelativeLayout rl_againPay;
    private RelativeLayout rl_ccb;
    private RelativeLayout rl_cup;
    private RelativeLayout rl_ccbsft;
    private ImageView iv_wxpay_left;
    private LinearLayout ll_useBalance;
    private RelativeLayout rl_coupon;
    private RelativeLayout rl_mj;
    private TextView tv_orderNo;
    private TextView tv_wxpayPoundage;
    private TextView tv_alipayPoundage;
    private TextView tv_yeepayPoundage;
    private TextView tv_noDiscounts;
    private TextView tv_memo;
    private TextView tv_payText;

    //金额信息
    private TextView tv_payGoodsCount;
    private TextView tv_payGoodsMoney;
    private TextView tv_giftCount;
    private TextView tv_couponMsg;
    private TextView tv_mjMsg;
    private TextView tv_checkCoupon;
    private TextView tv_mjAmt;
    private TextView tv_discountsMoney;
    private TextView tv_payMoney;
    private TextView tv_payWay;
    private TextView tv_goodsKind;
    private TextView tv_goodsCount;
    private TextView tv_pay;

    private BaseMemoPopupWindow memoPopupWindow;
    private String memoStr = "";//备注

    //支付方式图标
    private ImageView iv_useBalance;//使用余额

    //是否设置了默认支付方式
    private boolean isSetDefaultPayWay = false;

    /**
     * Zero until the presenter calls setBalance; it gates the balance row, the mixed-payment
     * toggle and the default balance pay way.
     */
    private double balance = 0;//用户余额

    /**
     * 0 none, 1 balance, 2 WX or FB, 3 ZFB, 4 YEE, 5 cash on delivery, 6 YFK, 7 CCB, 8 UMS, 9
     * CCBSFT; 10 to 14 only come back from CupPayPopupWindow.
     */
    private int payWay = 0;//用户选择的支付方式
    private boolean isUseBalance = false; //是否用余额支付
    /**
     * Set to 4 only when the order's own payWay is "4"; setMoney and pay() then override the
     * amounts with the order's czPayAmt split.
     */
    private int allPayWay = -1;//全额支付方式

    /**
     * Reset to 0 on each pay-button press and filled only for WX or ZFB when their fee switch is
     * on; sent as "poundage" and passed to the result page.
     */
    private double poundage = 0;//支付手续费

    /**
     * Comma-joined item numbers, appended once in initdata and sent as "itemNos".
     */
    private StringBuffer sbItemNos = new StringBuffer();

    /**
     * Amount left to pay, recomputed by setMoney from the order after balance, COD and allPayWay
     * adjustments.
     */
    private double realPayAmt = 0.00;
    private CupPayPopupWindow cupPayPopupWindow;//银联支付方式弹框

    /**
     * "1" selects the replenishment title in init; any other value, null included, gives the
     * normal settlement title.
     */
    private String replenishFlag;


    /**
     * Static, so it is shared by every instance and outlives the page; init points it at this
     * order's goods before setMoney filters it.
     */
    private static List<OrderGoods> showGoodses = new ArrayList<>();
    private BaseRecyclerAdapter<OrderGoods> adapter;
    private String stockType;//仓库类型
    private TextView tv_invoice;

    private RelativeLayout rl_invoice;
    private LinearLayout ll_invoiceName;
    private LinearLayout ll_invoiceNumber;
    private TextView tv_invoiceName;
    private TextView tv_invoiceNumber;

    /**
     * -1 means no invoice, 0 personal, 1 general VAT; the order and the request use this value
     * plus one.
     */
    private int invoiceType;

    @Override
    public AgainPayPresenter initPresenter() {
        return new AgainPayPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_againpay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The launcher must put an extra named "bundle" holding the order, goods list and flags,
        // or getBundleExtra returns null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        order = (Order) bundle.getSerializable("order");
        replenishFlag = bundle.getString("replenishFlag");
        stockType = bundle.getString("stockType");
        orderGoodses = (List<OrderGoods>) bundle.getSerializable("orderGoodses");
        // Same list object as orderGoodses, not a copy; setMoney reads it and never changes it.
        showGoodses = orderGoodses;

        // ticketType "1" becomes 0 and "2" becomes 1; an empty or null value means no invoice.
        if (!StringUtil.isEmpty(order.getTicketType())) {
            invoiceType = Integer.valueOf(order.getTicketType()) - 1;
        } else {
            invoiceType = -1;
        }

        if ("1".equals(replenishFlag)) {
            setTitle("补单结算");
        } else {
            setTitle("订单结算");
        }


        // The pay-way selection block is hidden on this page.
        findViewById(R.id.ll_selectPayWay).setVisibility(View.GONE);

        // Dialog type 1 makes onDismiss finish the page; returning here leaves the other views
        // unbound, so initdata never runs without an order.
        if ((order == null) || (ArrayUtil.isEmpty(orderGoodses))) {
            new Dialog_Custom(this, "对不起，没有获取到订单信息！", "返回上一页", 1).showDialog();
            return;
        }

        // A "4" pay way on the order switches amounts to the stored czPayAmt split in setMoney and
        // pay().
        if ("4".equals(order.getPayWay())) {
            allPayWay = 4;
        }

        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);

        rl_againPay = findViewById(R.id.rl_againPay);
        rl_balancePay = findViewById(R.id.rl_balancePay);
        rl_prepay = findViewById(R.id.rl_prepay);
        rl_wxpay = findViewById(R.id.rl_wxpay);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_yeepay = findViewById(R.id.rl_yeepay);
        rl_arrivalpay = findViewById(R.id.rl_arrivalpay);
        rl_ccb = findViewById(R.id.rl_ccb);
        rl_ccbsft = findViewById(R.id.rl_ccbSft);
        rl_cup = findViewById(R.id.rl_cup);
        ll_useBalance = findViewById(R.id.ll_useBalance);
        tv_balance = findViewById(R.id.tv_balance);
        tv_wxpayPoundage = findViewById(R.id.tv_wxpayPoundage);
        tv_alipayPoundage = findViewById(R.id.tv_alipayPoundage);
        tv_yeepayPoundage = findViewById(R.id.tv_yeepayPoundage);
        tv_noDiscounts = findViewById(R.id.tv_noDiscounts);
        tv_payText = findViewById(R.id.tv_payText);
        tv_prepayBalance = findViewById(R.id.tv_prepayBalance);

        // Added in the fixed order that initIvPay's index lookup relies on.
        ivPays.add((ImageView) findViewById(R.id.iv_balancePay));
        ivPays.add((ImageView) findViewById(R.id.iv_wxpay));
        ivPays.add((ImageView) findViewById(R.id.iv_alipay));
        ivPays.add((ImageView) findViewById(R.id.iv_yeepay));
        ivPays.add((ImageView) findViewById(R.id.iv_arrivalpay));
        ivPays.add((ImageView) findViewById(R.id.iv_prepay));
        ivPays.add((ImageView) findViewById(R.id.iv_ccb));
        ivPays.add((ImageView) findViewById(R.id.iv_cup));
        ivPays.add((ImageView) findViewById(R.id.iv_ccbSft));
        iv_useBalance = findViewById(R.id.iv_useBalance);
        iv_wxpay_left = findViewById(R.id.iv_wxpay_left);

        // Inflated with no parent because the adapter adds it as the list header below.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_charge, null);
        rl_coupon = headView.findViewById(R.id.rl_coupon);
        rl_mj = headView.findViewById(R.id.rl_mj);

        View layout_exchangeMsg = headView.findViewById(R.id.ll_exchangeMsg);
        layout_exchangeMsg.setVisibility(View.GONE);
        tv_couponMsg = headView.findViewById(R.id.tv_couponMsg);
        tv_mjMsg = headView.findViewById(R.id.tv_mjMsg);
        tv_checkCoupon = headView.findViewById(R.id.tv_checkCoupon);
        tv_mjAmt = headView.findViewById(R.id.tv_mjAmt);
        tv_payGoodsCount = headView.findViewById(R.id.tv_payGoodsCount);
        tv_payGoodsMoney = headView.findViewById(R.id.tv_payGoodsMoney);
        tv_giftCount = headView.findViewById(R.id.tv_giftCount);
        tv_discountsMoney = headView.findViewById(R.id.tv_discountsMoney);

//        发票信息
        rl_invoice = headView.findViewById(R.id.rl_invoice);
        tv_invoice = headView.findViewById(R.id.tv_invoice);
        ll_invoiceNumber = headView.findViewById(R.id.ll_invoiceNumber);
        ll_invoiceName = headView.findViewById(R.id.ll_invoiceName);
        tv_invoiceName = headView.findViewById(R.id.tv_invoiceName);
        tv_invoiceNumber = headView.findViewById(R.id.tv_invoiceNumber);

        // The invoice row stays in its layout state unless the common setting isInvoice is "1".
        if ("1".equals(Constant.getCommonSetting().getIsInvoice())){
            rl_invoice.setVisibility(View.VISIBLE);
        }

        // Request code 0 with the current type; onActivityResult only reads the answer when the
        // result code is 101.
        tv_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgainPayActivity.this, Act_Invoice.class);
                intent.putExtra("invoiceType",invoiceType);
                intent.putExtra("useType",0);
                startActivityForResult(intent,0);
            }
        });

        // The same WxPayWay flag chooses "FB" over "WX" in pay() and the result page in toOrderOK.
        if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
            iv_wxpay_left.setImageResource(R.mipmap.mini);
        }

        lv_goods = findViewById(R.id.lv_goods);

        // Footer holding the memo text; tapping it opens the memo popup through initMemo.
        footView = LayoutInflater.from(this).inflate(R.layout.foot_paygoods_memo, null);
        tv_memo = footView.findViewById(R.id.tv_memo);
        tv_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMemo();
            }
        });

        tv_payWay = findViewById(R.id.tv_payWay);

        tv_payMoney = findViewById(R.id.tv_payMoney);
        tv_goodsKind = findViewById(R.id.tv_goodsKind);
        tv_goodsCount = findViewById(R.id.tv_goodsCount);
        tv_pay = findViewById(R.id.tv_pay);

        // Must come after all findViewById calls, since initdata and setMoney write to these
        // views.
        initdata();
    }

    //    选择发票内容
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or any other result code leaves the invoice as it was; a missing
        // chooseType falls back to -1, no invoice.
        if (requestCode == 0 && resultCode == 101 && data != null){
            invoiceType = data.getIntExtra("chooseType",-1);
            initInvoice(data.getStringExtra("name"),data.getStringExtra("number"));
        }
    }

    //    发票信息
    private void initInvoice(String invoiceName,String invoiceNumber) {
        // Empty strings leave the old text in place; the label and the name and number rows then
        // follow invoiceType, and values other than -1, 0 and 1 leave them unchanged.
        if (!StringUtil.isEmpty(invoiceName)) {
            tv_invoiceName.setText(invoiceName);
        }
        if (!StringUtil.isEmpty(invoiceNumber)){
            tv_invoiceNumber.setText(invoiceNumber);
        }

        tv_invoiceName.setText(invoiceName);
        if (invoiceType == 0) {
            tv_invoice.setText("个人    >");
            ll_invoiceName.setVisibility(View.VISIBLE);
            ll_invoiceNumber.setVisibility(View.GONE);
        } else if (invoiceType == 1) {
            tv_invoice.setText("增值税普通发票    >");
            ll_invoiceName.setVisibility(View.VISIBLE);
            ll_invoiceNumber.setVisibility(View.VISIBLE);
        } else if (invoiceType == -1) {
            tv_invoice.setText("不开发票    >");
            ll_invoiceName.setVisibility(View.GONE);
            ll_invoiceNumber.setVisibility(View.GONE);
        }
    }

    private void initdata() {
        // The order's taxpayer name and tax number seed the invoice rows before the user picks
        // again.
        initInvoice(order.getTaxpayer(), order.getTaxNumber());

        tv_orderNo.setText(order.getSheetNo());
        // createDate is split by position, date from characters 0 to 9 and time from 11 to 18, so
        // a string shorter than 19 characters throws StringIndexOutOfBoundsException.
        tv_date.setText(order.getCreateDate().substring(0, 10));
        tv_time.setText(order.getCreateDate().substring(11, 19));

        //ZC单据不显示货到付款
        if ("ZC".equals(order.getTransNo())) {
            rl_arrivalpay.setVisibility(View.GONE);
        }
        //若不支持余额支付
        if ("0".equals(Constant.getCommonSetting().getCzPay())) {
            rl_balancePay.setVisibility(View.GONE);
        }
        //若不支持微信支付
        if ("0".equals(Constant.getCommonSetting().getWxPay())) {
            rl_wxpay.setVisibility(View.GONE);
        }
        //若不支持支付宝支付
        if ("0".equals(Constant.getCommonSetting().getZfbPay())) {
            rl_alipay.setVisibility(View.GONE);
        }
        //若不支持快捷支付
        if ("0".equals(Constant.getCommonSetting().getFastPay())) {
            rl_yeepay.setVisibility(View.GONE);
        }
        //若不支持货到付款
        if ("0".equals(Constant.getCommonSetting().getCodPay())) {
            rl_arrivalpay.setVisibility(View.GONE);
        }

        //若开启微信手续费
        if ("1".equals(Constant.getCommonSetting().getWxPayRateOpen())) {
            tv_wxpayPoundage.setVisibility(View.VISIBLE);
            tv_wxpayPoundage.setText("收取" + Constant.getCommonSetting().getWxPayRate() + "%的手续费");
        }

        //若开启支付宝手续费
        if ("1".equals(Constant.getCommonSetting().getZfbPayRateOpen())) {
            tv_alipayPoundage.setVisibility(View.VISIBLE);
            tv_alipayPoundage.setText("收取" + Constant.getCommonSetting().getZfbPayRate() + "%的手续费");
        }

        // Coupon and discount rows appear only for positive amounts.
        if (order.getCouponsAmt() > 0) {
            rl_coupon.setVisibility(View.VISIBLE);
        }
        if (order.getDiscountAmt() > 0) {
            rl_mj.setVisibility(View.VISIBLE);
        }
        tv_payGoodsMoney.setText("¥" + order.getSheetAmt());

        // Sums yhQty over all lines: itemType "2" lines go to giftCount and the rest to goodsKind.
        // For quantities 2 and 1.5, where the 1.5 is a gift, total is 3.5, giftCount 1.5 and
        // goodsKind 2.
        double totalGoodsCount = 0;
        double giftCount = 0;
        double goodsKind = 0;
        for (int i = 0; i < orderGoodses.size(); i++) {
            OrderGoods orderGoods = orderGoodses.get(i);
            double sheetQty = StringUtil.parseToDouble(orderGoods.getYhQty());
            totalGoodsCount = totalGoodsCount + sheetQty;

            if ("2".equals(orderGoods.getItemType())) {
                giftCount = giftCount + sheetQty;
            } else {
                goodsKind = goodsKind + sheetQty;
            }

            // No comma after the last item, so items A, B and C give "A,B,C".
            sbItemNos.append(orderGoods.getItemNo());
            if (i != orderGoodses.size() - 1) {
                sbItemNos.append(",");
            }
        }

        tv_payGoodsCount.setText("" + MathUtil.getDouble2(goodsKind));
        tv_giftCount.setText("" + MathUtil.getDouble2(giftCount));

        // These messages show only when the COD discount or auto-coupon flag is not "1".
        if (!"1".equals(Constant.getCommonSetting().getCodPayMjFlag())) {
            tv_mjMsg.setText("不支持货到付款");
        }

        if (!"1".equals(Constant.getCommonSetting().getAutoCoupons())) {
            tv_couponMsg.setText("不支持货到付款");
        }

        RecyManager.setBase(this, lv_goods, 5);
        // Binds one goods row: first image, name, code, price with unit, quantity and line amount.
        adapter = new BaseRecyclerAdapter<OrderGoods>(this, R.layout.adapter_paygoods) {
            @Override
            public void convert(BaseRecyclerHolder holder, OrderGoods orderGoods, int position, boolean isScrolling) {
                ImageView iv = holder.getView(R.id.iv_goodsPic);
                iv.setVisibility(View.VISIBLE);

                String imgName = orderGoods.getImgName();

                // Only the first name of a comma-separated image list is used; an empty or null
                // name is put into the URL as it is.
                if (!StringUtil.isEmpty(imgName)) {
                    if (imgName.contains(",")) {
                        imgName = imgName.split(",")[0];
                    }
                }

                String url;

                //若仓库类型为供应商仓库
                if ("2".equals(stockType)) {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + orderGoods.getItemNo() + "/" + imgName;
                } else {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + orderGoods.getItemNo() + "/" + imgName;
                }

                // Glide shows default_picture when loading fails.
                Glide.with((Activity) activity)
                        .load(url)
                        .error(R.mipmap.default_picture)
                        .into(iv);

                TextView tv_gift = holder.getView(R.id.tv_gift);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_itemNo = holder.getView(R.id.tv_itemNo);
                TextView tv_price = holder.getView(R.id.tv_price);
                TextView tv_itemSize = holder.getView(R.id.tv_itemSize);
                TextView tv_count = holder.getView(R.id.tv_count);
                TextView tv_money = holder.getView(R.id.tv_money);

                // Gift lines always show a zero amount.
                if ("2".equals(orderGoods.getItemType())) {
                    tv_gift.setVisibility(View.VISIBLE);
                    tv_money.setText("¥0.0");
                    tv_gift.setVisibility(View.GONE);
                } else {
                    // If reading subAmt throws, the amount is rebuilt as price times yhQty through
                    // getDouble6, so price "2.5" and quantity "4" show ¥10.0; if parsing also
                    // fails it shows ¥0.0.
                    try {
                        tv_money.setText("¥" + orderGoods.getSubAmt());
                    } catch (Exception e) {
                        try {
                            double price = Double.valueOf(orderGoods.getPrice());
                            double yhQty = Double.valueOf(orderGoods.getYhQty());
                            double money = MathUtil.getDouble6(price * yhQty);
                            tv_money.setText("¥" + money);
                        } catch (Exception ex) {
                            tv_money.setText("¥0.0");
                        }
                    }
                }

                tv_name.setText(orderGoods.getItemName());
                tv_itemNo.setText(orderGoods.getItemNo());
                String deliveryUnit = orderGoods.getDeliveryUnit();

                // setQtyText formats the quantity according to measureFlag.
                try {
                    double yhQty = Double.valueOf(orderGoods.getYhQty());
                    StringUtil.setQtyText(tv_count, orderGoods.getMeasureFlag(), yhQty);
                } catch (Exception e) {
                    StringUtil.setQtyText(tv_count, orderGoods.getMeasureFlag(), Double.valueOf(orderGoods.getYhQty()));
                }

                try {
                    // A delivery unit is appended after a slash, as in "¥3.0/box"; with no unit
                    // only the price shows.
                    tv_price.setText("¥" + orderGoods.getPrice() + (TextUtils.isEmpty(deliveryUnit) ? "" : "/" + deliveryUnit));
                } catch (Exception e) {
                    tv_price.setText("¥0.0" + (TextUtils.isEmpty(deliveryUnit) ? "" : "/" + deliveryUnit));
                }
                tv_itemSize.setText(orderGoods.getItemSize());
            }
        };

        // Header and footer are registered before the adapter is attached and filled.
        adapter.addHeadView(headView);
        adapter.addFootView(footView);

        adapter.onAttachedToRecyclerView(lv_goods);
        lv_goods.setAdapter(adapter);
        // setMoney below replaces this data with the list filtered for the chosen pay way.
        adapter.setData(orderGoodses);

        // memoStr is what pay() sends as "memo" unless the memo popup changes it.
        memoStr = "" + order.getMemo();
        tv_memo.setText(order.getMemo());

        tv_goodsKind.setText("" + orderGoodses.size());
        tv_goodsCount.setText("" + MathUtil.getDouble2(totalGoodsCount));
        // Runs before the balance request below, so setDefaultPayWay sees balance as it stands at
        // this point.
        setMoney();
        //获取用户账户余额
        presenter.getAccBranchInfoAmt();
        presenter.searchInvoice();
    }

    /**
     * The popup is built once; each later tap only shows it again.
     */
    private void initMemo() {

        if (memoPopupWindow == null) {
            //初始化备注
            memoPopupWindow = new BaseMemoPopupWindow(this);

            //给popupWindow设置消失监听
            memoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    memoStr = memoPopupWindow.getMemoStr();
                    tv_memo.setText(memoStr);
                    //设置背景颜色
                    WindowUtil.setBackgroundAlpha(AgainPayActivity.this, 1.0f);
                }
            });

            //给popupWindow中的按钮设置监听
            memoPopupWindow.setOnClickListener(new BaseMemoPopupWindow.BtnClickListener() {
                @Override
                public void onBtnClickListenr(int type) {
                    // Type 0 closes without reading, though the dismiss listener still reads the
                    // text; type 1 reads it first.
                    if (type == 0) {
                        memoPopupWindow.dismiss();
                    } else if (type == 1) {
                        memoStr = memoPopupWindow.getMemoStr();
                        memoPopupWindow.dismiss();
                    }
                }
            });

            memoPopupWindow.showPopupWindow(rl_againPay);
            // The saved memo is pushed in only on first creation; later shows keep the popup's own
            // text.
            memoPopupWindow.setMemoStr(memoStr);
        } else {
            memoPopupWindow.showPopupWindow(rl_againPay);
        }
    }

    /**
     * Each payment row sets payWay, then initIvPay redraws the icons and label and setMoney
     * recomputes amounts for that choice.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_balancePay:
                // Balance-only payment is refused with a toast when the balance is below the order
                // amount, and payWay stays as it was.
                if (balance < order.getRealPayAmt()) {
                    ToastUtils.showToast("余额不足");
                } else {
                    payWay = 1;
                    initIvPay();
                    setMoney();
                }
                break;
            case R.id.rl_wxpay:
                payWay = 2;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_alipay:
                payWay = 3;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_yeepay:
                payWay = 4;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_arrivalpay:
                payWay = 5;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_prepay:
                payWay = 6;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_ccb:
                payWay = 7;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_cup:
                payWay = 8;
                initIvPay();
                setMoney();
                break;
            case R.id.rl_ccbSft:
                payWay = 9;
                initIvPay();
                setMoney();
                break;
            case R.id.ll_useBalance:
                // Toggles mixed payment; setMoney then takes the whole balance off the online
                // amount.
                isUseBalance = !isUseBalance;
                initIvPay();
                setMoney();
                break;
            case R.id.tv_pay:
                // Cleared so a fee from an earlier press or a cancelled dialog is not sent with
                // another pay way.
                poundage = 0;

                if (payWay == 2 && "1".equals(Constant.getCommonSetting().getWxPayRateOpen())) {
                    //若支持微信手续费
                    if (isUseBalance) {
                        // With balance in use, only the order amount minus the balance is charged
                        // online, and the fee is worked out on that part.
                        double useOnlinePay = order.getRealPayAmt() - balance;
                        useOnlinePay = MathUtil.getDouble2(useOnlinePay);

                        // Grosses the amount up so that after the rate is taken the full amount
                        // remains: amount 100 at rate 0.6 gives 100 / 0.994 - 100 = 0.6036 before
                        // getDouble2.
                        poundage = useOnlinePay / (1.00 - (Constant.getCommonSetting().getWxPayRate() / 100.0)) - (useOnlinePay);
                    } else {
                        poundage = (realPayAmt) / (1.00 - (Constant.getCommonSetting().getWxPayRate() / 100.0)) - (realPayAmt);
                    }
                    poundage = MathUtil.getDouble2(poundage);
                    // A positive fee needs confirming: dialog type 2 leads onDismiss to call pay()
                    // with this poundage, and the return stops a second submit now.
                    if (poundage > 0) {
                        new Dialog_Custom(AgainPayActivity.this, "使用微信支付将收取您" + Constant.getCommonSetting().getWxPayRate() + "%的手续费", "手续费:" + poundage, "取消", "确定", 2).showDialog();
                        return;
                    }
                }
                if (payWay == 3 && "1".equals(Constant.getCommonSetting().getZfbPayRateOpen())) {
                    //若支付宝手续费
                    if (isUseBalance) {
                        double useOnlinePay = order.getRealPayAmt() - balance;
                        useOnlinePay = MathUtil.getDouble2(useOnlinePay);

                        // Same gross-up as for WX, using the ZFB rate.
                        poundage = useOnlinePay / (1.00 - (Constant.getCommonSetting().getZfbPayRate() / 100.0)) - (useOnlinePay);
                    } else {
                        poundage = (realPayAmt) / (1.00 - (Constant.getCommonSetting().getZfbPayRate() / 100.0)) - (realPayAmt);
                    }
                    poundage = MathUtil.getDouble2(poundage);
                    if (poundage > 0) {
                        new Dialog_Custom(AgainPayActivity.this, "使用支付宝支付将收取您" + Constant.getCommonSetting().getZfbPayRate() + "%的手续费", "手续费:" + poundage, "取消", "确定", 2).showDialog();
                        return;
                    }

                }
                //银联类支付方式先弹出选择框
                if (payWay == 8 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13 || payWay == 14) {
                    if (cupPayPopupWindow == null) {
                        cupPayPopupWindow = new CupPayPopupWindow(this);
                    }
                    cupPayPopupWindow.setBtnClickListener(new CupPayPopupWindow.BtnClickListener() {
                        @Override
                        public void onBtnClickListener(int type) {
                            cupPayPopupWindow.dismiss();
                            payWay = type;
                            pay();
                        }
                    });
                    // The popup is anchored on a freshly inflated act_pay layout rather than a
                    // view on this screen.
                    cupPayPopupWindow.showPopupWindow(LayoutInflater.from(this).inflate(R.layout.act_pay, null));
                    return;
                }
                pay();
                break;
        }
    }

    private void pay() {
        // Nothing is sent until a pay way is chosen.
        if (payWay == 0) {
            ToastUtils.showToast("您还没有选择支付方式...");
            return;
        }
        showLoading("正在提交...");
        // ticketType goes out as invoiceType + 1, so no invoice is "0", personal "1" and VAT "2".
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("sheetNo", order.getSheetNo());
        map.put("transNo", order.getTransNo());
        map.put("poundage", poundage + "");
        map.put("memo", memoStr);
        map.put("outBranchNo", Constant.getAdmin().getDbBranchNo());
        map.put("inBranchNo", Constant.getAdmin().getBranchNo());
        map.put("couponsAmt", order.getCouponsAmt() + "");
        map.put("itemNos", sbItemNos.toString());
        map.put("ticketType",invoiceType+1+"");

        // The request payWay field is "2" for balance only, "1" for online only, "4" for online or
        // COD plus balance, and "0" for COD alone.
        if (payWay == 1) {
            map.put("payWay", "2");
            map.put("czPayAmtString", realPayAmt + "");
        } else if (payWay == 2 || payWay == 3 || payWay == 4 || payWay == 6 || payWay == 7 || payWay == 8 || payWay == 9 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13 || payWay == 14) {
            if (payWay == 2) {
                if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
                    map.put("onlinePayway", "FB");
                } else {
                    map.put("onlinePayway", "WX");
                }
            } else if (payWay == 3) {
                map.put("onlinePayway", "ZFB");
            } else if (payWay == 4) {
                map.put("onlinePayway", "YEE");
            } else if (payWay == 6) {
                map.put("onlinePayway", "YFK");
            } else if (payWay == 7) {
                map.put("onlinePayway", "CCB");
            } else if (payWay == 8 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13 || payWay == 14) {
                map.put("onlinePayway", "UMS");
                map.put("onlinePayAmt", realPayAmt + "");
                String tag = "";
                switch (payWay) {
                    case 10:
                        tag = "USF";
                        break;
                    case 11:
                        tag = "ZFB";
                        break;
                    case 12:
                        tag = "WX";
                        break;
                    case 13:
                        tag = "QMF";
                        break;
                }
                map.put("umsMsgType", tag);
            } else if (payWay == 9) {
                map.put("onlinePayway", "CCBSFT");
            }

            // In mixed mode the whole balance is sent as the stored-value part, and realPayAmt,
            // already reduced by it in setMoney, as the online part.
            if (isUseBalance) {
                map.put("payWay", "4");
                map.put("onlinePayAmtString", realPayAmt + "");
                map.put("czPayAmtString", balance + "");
            } else {
                map.put("payWay", "1");
                map.put("onlinePayAmtString", realPayAmt + "");
            }
        } else if (payWay == 5) {
            if (isUseBalance) {
                map.put("payWay", "4");
                map.put("codPayAmtString", realPayAmt + "");
                map.put("czPayAmtString", balance + "");
            } else {
                map.put("payWay", "0");
                map.put("codPayAmtString", realPayAmt + "");
            }
        }
        // Applied last, so for such orders it replaces the payWay and stored-value amount set by
        // the branches above.
        if (allPayWay == 4) {
            map.put("payWay", "4");
            map.put("czPayAmtString", order.getCzPayAmt() + "");
        }
        // The presenter answers with toOrderOK on success or orderFail with a message.
        presenter.orderpay(map);
    }

    /**
     * Clears every icon and then checks index payWay - 1 for ways 1 to 9; 0 and 10 to 14 leave
     * none checked and the label unchanged.
     */
    private void initIvPay() {
        for (ImageView iv : ivPays) {
            iv.setBackgroundResource(R.mipmap.unchecked);
        }

        // Shows the balance toggle when the balance is positive but short of the order amount;
        // this method hides it again only for balance-only payment.
        if (balance > 0 && balance < order.getRealPayAmt() && payWay != 1) {
            ll_useBalance.setVisibility(View.VISIBLE);
        }

        if (isUseBalance) {
            iv_useBalance.setBackgroundResource(R.mipmap.checked);
        } else {
            iv_useBalance.setBackgroundResource(R.mipmap.unchecked);
        }

        if (payWay == 1) {
            ivPays.get(0).setBackgroundResource(R.mipmap.checked);
            ll_useBalance.setVisibility(View.GONE);
            tv_payWay.setText("储值支付");
            // Balance-only payment cancels mixed mode, so setMoney no longer takes the balance
            // off.
            isUseBalance = false;
        } else if (payWay == 2) {
            ivPays.get(1).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合微信支付");
            } else {
                tv_payWay.setText("微信支付");
            }
        } else if (payWay == 3) {
            ivPays.get(2).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合支付宝");
            } else {
                tv_payWay.setText("支付宝");
            }
        } else if (payWay == 4) {
            ivPays.get(3).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合快捷支付");
            } else {
                tv_payWay.setText("快捷支付");
            }
        } else if (payWay == 5) {
            ivPays.get(4).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合货到付款");
            } else {
                tv_payWay.setText("货到付款");
            }
        } else if (payWay == 6) {
            ivPays.get(5).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合预付款");
            } else {
                tv_payWay.setText("预付款");
            }
        } else if (payWay == 7) {
            ivPays.get(6).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合建行支付");
            } else {
                tv_payWay.setText("建行支付");
            }
        } else if (payWay == 8) {
            ivPays.get(7).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合银联支付");
            } else {
                tv_payWay.setText("银联支付");
            }
        } else if (payWay == 9) {
            ivPays.get(8).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合建行支付");
            } else {
                tv_payWay.setText("建行支付");
            }
        }
    }

    @Override
    public void setInvoiceData(int invoiceType) {

    }

    @Override
    public void onDismiss(int isFinish) {
        // 1 comes from the missing-order dialog and closes the page; 2 is the fee confirmation and
        // submits; other codes, such as 0 from orderFail, do nothing.
        if (isFinish == 1) {
            finish();
        } else if (isFinish == 2) {
            pay();
        }
    }

    //显示加载弹框
    @Override
    public void showLoading(String msg) {
        bShowLoading(true, msg);
    }

    //隐藏加载弹框
    @Override
    public void hideLoading() {
        bHideLoading();
    }

    //显示余额
    @Override
    public void setBalance(double balance) {
        // Only stores and shows the value; amounts are not recomputed until the next selection
        // calls setMoney.
        this.balance = balance;
        tv_balance.setText(balance + "");
    }

    @Override
    public void toOrderOK() {
        Bundle bundle = new Bundle();
        bundle.putString("sheetNo", order.getSheetNo());
        bundle.putDouble("realPayAmt", realPayAmt);
        bundle.putDouble("poundage", poundage);
        bundle.putInt("payWay", payWay);
        // Uses the first goods line as the payment description; init's empty-list check keeps
        // index 0 present.
        bundle.putString("body", orderGoodses.get(0).getItemName());

        // For WX, PAY_STATE is reset to "0" and this page stays open while the FB flag chooses
        // between Act_OrderOk and WXPayEntryActivity; all other ways close this page and open
        // Act_OrderOk.
        if (payWay == 2) {
            AppSetting.PAY_STATE = "0";
            if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
                openActivity(Act_OrderOk.class, bundle);
            } else {
                openActivity(WXPayEntryActivity.class, bundle);
            }
        } else {
            finish();
            openActivity(Act_OrderOk.class, bundle);
        }


    }

    @Override
    public void orderFail(String msg) {
        // Dialog type 0, which onDismiss ignores, so the user stays on the page and can retry.
        new Dialog_Custom(AgainPayActivity.this, msg, "我知道了", 0).showDialog();
    }

    @Override
    public void setPrepayMoney(double prepayAmt) {
        tv_prepayBalance.setText(prepayAmt + "");
    }

    private void setMoney() {
        // Starts again from the order amount each time, so repeated calls do not add up
        // adjustments.
        realPayAmt = order.getRealPayAmt();
        //若使用余额
        if (isUseBalance) {
            // Mixed mode takes off the whole balance: order 100 with balance 30 leaves 70.
            realPayAmt = realPayAmt - balance;
        }

        //货到付款时过滤部分赠品
        List<OrderGoods> goodses = new ArrayList<>();
        // For COD without the COD gift flag, gift lines whose promotion sheet number contains "BF"
        // are hidden; other pay ways show every line.
        if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getCodPayMzFlag())) {
            if (!ArrayUtil.isEmpty(showGoodses)) {
                for (int i = 0; i < showGoodses.size(); i++) {
                    OrderGoods orderGoods = showGoodses.get(i);
                    if ("2".equals(orderGoods.getItemType())
                            && (!TextUtils.isEmpty(orderGoods.getPromotionSheetNo()) && orderGoods.getPromotionSheetNo().contains("BF"))) { //赠品且促销单号包含BF时不显示
                    } else {
                        goodses.add(orderGoods);
                    }
                }
            }
        } else {
            goodses.addAll(showGoodses);
        }
        // Only the displayed list changes; showGoodses and the item numbers sent keep every line.
        adapter.setData(goodses);

        // Shown discount is the discount amount plus the coupon amount.
        double disAmt = order.getDiscountAmt() + order.getCouponsAmt();

        //货到付款不显示满减
        if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getCodPayMjFlag())) {
            disAmt = disAmt - order.getDiscountAmt();
            tv_mjAmt.setText("¥0.0");
            realPayAmt += order.getDiscountAmt();
        } else {
            tv_mjAmt.setText("¥" + order.getDiscountAmt());
        }

        //货到付款不显示优惠券
        if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getAutoCoupons())) {
            disAmt = disAmt - order.getCouponsAmt();
            tv_checkCoupon.setText("¥0.0");
            realPayAmt += order.getCouponsAmt();
        } else {
            tv_checkCoupon.setText("¥" + order.getCouponsAmt());
        }


        // Overrides every change above with the order amount minus its stored-value part.
        if (allPayWay == 4) {
            double czSheetAmt = MathUtil.getDouble2(order.getRealPayAmt() - order.getCzPayAmt());
            realPayAmt = czSheetAmt;
        }
        realPayAmt = MathUtil.getDouble2(realPayAmt);

        tv_discountsMoney.setText("¥" + disAmt);
        tv_payMoney.setText(realPayAmt + "");

        //直接设置支付方式
        setDefaultPayWay(realPayAmt);

    }

    //设置默认支付方式
    private void setDefaultPayWay(double realPayAmt) {
        // Set before calling initIvPay and setMoney, whose setMoney call re-enters here and
        // returns at this check instead of recursing.
        if (isSetDefaultPayWay) {
            return;
        }
        isSetDefaultPayWay = true;

        // Maps the configured default to a payWay only when that way is enabled; balance also
        // needs enough balance, and "5" or an unknown value leaves payWay as it was.
        String defaultPayWay = Constant.getCommonSetting().getDefaultPayWay();
        if (StringUtil.isEmpty(defaultPayWay)) {
            payWay = 0;
        } else if ("0".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getCodPay())) {
            payWay = 5;
        } else if ("1".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getCzPay()) && balance >= realPayAmt) {
            payWay = 1;
        } else if ("2".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getWxPay())) {
            payWay = 2;
        } else if ("3".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getZfbPay())) {
            payWay = 3;
        } else if ("4".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getFastPay())) {
            payWay = 4;
        } else if ("5".equals(defaultPayWay)) {
            //预付款
        }

        initIvPay();
        setMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for StatService page tracking.
        StatService.onPageStart(this, "再支付");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "再支付");
    }
}
