/*
 * Builds the checkout screen for a cart: it loads the goods and promotions through PayPresenter,
 * shows coupon, full-reduction, full-gift, buy-gift and exchange items, lets the user pick a
 * payment way and submits the order. init reads the launch bundle, binds the views and starts the
 * balance and promotion requests, while the IPayView methods such as setBalance, setSheetAmt,
 * initGoods and onRefreshPromotion take in what the presenter reports. Most state lives in fields:
 * payWay, isUseBalance, payMoney, coupon and the bfOrSzGoods gift groups feed setMoney, which
 * derives realPayAmt, and setCount and refreshGoods, which redraw the totals and the goods list.
 * Paying runs payClick and then pay, which builds the request map for presenter.saveOrder;
 * toOrderOK then routes to the result screen.
 */
package com.belvonia.mall.ui.order_pay.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.BfOrSzGoods;
import com.belvonia.mall.bean.CartEvent;
import com.belvonia.mall.bean.Coupon;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJQ;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.dialog.Dialog_InputText;
import com.belvonia.mall.dialog.Dialog_MJQDetail;
import com.belvonia.mall.dialog.Dialog_SelectCoupon;
import com.belvonia.mall.dialog.Dialog_SelectExchangeGoods;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.order_pay.orderok.Act_OrderOk;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseMemoPopupWindow;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.CupPayPopupWindow;
import com.belvonia.mall.utils.view.Pop_selectFullGiftsNew;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.WindowUtil;
import com.belvonia.mall.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付
 */
public class Act_Pay extends BaseMvpActivity<IPayView, PayPresenter> implements IPayView, Dialog_Custom.ICustomDialog, Dialog_SelectCoupon.ISelectCoupon,
        Dialog_SelectExchangeGoods.ISelectExchangeGoods {
    private RecyclerView lv_goods;
    private RelativeLayout rl_top;
    private RelativeLayout rl_pay;
    private TextView tv_pay;
    private View headView;
    private View footView;
    private TextView tv_payGoodsCount;
    private TextView tv_payGoodsMoney;
    private TextView tv_giftCount;
    private TextView tv_exchangeCount;
    private TextView tv_discountsMoney;
    private RelativeLayout rl_coupon;
    private RelativeLayout rl_fullGift;
    private RelativeLayout rl_exchange;
    private RelativeLayout rl_mj;

    private TextView tv_checkExchange;
    private TextView tv_couponMsg;
    private TextView tv_checkCoupon;
    private TextView tv_mjAmt;

    private TextView tv_checkFullGift;

    private TextView tv_exchangeMsg;
    private BaseRecyclerAdapter<Goods> adapter;
    private TextView tv_coupon;
    private TextView tv_payWay;
    private TextView tv_payMoney;
    private TextView tv_goodsKind;
    private TextView tv_goodsCount;
    private TextView tv_memo;

    private RelativeLayout rl_balancePay;
    private RelativeLayout rl_prepay;
    private RelativeLayout rl_wxpay;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_yeepay;
    private RelativeLayout rl_cup;
    private RelativeLayout rl_ccb;
    private RelativeLayout rl_ccbSft;
    private RelativeLayout rl_wxpay_liandong;
    private RelativeLayout rl_alipay_liandong;
    private RelativeLayout rl_arrivalpay;
    private LinearLayout ll_useBalance;

    private TextView tv_balance;
    private TextView tv_prepayBalance;
    private TextView tv_myPrepayBalance;
    private TextView tv_wxpayPoundage;
    private TextView tv_alipayPoundage;
    private TextView tv_wxpayPoundage_liandong;
    private TextView tv_alipayPoundage_liandong;
    private TextView tv_yeepayPoundage;
    private TextView tv_noDiscounts;
    private TextView tv_payText;
    /**
     * Selection icons that initView fills in a fixed order: stored value, WeChat, Alipay, quick
     * pay, cash on delivery, prepay, CCB, UnionPay, CCB SFT, linked WeChat, linked Alipay.
     * initIvPay addresses them by index 0 to 10, so the two places must change together.
     */
    private List<ImageView> ivPays = new ArrayList<>();
    private ImageView iv_useBalance;
    private ImageView iv_wxpay_left;
    private Pop_selectFullGiftsNew popSelectFullGiftsNew;

    /**
     * One-shot guard for setDefaultPayWay. Once it is set, later calls return at once, so the
     * configured default is applied at most once and does not overwrite a way the user picked
     * afterwards.
     */
    private boolean isSetDefaultPayWay = false;

    /**
     * Holds the result of setFullGiftCodPay. It is true when full-gift groups exist and the
     * current way allows gifts. The pay button and onDismiss use it to decide whether to prompt
     * for a gift choice first.
     */
    private boolean canSelectBFGoods = false;

    private List<Goods> goodses;
    private List<Goods> buyGifts;

    private List<Coupon> coupons;
    private List<Exchange> exchanges;
    private List<Goods> exchangeGoods;

    private CupPayPopupWindow cupPayPopupWindow;
    private BaseMemoPopupWindow memoPopupWindow;

    /**
     * Launch values that initStartData reads from the "bundle" extra and that initData passes to
     * the promotion requests.
     */
    private String items = "";
    private String itemNos = "";
    /**
     * Sent unchanged as replenishSheet in pay(). It is an empty string when the bundle lacks it.
     */
    private String replenishSheet = "";
    private String sourceNo = "";
    /**
     * Payment way code: 0 none chosen, 1 stored value, 2 WeChat, 3 Alipay, 4 quick pay, 5 cash on
     * delivery, 6 prepay, 7 CCB, 8 UnionPay, 9 CCB SFT, 25 and 26 the linked WeChat and Alipay
     * rows. The UnionPay popup can replace it with its own id, and pay() maps 10 to 14. pay()
     * refuses to submit while it is 0.
     */
    private int payWay = 0;
    /**
     * When true, setMoney deducts the balance from realPayAmt and pay() sends the order as mixed
     * payment (server payWay "4"). Choosing stored value (1) clears it in initIvPay.
     */
    private boolean isUseBalance = false;
    private double balance = 0;
    /**
     * Order amount before discounts, set by setSheetAmt. setMoney rebuilds it from the non-gift
     * goods when meeting coupons apply.
     */
    private double payMoney = 0;
    /**
     * Handling fee for WeChat or Alipay. payClick resets it to 0 and then computes it; it is sent
     * to the server only when above 0, and it is passed on to the result screen.
     */
    private double poundage = 0;
    /**
     * Rows handed to the adapter. Each refreshGoods call rebuilds the list from scratch.
     */
    private List<Goods> showGoodses = new ArrayList<>();
    /**
     * Coupon in use: matched by the presenter from payMoney, or picked in the coupon dialog. Null
     * means no coupon.
     */
    private Coupon coupon;
    /**
     * Full-reduction total summed by setMjData. setMoney resets it to 0 first, so it stays 0 when
     * the row is hidden for cash on delivery.
     */
    private double mjAmt;
    /**
     * Scratch list for the full-reduction detail dialog, cleared and refilled on each click.
     */
    private List<MJQ> mjqDetail = new ArrayList<>();
    /**
     * Discount total from presenter.getDiscountsMoney. It is shown in the header and subtracted in
     * setMoney.
     */
    private double discountsMoney;
    //优惠券赠品优惠金额
    private TextView tv_couponText;
    //是否可开发票
    private RelativeLayout rl_invoice;
    private TextView tv_invoice;
    private LinearLayout ll_invoiceNumber;
    private LinearLayout ll_invoiceName;
    //公司名称
    private TextView tv_invoiceName;

    private TextView tv_invoiceNumber;
    /**
     * Invoice choice returned by Act_Invoice: -1 none (the value set in initStartData), 0
     * personal, 1 VAT ordinary invoice. pay() sends it plus one as ticketType.
     */
    private int invoiceType;
    /**
     * Full-reduction entries whose onlinePayFlag is not "1". They replace presenter.mjs for cash
     * on delivery, stored value and mixed payment.
     */
    private List<MJQ> onlineMjData = new ArrayList<>();
    /**
     * Amount the user still owes after discounts, meeting coupons and any balance, clamped at 0.
     * Each setMoney call recalculates it, and the pay-way checks and pay() read it.
     */
    private double realPayAmt;
    /**
     * Read once in initStartData from the codPayMzFlag setting. When false, cash on delivery
     * leaves full gifts out of the order, the list and the gift label.
     */
    private boolean codPayMzFlag;
    private LinearLayout ll_goodsTittle;
    //补单标记，"0" 为补单
    private String couldReplenishment;
    /**
     * The value "2" selects the supplier flow: supplier promotion requests, a hidden coupon row,
     * transNo "ZC" and supplier image paths.
     */
    String stockType;// 直采，配送，铺货定义的字段

    @Override
    public PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatService.onEvent(this, "balanceAccounts", "购物车结算");
        initStartData();
        initView();
        initData();
    }

    private void initData() {

        // Visibility is set in sequence. Supplier orders first show cash on delivery, but the
        // later codPay check can hide it again, because each channel switched off ("0") in the
        // common settings is hidden in turn.
        if ("2".equals(stockType)) {
            rl_coupon.setVisibility(View.GONE);
            rl_arrivalpay.setVisibility(View.VISIBLE);
        }
        if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
            iv_wxpay_left.setImageResource(R.mipmap.mini);
        }
        if ("0".equals(Constant.getCommonSetting().getCzPay())) {
            rl_balancePay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getWxPay())) {
            rl_wxpay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getZfbPay())) {
            rl_alipay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getFastPay())) {
            rl_yeepay.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getCodPay())) {
            rl_arrivalpay.setVisibility(View.GONE);
        }
        if ("2".equals(stockType)) {
        }

        if ("2".equals(stockType)) {
        }
        // The fee labels appear only when the rate switch is "1". payClick checks the same
        // switches to decide whether a fee is charged.
        if ("1".equals(Constant.getCommonSetting().getWxPayRateOpen())) {
            tv_wxpayPoundage.setVisibility(View.VISIBLE);
            tv_wxpayPoundage.setText("收取" + Constant.getCommonSetting().getWxPayRate() + "%的手续费");
        }
        if ("1".equals(Constant.getCommonSetting().getZfbPayRateOpen())) {
            tv_alipayPoundage.setVisibility(View.VISIBLE);
            tv_alipayPoundage.setText("收取" + Constant.getCommonSetting().getZfbPayRate() + "%的手续费");
        }
        // Starts loading the account balance and then the promotions. Supplier orders use the
        // supplier call with sourceNo; all other orders use the platform call.
        presenter.getAccBranchInfoAmt();


        if ("2".equals(stockType)) {
            //供应商优惠
            presenter.getSupplierAllPromotion(sourceNo, items, itemNos, stockType);
        } else {
            //平台优惠
            presenter.getAllPromotion(items, itemNos, stockType);
        }
    }


    /**
     * Builds one listener that dispatches every clickable row by view id. initView shares a single
     * instance, and setMjData attaches a fresh one to rl_mj.
     */
    private View.OnClickListener initOnClickListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.ll_useBalance:  //使用余额支付
                    isUseBalance = !isUseBalance;
                    // The flag is flipped before the amount check. Turning it on with nothing owed
                    // is undone and only the toast is shown.
                    if (realPayAmt > 0 || !isUseBalance) {
                        initIvPay();
                        setMoney();
                        setCount();
                    } else {
                        isUseBalance = false;
                        ToastUtils.showToast("金额为0时只能选择余额支付或货到付款");
                    }
                    break;
                case R.id.rl_balancePay: //储值支付
                    // Stored value needs the balance to cover the full net amount. The comparison
                    // uses the last computed realPayAmt, which mixed payment has already reduced
                    // by the balance.
                    if (balance < realPayAmt || (isUseBalance && realPayAmt > 0)) {
                        ToastUtils.showToast("余额不足");
                        return;
                    }
                    // Stored value covers the whole amount, so initIvPay clears isUseBalance and
                    // hides the mixed-balance toggle. setFullGiftCodPay then decides whether gifts
                    // still apply.
                    payWay = 1;
                    initIvPay();
                    setMoney();
                    canSelectBFGoods = setFullGiftCodPay();
                    setCount();
                    break;
                case R.id.rl_wxpay: //微信支付
                    payWay = 2;
                    commonClick();
                    break;
                case R.id.rl_alipay: //支付宝支付
                    payWay = 3;
                    commonClick();
                    break;
                case R.id.rl_wxpay_liandong: //连动微信支付
                    payWay = 25;
                    commonClick();
                    break;
                case R.id.rl_alipay_liandong: //连动支付宝支付
                    payWay = 26;
                    commonClick();
                    break;
                case R.id.rl_yeepay: //快捷支付
                    payWay = 4;
                    commonClick();
                    break;
                case R.id.rl_ccb: //建行
                    payWay = 7;
                    commonClick();
                    break;
                case R.id.rl_ccbSft: //建行SFT
                    payWay = 9;
                    commonClick();
                    break;
                case R.id.rl_cup: //银联
                    payWay = 8;
                    commonClick();
                    break;
                // Cash on delivery skips the realPayAmt check that commonClick applies, so it can
                // be chosen when nothing is owed.
                case R.id.rl_arrivalpay: //到付支付
                    payWay = 5;
                    initIvPay();
                    setMoney();
                    canSelectBFGoods = setFullGiftCodPay();
                    setCount();
                    break;
                case R.id.rl_prepay: //预付款支付
                    payWay = 6;
                    commonClick();
                    break;
                case R.id.tv_pay: //支付
                    // If gifts can be chosen but none is selected, a prompt with code 10 appears
                    // and payment waits. The answer reaches onDismiss, where code 10 reopens the
                    // gift popup and code 0 carries on to payClick.
                    if (canSelectBFGoods) { //有优惠券
                        if (!ArrayUtil.isEmpty(bfOrSzGoods)) { //有集合
                            List<Goods> selectFullGift = getSelectFullGift(true);
                            if (ArrayUtil.isEmpty(selectFullGift)) {
                                new Dialog_Custom(this, "提示", "您的订单满足满赠条件，是否先选择赠品再下单？否则订单将不包含满赠赠品",
                                        "任性,不要！", "去看看", 10)
                                        .showDialog();
                                return;
                            }
                        }
                    }
                    // UnionPay opens a sub-choice popup. The id it returns overwrites payWay (8 or
                    // 10 to 14, as pay() handles them) before payClick runs. The listener is set
                    // again on every click, and the popup is anchored to a newly inflated act_pay
                    // view.
                    if (payWay == 8) { //银联
                        if (cupPayPopupWindow == null) {
                            cupPayPopupWindow = new CupPayPopupWindow(this);
                        }
                        cupPayPopupWindow.setBtnClickListener(id -> {
                            cupPayPopupWindow.dismiss();
                            payWay = id;
                            payClick();
                        });
                        cupPayPopupWindow.showPopupWindow(LayoutInflater.from(this).inflate(R.layout.act_pay, null));
                    } else {
                        payClick();
                    }
                    break;
                case R.id.tv_invoice:
                    // Request code 0 pairs with onActivityResult, which reacts only to result code
                    // 101.
                    Intent intent = new Intent(this, Act_Invoice.class);
                    intent.putExtra("useType", 0);
                    intent.putExtra("invoiceType", invoiceType);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.rl_coupon: //优惠券
                    // Coupons are refused for cash on delivery unless the autoCoupons setting is
                    // "1". setMoney shows the same rule on the coupon label.
                    if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getAutoCoupons())) {
                        ToastUtils.showToast("货到付款不支持使用优惠券");
                        return;
                    }
                    // The paid-goods quantity is read back from the label that setCount writes, so
                    // setCount must have run first. payMoney is passed as the pre-discount amount.
                    new Dialog_SelectCoupon(this, this, Double.valueOf(tv_payGoodsCount.getText().toString()), payMoney,
                            coupons).showDialog();
                    break;
                case R.id.rl_mj:
                    // Uses the same split as setMoney: offline ways list only onlineMjData, online
                    // ways every presenter.mjs entry. Full-coupon goods are appended in both
                    // cases.
                    mjqDetail.clear();
                    if (payWay == 5 || payWay == 1 || isUseBalance) {
                        mjqDetail.addAll(onlineMjData);
                    } else {
                        mjqDetail.addAll(presenter.mjs);
                    }
                    if (!ArrayUtil.isEmpty(presenter.mqGoodsList)) {
                        mjqDetail.addAll(presenter.mqGoodsList);
                    }
                    new Dialog_MJQDetail(activity, mjqDetail).showDialog();
                    break;
                case R.id.rl_fullGift: //满赠
                    // Tapping does nothing while cash on delivery is chosen and the setting
                    // excludes full gifts.
                    if (payWay == 5 && !codPayMzFlag) {
                        return;
                    }
                    // Passing false makes the popup open, rather than only refreshing the row's
                    // visibility.
                    initBfOrSzList(bfOrSzGoods, false);
                    break;
                case R.id.tv_checkExchange:
                    new Dialog_SelectExchangeGoods(this, this, goodses, exchanges)
                            .showDialog();
                    break;
                case R.id.tv_memo:
                    initMemo();
                    break;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // invoiceType takes the returned chooseType (default -1) as soon as the codes match. The
        // labels change only for personal or VAT with a non-empty name, or for -1, and the tax
        // number row shows only for VAT.
        if (requestCode == 0 && resultCode == 101 && data != null) {
            //发票类型：-1 不开发票，0 个人，1 增值税普通发票
            invoiceType = (data.getIntExtra("chooseType", -1));
            String companyName = data.getStringExtra("name");
            String taxIdentifier = data.getStringExtra("number");
            if (invoiceType == 0 && !StringUtil.isEmpty(companyName)) {
                tv_invoice.setText("个人    >");
                ll_invoiceName.setVisibility(View.VISIBLE);
                ll_invoiceNumber.setVisibility(View.GONE);
                tv_invoiceName.setText(companyName);
            } else if (invoiceType == 1 && !StringUtil.isEmpty(companyName)) {
                tv_invoice.setText("增值税普通发票    >");
                ll_invoiceName.setVisibility(View.VISIBLE);
                ll_invoiceNumber.setVisibility(View.VISIBLE);
                tv_invoiceNumber.setText(taxIdentifier);
                tv_invoiceName.setText(companyName);
            } else if (invoiceType == -1) {
                tv_invoice.setText("不开发票    >");
                ll_invoiceNumber.setVisibility(View.GONE);
                ll_invoiceName.setVisibility(View.GONE);
            }
        }
    }

    private String memoStr = "";

    /**
     * The popup is created once and reused. Its dismiss listener copies the typed memo into
     * memoStr and tv_memo and restores the window alpha. Because of this, the text is stored on
     * any dismissal, cancel included, and pay() sends memoStr.
     */
    private void initMemo() {
        if (memoPopupWindow == null) {
            memoPopupWindow = new BaseMemoPopupWindow(this);
            memoPopupWindow.setOnDismissListener(() -> {
                memoStr = memoPopupWindow.getMemoStr();
                tv_memo.setText(memoStr);
                WindowUtil.setBackgroundAlpha(this, 1f);
            });
            memoPopupWindow.setOnClickListener(type -> {
                if (type == 0) {  //取消
                    memoPopupWindow.dismiss();
                } else if (type == 1) { //确定
                    memoStr = memoPopupWindow.getMemoStr();
                    memoPopupWindow.dismiss();
                }
            });
            memoPopupWindow.showPopupWindow(rl_pay);
        } else {
            memoPopupWindow.showPopupWindow(rl_pay);
        }
    }

    /**
     * Shared by the online ways, which need realPayAmt above 0. Otherwise only a toast appears,
     * saying that a zero amount allows only balance or cash on delivery.
     */
    private void commonClick() {
        if (realPayAmt > 0) {
            initIvPay();
            setMoney();
            canSelectBFGoods = setFullGiftCodPay();
            setCount();
        } else {
            ToastUtils.showToast("金额为0时只能选择余额支付或货到付款");
        }
    }

    /**
     * 支付
     */
    private void payClick() {
        // Reset first, so that a fee from an earlier attempt with another way is not sent.
        poundage = 0;
        if (payWay == 2 && "1".equals(Constant.getCommonSetting().getWxPayRateOpen())) {
            // Grosses the amount up so that the fee is the given rate of the total: amount / (1 −
            // rate/100) − amount, rounded to 2 places. Example: 99 at rate 1 gives 99 / 0.99 − 99
            // = 1.00. A positive fee asks for confirmation with code 2, which onDismiss turns into
            // pay().
            poundage = MathUtil.getDouble2(realPayAmt / (1 - Constant.getCommonSetting().getWxPayRate() / 100.0) - realPayAmt);
            if (poundage > 0) {
                new Dialog_Custom(this, "使用微信支付将收取您" + Constant.getCommonSetting()
                        .getWxPayRate() + "%的手续费", "手续费:" + poundage, "取消", "确定", 2)
                        .showDialog();
            } else {
                pay();
            }
        } else if (payWay == 3 && "1".equals(Constant.getCommonSetting().getZfbPayRateOpen())) {
            poundage = MathUtil.getDouble2(realPayAmt / (1 - Constant.getCommonSetting().getZfbPayRate() / 100.0) - realPayAmt);
            if (poundage > 0) {
                new Dialog_Custom(this, "使用支付宝支付将收取您" + Constant.getCommonSetting()
                        .getZfbPayRate() + "%的手续费", "手续费:" + poundage, "取消", "确定", 2)
                        .showDialog();
            } else {
                pay();
            }
        } else {
            pay();
        }


    }

    /**
     * Applies the configured default way once. An empty setting sets 0. A default whose channel is
     * switched off, or stored value when the balance is below the amount, leaves payWay as it was.
     * setMoney calls this with payMoney when the setting is "0" and with realPayAmt when it is
     * above 0. This method calls setMoney in turn, but the guard is set first, which stops the
     * recursion.
     */
    private void setDefaultPayWay(double payMoney) {
        if (isSetDefaultPayWay) {
            return;
        }
        isSetDefaultPayWay = true;
        String defaultPayWay = Constant.getCommonSetting().getDefaultPayWay();
        if (StringUtil.isEmpty(defaultPayWay)) {
            payWay = 0;
        } else if ("0".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getCodPay())) {
            payWay = 5;
        } else if ("1".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getCzPay()) &&
                balance >= payMoney) {
            payWay = 1;
        } else if ("2".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getWxPay())) {
            payWay = 2;
        } else if ("3".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getZfbPay())) {
            payWay = 3;
        } else if ("4".equals(defaultPayWay) && "1".equals(Constant.getCommonSetting().getFastPay())) {
            payWay = 4;
        } else if ("5".equals(defaultPayWay)) {
        }
        initIvPay();
        setMoney();
    }

    /**
     * Clears every icon, then checks the one for payWay. The mixed-balance toggle is shown when
     * the balance is above 0 but below payMoney and stored value is enabled. Here it is hidden
     * only when stored value itself is chosen. Labels get a "mixed" prefix while isUseBalance is
     * set.
     */
    private void initIvPay() {
        for (ImageView iv : ivPays) {
            iv.setBackgroundResource(R.mipmap.unchecked);
        }
        if (balance > 0) {
            if (balance < payMoney && payWay != 1 && "1".equals(Constant.getCommonSetting().getCzPay())) {
                ll_useBalance.setVisibility(View.VISIBLE);
            }
        }
        if (isUseBalance) {
            iv_useBalance.setBackgroundResource(R.mipmap.checked);
        } else {
            iv_useBalance.setBackgroundResource(R.mipmap.unchecked);
        }
        if (payWay == 1) { //储值支付
            ivPays.get(0).setBackgroundResource(R.mipmap.checked);
            ll_useBalance.setVisibility(View.GONE);
            isUseBalance = false;
            tv_payWay.setText("储值支付");
        } else if (payWay == 2) { //微信支付
            ivPays.get(1).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合微信支付");
            } else {
                tv_payWay.setText("微信支付");
            }
        } else if (payWay == 3) { //支付宝支付
            ivPays.get(2).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合支付宝");
            } else {
                tv_payWay.setText("支付宝");
            }
        } else if (payWay == 4) { //快捷支付
            ivPays.get(3).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合快捷支付");
            } else {
                tv_payWay.setText("快捷支付");
            }
        } else if (payWay == 5) { //到付支付
            ivPays.get(4).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合货到付款");
            } else {
                tv_payWay.setText("货到付款");
            }
        } else if (payWay == 6) { //预付款支付
            ivPays.get(5).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合预付款");
            } else {
                tv_payWay.setText("预付款");
            }
        } else if (payWay == 7) { //建行支付
            ivPays.get(6).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合建行支付");
            } else {
                tv_payWay.setText("建行支付");
            }
        } else if (payWay == 8) { //银联
            ivPays.get(7).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合银联支付");
            } else {
                tv_payWay.setText("银联支付");
            }
        } else if (payWay == 9) { //建行支付SFT
            ivPays.get(8).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合建行支付");
            } else {
                tv_payWay.setText("建行支付");
            }
        } else if (payWay == 25) { //连动微信支付
            ivPays.get(9).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合微信支付");
            } else {
                tv_payWay.setText("微信支付");
            }
        } else if (payWay == 26) { //连动支付宝
            ivPays.get(10).setBackgroundResource(R.mipmap.checked);
            if (isUseBalance) {
                tv_payWay.setText("混合支付宝支付");
            } else {
                tv_payWay.setText("支付宝支付");
            }
        }
    }


    @Override
    public void showLoding(String msg) {
        bShowLoading(false, msg);
    }

    @Override
    public void hideLoging() {
        bHideLoading();
    }

    /**
     * The balance drives the stored-value check, the mixed toggle, the default-way choice and the
     * amount deducted in mixed payment. It is shown as raw double text.
     */
    @Override
    public void setBalance(double balance) {
        this.balance = balance;
        tv_balance.setText("" + balance);
    }

    /**
     * Only a non-empty list shows the row and replaces coupons. An empty or null list leaves both
     * as they were.
     */
    @Override
    public void initCoupon(List<Coupon> coupons) {
        if (!ArrayUtil.isEmpty(coupons)) {
            rl_coupon.setVisibility(View.VISIBLE);
            this.coupons = coupons;
        }
    }

    /**
     * Same rule as initCoupon, applied to the exchange offers and their row.
     */
    @Override
    public void initExchange(List<Exchange> exchanges) {
        if (!ArrayUtil.isEmpty(exchanges)) {
            rl_exchange.setVisibility(View.VISIBLE);
            this.exchanges = exchanges;
        }
    }

    /**
     * Groups of full-gift options. Each inner list is one group, and the isChoose flags mark the
     * picks. refreshFullGift, getSelectFullGift, setCount and pay() read it.
     */
    private List<List<BfOrSzGoods>> bfOrSzGoods = new ArrayList<>();

    @Override
    public void initBfOrSzList(List<List<BfOrSzGoods>> bfOrSzGoods, boolean isAutoSelect) {
        if (ArrayUtil.isEmpty(this.bfOrSzGoods)) { //第一次初始化
            this.bfOrSzGoods = bfOrSzGoods;
        }
        if (ArrayUtil.isEmpty(bfOrSzGoods)) {
            rl_fullGift.setVisibility(View.GONE);
            return;
        }
        if (bfOrSzGoods != null && bfOrSzGoods.size() > 0) {
            rl_fullGift.setVisibility(View.VISIBLE);
        } else {
            rl_fullGift.setVisibility(View.GONE);
            return;
        }
        if (isAutoSelect) {
            return;
        }
        if (popSelectFullGiftsNew == null) {
            popSelectFullGiftsNew = new Pop_selectFullGiftsNew(this);
        }
        popSelectFullGiftsNew.setBfOrSzGoods(bfOrSzGoods, new Pop_selectFullGiftsNew.OnFullGiftSureListener() {
            @Override
            public void onFullGiftSure() {
                refreshFullGift();
                refreshGoods();
                setCount();
            }
        });
        popSelectFullGiftsNew.showPop(rl_pay);

    }

    /**
     * Counts the chosen entries across all groups and writes the label. Two groups with one pick
     * each give "已选择2组赠品". Cash on delivery without gift support shows the not-supported text
     * instead.
     */
    private int refreshFullGift() {
        int selectCount = 0;
        for (List<BfOrSzGoods> bfsz : bfOrSzGoods) {
            for (BfOrSzGoods bfszData : bfsz) {
                if (bfszData.isChoose()) {
                    selectCount++;
                }
            }
        }
        if (payWay == 5 && !codPayMzFlag) {
            tv_checkFullGift.setTextColor(getResources().getColor(R.color.gray_666));
            tv_checkFullGift.setText("此活动不支持货到付款");
            return selectCount;
        }
        if (selectCount == 0) {
            tv_checkFullGift.setTextColor(getResources().getColor(R.color.gray_666));
            tv_checkFullGift.setText("未选择赠品");
        } else {
            tv_checkFullGift.setTextColor(getResources().getColor(R.color.themeCorlor));
            tv_checkFullGift.setText("已选择" + selectCount + "组赠品");
        }
        return selectCount;
    }

    @Override
    public void setGoodses(List<Goods> goodses) {
        this.goodses = goodses;
    }

    @Override
    public void setBuyGifts(List<Goods> buyGifts) {
        this.buyGifts = buyGifts;
    }

    @Override
    public void orderFail(String reason) {
        new Dialog_Custom(this, reason, "我知道了", 3).showDialog();
    }

    @Override
    public void setSheetAmt(double sheetAmt) {
        payMoney = sheetAmt;
    }

    @Override
    public void setPrepayMoney(double prepayMoney) {
        tv_prepayBalance.setText("" + prepayMoney);
    }

    @Override
    public void setPromptMsg(String promptMsg, List<List<BfOrSzGoods>> bfOrSzGoods, boolean isCurtail) {
        if (!StringUtil.isEmpty(promptMsg)) {
            this.bfOrSzGoods = bfOrSzGoods;
            new Dialog_Custom(this, promptMsg, "我知道了", 4).showDialog();
        }
    }


    //有优惠券选择COD支付要坐出特殊处理
    private boolean setFullGiftCodPay() {
        // Returns true only when gift groups exist and the way is not cash on delivery without
        // gift support. Whenever groups exist, the goods list is rebuilt so that gifts appear or
        // drop out.
        boolean canSelect = false;
        if (!ArrayUtil.isEmpty(bfOrSzGoods) && bfOrSzGoods.size() != 0) {
            if (payWay == 5 && !codPayMzFlag) {
                tv_checkFullGift.setTextColor(getResources().getColor(R.color.gray_666));
                tv_checkFullGift.setText("此活动不支持货到付款");
            } else {
                refreshFullGift();
                canSelect = true;
            }
            refreshGoods();
        }
        return canSelect;
    }

    /**
     * Recomputes every money field in one pass. Each change of way, balance, coupon or promotions
     * calls it. mjAmt starts at 0, so a hidden full-reduction row contributes nothing.
     */
    private void setMoney() {
        mjAmt = 0;
        if ("0".equals(Constant.getCommonSetting().getDefaultPayWay())) {
            setDefaultPayWay(payMoney);
        }
        // Cash on delivery, stored value and mixed balance count only the full-reduction entries
        // not tied to online payment. Online ways count every presenter.mjs entry.
        if (payWay == 5 || payWay == 1 || isUseBalance) {
            if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getAutoCoupons())) {
                tv_couponMsg.setText("优惠券");
                tv_checkCoupon.setText("货到付款不能使用优惠券");
                tv_checkCoupon.setTextColor(getResources().getColor(R.color.gray_666));
            } else {
                setCouponData();
            }
            // With cash on delivery and codPayMjFlag not "1", the row is hidden and no
            // full-reduction applies.
            if (payWay == 5 && !"1".equals(Constant.getCommonSetting().getCodPayMjFlag())) {
                rl_mj.setVisibility(View.GONE);
                onlineMjData.clear();
            } else {
                onlineMjData.clear();
                for (MJQ mjq : presenter.mjs) {
                    //非线上支付的才可以选择
                    if (!"1".equals(mjq.getOnlinePayFlag())) {
                        onlineMjData.add(mjq);
                    }
                }
                setMjData(onlineMjData);
            }
        } else {
            setMjData(presenter.mjs);
            setCouponData();

        }
        discountsMoney = presenter.getDiscountsMoney(coupon, mjAmt, payWay);
        tv_discountsMoney.setText("¥" + discountsMoney);
        double meetingCouponsAmt = presenter.getMeetingCouponsAmt(goodses);
        // With meeting coupons, payMoney is rebuilt from the non-gift goods, each line's price ×
        // realQty rounded to 2 places. For example, 2 × 12.5 plus 3 × 10 gives 55.0. This
        // overwrites the value from setSheetAmt.
        if (meetingCouponsAmt > 0) {
            payMoney = 0;
            for (Goods goods : goodses) {
                if (goods.getGiftFlag() == 0) { //非赠品
                    payMoney += MathUtil.getDouble2(goods.getPrice() * goods.getRealQty());
                }
            }
        }
        //需要实付金额=商品售价金额合计-优惠券抵扣总金额-满减金额-套餐券折扣金额-会议券折扣金额
        realPayAmt = MathUtil.getDouble2(payMoney - discountsMoney - meetingCouponsAmt);
        // Example: payMoney 200, discounts 30 and no meeting coupon give 170. With a balance of 50
        // in mixed mode, 120 remains. With a balance of 300 the result drops below zero and is
        // clamped to 0. The header shows realPayAmt + discounts, so 150 in the mixed case.
        if (isUseBalance) {//使用余额支付 用户抵扣金额
            realPayAmt = realPayAmt - balance;
        }
        if (realPayAmt <= 0) {
            realPayAmt = 0;
        }
        tv_payGoodsMoney.setText("¥" + MathUtil.getDouble2(realPayAmt + discountsMoney));
        tv_payMoney.setText("" + MathUtil.getDouble2(realPayAmt));
        // Only a positive amount reaches setDefaultPayWay from here.
        if (realPayAmt > 0) {
            setDefaultPayWay(realPayAmt);
        }
    }

    private void setCouponData() {
        // Coupon type "03" has a quantity threshold; other types have an amount threshold. With no
        // coupon, the label asks the user to choose one.
        if (coupon != null) {
            tv_checkCoupon.setVisibility(View.VISIBLE);
            tv_couponMsg.setText(("03".equals(coupon.getCouponsType())
                    ? "满" + coupon.getLimitAmt() + "个优惠¥"
                    : "满¥" + coupon.getLimitAmt() + "元优惠¥") + coupon.getSubAmt());
            tv_checkCoupon.setText("优惠¥" + coupon.getSubAmt());
            tv_checkCoupon.setTextColor(getResources().getColor(R.color.themeCorlor));
        } else {// No optional coupons
            tv_checkCoupon.setVisibility(View.VISIBLE);
            tv_couponMsg.setText("优惠券");
            tv_checkCoupon.setText("请选择优惠券");
            tv_checkCoupon.setTextColor(getResources().getColor(R.color.gray_666));
        }
    }

    /**
     * 设置满减
     *
     * @param datas 参与计算的满减数据
     */
    private void setMjData(List<MJQ> datas) {
        // The row is hidden only when both the full-reduction list and the full-coupon goods are
        // empty. Otherwise the given entries and every full-coupon entry are summed: 10 and 5 plus
        // 3 make mjAmt 18.0.
        if (ArrayUtil.isEmpty(presenter.mjs) && ArrayUtil.isEmpty(presenter.mqGoodsList)) {
            rl_mj.setVisibility(View.GONE);
        } else {
            mjAmt = 0d;
            rl_mj.setVisibility(View.VISIBLE);
            rl_mj.setOnClickListener(initOnClickListener());
            for (MJQ mjq : datas) {
                mjAmt += mjq.getBonousAmt();
            }
            for (MJQ mjq : presenter.mqGoodsList) {
                mjAmt += mjq.getBonousAmt();
            }
            tv_mjAmt.setText("减" + mjAmt + "满减套餐");
        }
    }

    /**
     * The paid quantity per line is realQty minus its exchanged counts, floored at 0: 5 with
     * exchanges of 2 and 4 counts as 0, not −1. Kinds add the goods lines, the selected type-"1"
     * full gifts and the buy gifts. Exchange goods add to the total count but not to kinds.
     */
    private void setCount() {
        double goodsKind = 0;
        double payGoodsCount = 0;
        double giftCount = 0;
        double exchangeCount = 0;
        if (!ArrayUtil.isEmpty(goodses)) {
            goodsKind += goodses.size();
            for (int i = 0; i < goodses.size(); i++) {
                double realQty = goodses.get(i).getRealQty();
                for (Exchange exChange : goodses.get(i).getExchangeList()) {
                    realQty -= exChange.getExchangCount();
                }
                if (realQty < 0)
                    realQty = 0;
                payGoodsCount += realQty;
            }
        }
        List<Goods> selectFullGift;
        // Full gifts count unless cash on delivery is chosen with the codPayMzFlag setting off,
        // the same rule that refreshGoods applies.
        if ((payWay != 5 || "1".equals(Constant.getCommonSetting().getCodPayMzFlag())) && !ArrayUtil.isEmpty(selectFullGift = getSelectFullGift(false))) {
            goodsKind += selectFullGift.size();
            for (int i = 0; i < selectFullGift.size(); i++) {
                giftCount += selectFullGift.get(i).getRealQty();
            }
        }
        if (!ArrayUtil.isEmpty(buyGifts)) { //买赠
            goodsKind += buyGifts.size();
            for (int i = 0; i < buyGifts.size(); i++) {
                giftCount += buyGifts.get(i).getRealQty();
            }
        }
        if (!ArrayUtil.isEmpty(exchangeGoods)) { //兑换
            for (int i = 0; i < exchangeGoods.size(); i++) {
                exchangeCount += exchangeGoods.get(i).getRealQty();
            }
        }
        tv_payGoodsCount.setText("" + MathUtil.getDouble2(payGoodsCount));
        tv_giftCount.setText("" + MathUtil.getDouble2(giftCount));
        tv_exchangeCount.setText("" + MathUtil.getDouble2(exchangeCount));

        tv_goodsKind.setText("" + MathUtil.getDouble2(goodsKind));
        tv_goodsCount.setText("" + MathUtil.getDouble2(payGoodsCount + giftCount + exchangeCount));
    }

    @Override
    public void onDismiss(int data) {
        if (data == 0) {
            if (canSelectBFGoods && !ArrayUtil.isEmpty(bfOrSzGoods) && ArrayUtil.isEmpty(getSelectFullGift(true))) {
                payClick();
            }
        } else if (data == 1) {
            finish();
        } else if (data == 2) {
            pay();
        } else if (data == 10) {
            initBfOrSzList(bfOrSzGoods, false);
        } else if (data == 3) {
            EventBus.getDefault().post(new CartEvent("0"));
            finish();
        } else if (data == 4) {
            initBfOrSzList(bfOrSzGoods, false);
        }
    }

    /**
     * Builds the order request from the current fields, so setMoney must have run for payWay,
     * realPayAmt and mjAmt to match the screen. With _switch true, every item of a chosen group
     * goes into itemNos and data, not only the type-"1" gifts.
     */
    private void pay() {
        List<Goods> selectFullGift = getSelectFullGift(true);
        if (payWay == 0) {
            ToastUtils.showToast("您还没有选择支付方式...");
            return;
        }
        showLoding("正在提交...");
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("memo", memoStr);
        map.put("shouldPayAmt", "" + MathUtil.getDouble2(payMoney));//应付金额
        map.put("realPayAmt", "" + realPayAmt);
        //订单满减优惠金额数据
        map.put("orderMeetingData", presenter.getOrderMeetingData(goodses));
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        map.put("itemNos", presenter.getItems(goodses, selectFullGift, buyGifts));
        map.put("stockType", stockType);

        // mjData follows the same offline/online split as setMoney. Offline ways send it only when
        // onlineMjData has entries.
        if (payWay == 5 || payWay == 1 || isUseBalance) {
            if (!ArrayUtil.isEmpty(onlineMjData))
                map.put("mjData", presenter.getMjData(onlineMjData));//满减数据
        } else {
            map.put("mjData", presenter.getMjData(presenter.mjs));//满减数据
        }
        map.put("transNo", "2".equals(stockType) ? "ZC" : "YH");
        // The supplier number comes from the first goods line, so goodses must not be empty. Next,
        // ticketType adds one to invoiceType before the string join, so −1, 0 and 1 become "0",
        // "1" and "2".
        map.put("supcustNo", goodses.get(0).getSourceNo());
        //发票类型默认不开发票
        map.put("ticketType", invoiceType + 1 + "");
        map.put("replenishSheet", replenishSheet);
        // Replenishment orders ("0") add isReplenishment "1".
        if ("0".equals(couldReplenishment)) {
            map.put("isReplenishment", "1");
        }
        if (!ArrayUtil.isEmpty(presenter.mqGoodsList)) {
            //满券商品赠品JSON串
            map.put("mqData", presenter.getMQGoodsData());
        }


        // Cash on delivery without gift support leaves the full gifts out of data, matching what
        // the list showed.
        if (payWay == 5 && !codPayMzFlag) {
            map.put("data", presenter.getData(stockType, goodses, buyGifts, null));
        } else {
            map.put("data", presenter.getData(stockType, goodses, buyGifts, selectFullGift));
        }
        if (poundage > 0) {
            map.put("poundage", poundage + "");  //手续费
        }
        // Coupon fields are sent unless cash on delivery blocks coupons. When nothing is left to
        // pay, couponsAmt is payMoney minus mjAmt rather than the coupon's face value: 100 with 20
        // of full-reduction sends "80.0".
        if (payWay != 5 || "1".equals(Constant.getCommonSetting().getAutoCoupons())) {
            map.put("couponsNo", coupon != null ? coupon.getCouponsNo() : "");
            //如果没有没有其他优惠，只有满减需要付的金额和满减金额一致
            if (realPayAmt == 0) {
                map.put("couponsAmt", coupon != null ? (payMoney - mjAmt) + "" : "");
            } else {
                map.put("couponsAmt", coupon != null ? coupon.getSubAmt() + "" : "");
            }
        }
        //处理支付信息
        if (payWay == 1) {//储值支付
            // Stored value sends server payWay "2", with the whole amount as czPayAmtString.
            map.put("payWay", "2");
            map.put("czPayAmtString", realPayAmt + "");  //需要实付金额储值支付用
        } else if (payWay == 2 || payWay == 3 || payWay == 4 || payWay == 6 || payWay == 7
                || payWay == 8 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13
                || payWay == 14 || payWay == 15 || payWay == 9) {//在线支付
            // WeChat goes out as "FB" when wxPayWay is "1", the same switch that swaps the icon
            // and sends toOrderOK to Act_OrderOk; otherwise it goes out as "WX".
            if (payWay == 2) {
                if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
                    map.put("onlinePayway", "FB");
                } else {
                    map.put("onlinePayway", "WX");
                }
            } else if (payWay == 3) { //支付宝
                map.put("onlinePayway", "ZFB");
            } else if (payWay == 4) { //易宝支付
                map.put("onlinePayway", "YEE");
            } else if (payWay == 6) { //预付款支付
                map.put("onlinePayway", "YFK");
            } else if (payWay == 7) { //建行支付
                map.put("onlinePayway", "CCB");
            } else if (payWay == 9) { //建行支付
                map.put("onlinePayway", "CCBSFT");
            } else if (payWay == 8 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13
                    || payWay == 14) { //银联支付
                // UnionPay and its sub-choices share "UMS", and umsMsgType picks the variant. It
                // is empty for plain 8 and for 14, which falls to the default case.
                map.put("onlinePayway", "UMS");
                map.put("onlinePayAmt", realPayAmt + "");  //需要实付金额在线付用
                //银联
                String umsMsgType = "";
                switch (payWay) {
                    case 8:
                        umsMsgType = "";
                        break;
                    case 10:
                        umsMsgType = "USF";
                        break;
                    case 11://支付宝
                        umsMsgType = "ZFB";
                        break;
                    case 12://微信
                        umsMsgType = "WX";
                        break;
                    case 13:
                        umsMsgType = "QMF";
                        break;
                    default:
                        break;
                }
                map.put("umsMsgType", umsMsgType);
            }
            // Mixed payment sends server payWay "4", with realPayAmt as the online part and the
            // whole balance field as the stored-value part. Without the balance, server payWay is
            // "1".
            if (isUseBalance) {
                map.put("payWay", "4"); //混合支付
                map.put("onlinePayAmtString", realPayAmt + "");  //需要实付金额
                map.put("czPayAmtString", balance + "");  //使用的余额
            } else {
                map.put("payWay", "1");  //在线支付
                map.put("onlinePayAmtString", realPayAmt + "");  //需要实付金额
            }
        } else if (payWay == 5) { //货到付款以及混合支付
            // Cash on delivery likewise uses "4" together with the balance, or "0" on its own, and
            // sends the amount as codPayAmtString.
            if (isUseBalance) {
                map.put("payWay", "4"); //混合支付
                map.put("codPayAmtString", realPayAmt + "");  //需要实付金额
                map.put("czPayAmtString", balance + "");  //使用的余额
            } else {
                map.put("payWay", "0");  //到付
                map.put("codPayAmtString", realPayAmt + "");  //需要实付金额
            }
        }
        StatService.onEvent(this, "saveOrder", "下单");
        presenter.saveOrder(map);
    }

    @Override
    public void toOrderOK(String orderNo) {
        presenter.deleteCartGoods(goodses);
        Bundle bundle = new Bundle();
        bundle.putString("sheetNo", orderNo);
        bundle.putDouble("realPayAmt", realPayAmt);
        bundle.putDouble("poundage", poundage);
        bundle.putInt("payWay", payWay);
        bundle.putString("body", goodses.get(0).getItemName());
        if (payWay == 2) {
            AppSetting.PAY_STATE = "0";
            if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
                openActivity(Act_OrderOk.class, bundle);
            } else {
                openActivity(WXPayEntryActivity.class, bundle);
            }
        } else {
            openActivity(Act_OrderOk.class, bundle);
        }
    }

    @Override
    public void initGoods() {
        // The containers that initView hid become visible here. An empty list shows a dialog with
        // code 1, which closes the screen.
        rl_top.setVisibility(View.VISIBLE);
        rl_pay.setVisibility(View.VISIBLE);
        if (ArrayUtil.isEmpty(goodses)) {
            new Dialog_Custom(this, "获取结算商品失败，请返回购物车重试。",
                    "返回购物车", 1)
                    .showDialog();
            return;
        }
        // Supplier orders work out the coupon, money, counts and list locally, then request the
        // supplier promotions; the 91/new-cart switches pick the newer request. Other orders draw
        // nothing here and only request the settlement promotions.
        if ("2".equals(stockType)) { //供应商
            coupon = presenter.matchCoupon(payMoney);
            exchangeGoods = presenter.getExchangeGoodses(goodses);
            setMoney();
            setCount();
            refreshGoods();
            //如果是91单，是否买赠，兑换，满减，等优惠新流程
            if (AppSetting.isNew91 && AppSetting.isNewCart) {
                presenter.getSettlementPromotionNew(goodses, stockType);
            } else {
                presenter.getSupplierSettlementPromotion(sourceNo, goodses);
            }
        } else {
            presenter.getSettlementPromotion(goodses, stockType);
        }
    }

    @Override
    public void onRefreshPromotion() {
        coupon = presenter.matchCoupon(payMoney);
        exchangeGoods = presenter.getExchangeGoodses(goodses);
        setMoney();
        setCount();
        refreshGoods();
        canSelectBFGoods = setFullGiftCodPay();
        if (canSelectBFGoods) { //有优惠券
            if (!ArrayUtil.isEmpty(bfOrSzGoods)) { //有集合
                //配置文件判断是否需要策略了自动选中赠品
                if (AppSetting.szIsAutoChoose) {
                    refreshFullGift();
                } else {
                    initBfOrSzList(bfOrSzGoods, false);
                }
            }
        }
    }

    /**
     * Builds the list in this order: paid goods with quantity left after exchanges, buy gifts,
     * selected type-"1" full gifts (left out for cash on delivery without gift support), then
     * exchange goods. exchangeGoods is also refreshed here, and setCount reads it.
     */
    private void refreshGoods() {
        // Builds the adapter on the first call only.
        initRecyclerView();
        showGoodses.clear();
        //过滤掉已经全部兑换的商品，赠品等信息
        showGoodses.addAll(goodses);
        for (int i = 0; i < showGoodses.size(); i++) {
            Goods goods = showGoodses.get(i);
            double realQty = goods.getRealQty();
            int exchangeCount = 0;
            for (Exchange exChange : goods.getExchangeList()) {
                exchangeCount += exChange.getExchangCount();
            }
            realQty -= exchangeCount;
            // A line with realQty 3 and exchanges totalling 3 is removed. i steps back after each
            // removal so that the next element is not skipped.
            if (realQty <= 0) {
                showGoodses.remove(i);
                i--;
            }
        }
        //获取兑换物资信息
        exchangeGoods = presenter.getExchangeGoodses(goodses);
        if (!ArrayUtil.isEmpty(buyGifts)) {
            showGoodses.addAll(buyGifts);
        }
        //过滤满赠集合中没有选中，未达到满赠条件的商品
        if (!ArrayUtil.isEmpty(bfOrSzGoods) && (payWay != 5 || codPayMzFlag)) {
            showGoodses.addAll(getSelectFullGift(false));
        }
        if (!ArrayUtil.isEmpty(exchangeGoods)) {
            showGoodses.addAll(exchangeGoods);
        }
        adapter.setData(showGoodses);
    }

    /**
     * Turns the chosen gift groups into Goods rows. With _switch false, only items of gift type
     * "1" become rows and the other items' names are collected as coupon text. With true, every
     * item of a chosen group becomes a row. BF and RBF promotions mark giftFlag 2, all others 3.
     */
    private List<Goods> getSelectFullGift(boolean _switch) {
        StringBuffer stringBuffer = new StringBuffer();
        List<Goods> selectFullGift = new ArrayList<>();
        if (!ArrayUtil.isEmpty(bfOrSzGoods) && bfOrSzGoods.size() > 0) {
            for (List<BfOrSzGoods> bfsz : bfOrSzGoods) {
                for (BfOrSzGoods bfszData : bfsz) {
                    if (bfszData.isChoose()) {
                        for (BfOrSzGoods.BfGoodsList bfGoodsList : bfszData.getItems()) {
                            if ("1".equals(bfGoodsList.getGiftType()) || _switch) { //赠品
                                Goods gift = new Goods();
                                gift.setReachVal(bfszData.getReachVal());
                                gift.setGroupNo(bfszData.getGroupNo());
                                gift.setGiftType(bfGoodsList.getGiftType());
                                gift.setId(bfGoodsList.getId());
                                gift.setItemNo(bfGoodsList.getItemNo());
                                gift.setItemName(bfGoodsList.getItemName());
                                gift.setDeliveryUnit(bfGoodsList.getUnitNo());
                                gift.setPicUrl(bfGoodsList.getImgName());
                                gift.setRealQty(bfGoodsList.getQty());
                                gift.setPromotionSheetNo(bfszData.getPromotionSheetNo());
                                gift.setPromotionType(bfszData.getPromotionType());
                                if ("BF".equals(bfszData.getPromotionType()) || "RBF".equals(bfszData
                                        .getPromotionType())) {
                                    gift.setGiftFlag(2);  //买一赠一
                                } else {
                                    gift.setGiftFlag(3);  // 首赠
                                }
                                selectFullGift.add(gift);
                            } else { //优惠券
                                stringBuffer.append(bfGoodsList.getItemName() + "\n");
                            }
                        }
                    }
                    // Called after each group with the text gathered so far, so the last call
                    // shows every name. With _switch true nothing is gathered and the text is
                    // hidden.
                    setGiftCouponText(stringBuffer);
                }
            }
        }
        return selectFullGift;
    }

    private void setGiftCouponText(StringBuffer stringBuffer) {
        // Whitespace-only text counts as empty and hides both views.
        if (!StringUtil.isEmpty(stringBuffer.toString().trim())) {
            tv_coupon.setText(stringBuffer.toString());
            tv_couponText.setVisibility(View.VISIBLE);
            tv_coupon.setVisibility(View.VISIBLE);
        } else {
            tv_couponText.setVisibility(View.GONE);
            tv_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter, with its header and footer, is created once. Later calls return early, and
     * refreshGoods then only swaps the data.
     */
    private void initRecyclerView() {
        if (adapter != null) {
            return;
        }
        // A layout manager is set only if the list has none.
        if (lv_goods.getLayoutManager() == null)
            RecyManager.setBase(this, lv_goods, 5);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_paygoods) {
                @Override
                public void convert(BaseRecyclerHolder holder, Goods goods, int
                        postion, boolean isScrolling) {
                    ImageView iv = holder.getView(R.id.iv_goodsPic);
                    iv.setVisibility(View.VISIBLE);
                    //图片处理
                    String picUrl = goods.getPicUrl();
                    // Only the first entry of a comma-separated image list is shown.
                    if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                        picUrl = picUrl.split(",")[0];
                    }
                    String imgPath;
                    // The image folder depends on the source: supplier orders first, then bundle
                    // ("BD") promotions, then regular items. Each path ends with the item number
                    // and the file name.
                    if ("2".equals(stockType)) {
                        imgPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" +
                                goods.getItemNo() + "/" + picUrl;
                    } else if ("BD".equals(goods.getPromotionType())) {
                        imgPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" +
                                goods.getItemNo() + "/" + picUrl;
                    } else {
                        imgPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" +
                                goods.getItemNo() + "/" + picUrl;
                    }
                    // Glide shows the default picture if loading fails.
                    Glide.with((Activity) activity).load(imgPath).error(R.mipmap.default_picture).into(iv);
                    TextView tv_gift = holder.getView(R.id.tv_gift);
                    TextView tv_name = holder.getView(R.id.tv_name);
                    TextView tv_itemNo = holder.getView(R.id.tv_itemNo);
                    TextView tv_price = holder.getView(R.id.tv_price);
                    TextView tv_itemSize = holder.getView(R.id.tv_itemSize);
                    TextView tv_count = holder.getView(R.id.tv_count);
                    TextView tv_money = holder.getView(R.id.tv_money);
                    TextView tv_retrenchMoney = holder.getView(R.id.tv_retrenchMoney);

                    LinearLayout layout = holder.getView(R.id.ll_childGoods);
                    tv_price.setText("¥" + goods.getPrice());
                    if (!StringUtil.isEmpty(goods.getDeliveryUnit())) {
                        tv_price.setText("¥" + goods.getPrice() + "/" + goods.getDeliveryUnit());
                    }
                    // Gift flags 1 to 4 show zero money and a tag. Normal lines show price ×
                    // (realQty − exchangeCount) at 6 decimals; for example, 2.5 × (4 − 1) gives
                    // 7.5.
                    if (goods.getGiftFlag() == 1) { //买赠
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[买赠]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else if (goods.getGiftFlag() == 2) { //买一赠一
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[满赠]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else if (goods.getGiftFlag() == 3) { //首赠
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[首赠]");
                        tv_gift.setVisibility(View.VISIBLE);
                    } else if (goods.getGiftFlag() == 4) { //兑换
                        tv_money.setText("¥0.00");
                        tv_gift.setText("[兑换]");
                        tv_gift.setVisibility(View.VISIBLE);
                        tv_price.setText("¥" + goods.getPrice());
                    } else {
                        tv_money.setText("¥" + MathUtil.getDouble6(goods.getPrice() * (goods.getRealQty() - goods.getExchangeCount())));
                        tv_gift.setVisibility(View.GONE);
                    }
                    tv_name.setText(goods.getItemName());
                    tv_itemNo.setText(goods.getItemNo());
                    String unit = goods.getUnit();

                    // When measureFlag is "1" the quantity keeps its decimals; other goods show a
                    // whole number through MathUtil.doubleToInt.
                    if ("1".equals(goods.getMeasureFlag())) {
                        double realQty = MathUtil.getDouble2(goods.getRealQty() - goods.getExchangeCount());
                        tv_count.setText(realQty + (TextUtils.isEmpty(unit) ? "" : unit));
                    } else {
                        int realQty = MathUtil.doubleToInt(goods.getRealQty() - goods.getExchangeCount());
                        tv_count.setText(realQty + (TextUtils.isEmpty(unit) ? "" : unit));
                    }
                    // Bundle lines (promotion sheet starting with "BD") list their child items.
                    // The container is cleared first because holders are reused. Other lines clear
                    // it as well and restore the spec text.
                    if (goods.getPromotionSheetNo() != null && goods.getPromotionSheetNo().startsWith("BD")) { //捆绑套餐
                        layout.setVisibility(View.VISIBLE);
                        tv_retrenchMoney.setVisibility(View.VISIBLE);
                        layout.removeAllViews();
                        tv_itemSize.setTextColor(getResources().getColor(R.color.gray_999));
                        tv_itemSize.setTextSize(13);
                        tv_itemSize.setText("套餐详情:");
                        setChildGoods(layout, goods, tv_retrenchMoney);
                    } else {
                        layout.setVisibility(View.GONE);
                        tv_retrenchMoney.setVisibility(View.GONE);
                        layout.removeAllViews();
                        tv_itemSize.setTextSize(14);
                        tv_itemSize.setTextColor(getResources().getColor(R.color.gray_999));
                        tv_itemSize.setText(goods.getItemSize());
                    }
                    TextView tv_memo = holder.getView(R.id.tv_memo);
                    // setFlags replaces all paint flags, which is why anti-aliasing is switched on
                    // again on the next line.
                    tv_memo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_memo.getPaint().setAntiAlias(true);//抗锯齿
                    tv_memo.setOnClickListener(v -> {
                        Dialog_InputText dialog_inputText = new Dialog_InputText(activity, new Dialog_InputText.IDialogInput() {
                            @Override
                            public void onDialogInput(String text, int type) {
                                // The per-line memo is stored on the Goods object and shown in the
                                // row.
                                goods.setMemo(text);
                                holder.setText(R.id.tv_memo, text);
                            }
                        });
                        dialog_inputText.show("输入商品备注", 0, goods.getMemo());
                    });
                }
            };
            adapter.addHeadView(headView);
            adapter.addFootView(footView);
            lv_goods.setAdapter(adapter);
        }
    }

    /**
     * 设置套餐数据
     *
     * @param layout           套餐明细容器
     * @param bdGoods          套餐商品
     * @param tv_retrenchMoney 优惠金额显示
     */
    final void setChildGoods(LinearLayout layout, Goods bdGoods, TextView tv_retrenchMoney) {
        // Parses itemDetails as a JSON array. Each element becomes a Goods via Gson, with itemQty
        // as the quantity and schemePrice as the price. Any parse error ends the loop silently,
        // keeping the children already added.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The name column has weight 3; the quantity and amount columns have weight 2 each.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .WRAP_CONTENT, 3);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .WRAP_CONTENT, 2);
        List<Goods> childGoods = new ArrayList<>();
        String itemDetails = bdGoods.getItemDetails();
        try {
            JSONArray jsonArray = new JSONArray(itemDetails);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Goods good = Tools.getGson().fromJson(jsonObject.toString(), Goods.class);
                if (good != null) {
                    // getInt truncates a decimal quantity to a whole number.
                    good.setRealQty(jsonObject.getInt("itemQty"));
                    good.setPrice(jsonObject.getDouble("schemePrice"));
                    childGoods.add(good);
                }
            }
        } catch (Exception e) {
        }
        double bdPrice = 0;
        for (int i = 0; i < childGoods.size(); i++) {
            Goods childGood = childGoods.get(i);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setPadding(15, 5, 15, 5);
            linearLayout.setLayoutParams(lp1);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.gray_999));
            textView.setLayoutParams(lp2);
            textView.setText(childGood.getItemName());
            textView.setTextSize(13);
            linearLayout.addView(textView);
            TextView textView1 = new TextView(this);
            textView1.setTextColor(getResources().getColor(R.color.gray_999));
            textView1.setLayoutParams(lp3);
            textView1.setGravity(Gravity.CENTER);
            textView1.setText("" + childGood.getRealQty());
            textView1.setTextSize(13);
            linearLayout.addView(textView1);
            TextView textView2 = new TextView(this);
            textView2.setTextColor(getResources().getColor(R.color.gray_999));
            textView2.setLayoutParams(lp3);
            textView2.setGravity(Gravity.RIGHT);
            textView2.setText("¥" + MathUtil.getDouble2((childGood.getRealQty() * childGood.getPrice())));
            textView2.setTextSize(13);
            linearLayout.addView(textView2);
            layout.addView(linearLayout);
            bdPrice += childGood.getPrice() * childGood.getRealQty();
        }
        // Saving = (sum of child price × qty − bundle price) × (bundle realQty − exchangeCount).
        // Children 2 × 10 and 1 × 15 make 35; with a bundle price of 30 and two bundles, the
        // saving is (35 − 30) × 2 = 10.0.
        tv_retrenchMoney.setText("优惠: " + MathUtil.getDouble2((bdPrice - bdGoods.getPrice()) * (bdGoods.getRealQty() - bdGoods
                .getExchangeCount())) + "元");
    }


    @Override
    public void onSelectCoupon(Coupon coupon) {
        // Recalculates the money with the chosen coupon. Counts and list are left as they are.
        this.coupon = coupon;
        setMoney();
    }

    @Override
    public void onSelectExchangeGoods(List<Goods> exchangeGoodses) {
        // Replaces the goods with the dialog's list and requests the promotions again, with the
        // same 91/new-cart switch as in initGoods.
        this.goodses = exchangeGoodses;
        //如果是91单，是否买赠，兑换，满减，等优惠新流程
        if (AppSetting.isNew91 && AppSetting.isNewCart) {
            presenter.getSettlementPromotionNew(exchangeGoodses, stockType);
        } else {
            presenter.getSettlementPromotion(exchangeGoodses, stockType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Header and footer are inflated detached and attached later by the adapter. Views inside
        // them are looked up on headView or footView, not on the activity.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_charge, null);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_paygoods_memo, null);
        View.OnClickListener onClickListener = initOnClickListener();
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // Hidden until initGoods has goods to show.
        rl_top.setVisibility(View.INVISIBLE);
        rl_pay.setVisibility(View.INVISIBLE);
        rl_balancePay = (RelativeLayout) findViewById(R.id.rl_balancePay);
        rl_prepay = (RelativeLayout) findViewById(R.id.rl_prepay);
        rl_wxpay = (RelativeLayout) findViewById(R.id.rl_wxpay);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_wxpay_liandong = (RelativeLayout) findViewById(R.id.rl_wxpay_liandong);
        rl_alipay_liandong = (RelativeLayout) findViewById(R.id.rl_alipay_liandong);
        rl_yeepay = (RelativeLayout) findViewById(R.id.rl_yeepay);
        rl_ccb = (RelativeLayout) findViewById(R.id.rl_ccb);
        rl_ccbSft = (RelativeLayout) findViewById(R.id.rl_ccbSft);
        rl_cup = (RelativeLayout) findViewById(R.id.rl_cup);
        rl_arrivalpay = (RelativeLayout) findViewById(R.id.rl_arrivalpay);
        ll_useBalance = (LinearLayout) findViewById(R.id.ll_useBalance);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_wxpayPoundage = (TextView) findViewById(R.id.tv_wxpayPoundage);
        tv_alipayPoundage = (TextView) findViewById(R.id.tv_alipayPoundage);
        tv_wxpayPoundage_liandong = (TextView) findViewById(R.id.tv_wxpayPoundage_liandong);
        tv_alipayPoundage_liandong = (TextView) findViewById(R.id.tv_alipayPoundage_liandong);
        tv_yeepayPoundage = (TextView) findViewById(R.id.tv_yeepayPoundage);
        tv_noDiscounts = (TextView) findViewById(R.id.tv_noDiscounts);
        tv_payText = (TextView) findViewById(R.id.tv_payText);
        tv_prepayBalance = (TextView) findViewById(R.id.tv_prepayBalance);
        tv_myPrepayBalance = (TextView) findViewById(R.id.tv_myPrepayBalance);
        // The order must match the indexes initIvPay uses.
        ivPays.add((ImageView) findViewById(R.id.iv_balancePay));
        ivPays.add((ImageView) findViewById(R.id.iv_wxpay));
        ivPays.add((ImageView) findViewById(R.id.iv_alipay));
        ivPays.add((ImageView) findViewById(R.id.iv_yeepay));
        ivPays.add((ImageView) findViewById(R.id.iv_arrivalpay));
        ivPays.add((ImageView) findViewById(R.id.iv_prepay));
        ivPays.add((ImageView) findViewById(R.id.iv_ccb));
        ivPays.add((ImageView) findViewById(R.id.iv_cup));
        ivPays.add((ImageView) findViewById(R.id.iv_ccbSft));
        ivPays.add((ImageView) findViewById(R.id.iv_wxpay_liandong));
        ivPays.add((ImageView) findViewById(R.id.iv_alipay_liandong));
        iv_useBalance = (ImageView) findViewById(R.id.iv_useBalance);
        iv_wxpay_left = (ImageView) findViewById(R.id.iv_wxpay_left);

        //发票类型
        rl_invoice = (RelativeLayout) headView.findViewById(R.id.rl_invoice);
        tv_invoice = (TextView) headView.findViewById(R.id.tv_invoice);
        ll_invoiceNumber = (LinearLayout) headView.findViewById(R.id.ll_invoiceNumber);
        ll_invoiceName = (LinearLayout) headView.findViewById(R.id.ll_invoiceName);
        tv_invoiceName = (TextView) headView.findViewById(R.id.tv_invoiceName);
        tv_invoiceNumber = (TextView) headView.findViewById(R.id.tv_invoiceNumber);
        // The invoice row shows only when the isInvoice setting is "1".
        if ("1".equals(Constant.getCommonSetting().getIsInvoice())) {
            rl_invoice.setVisibility(View.VISIBLE);
        }


        rl_coupon = (RelativeLayout) headView.findViewById(R.id.rl_coupon);
        rl_mj = (RelativeLayout) headView.findViewById(R.id.rl_mj);
        rl_fullGift = (RelativeLayout) headView.findViewById(R.id.rl_fullGift);
        rl_exchange = (RelativeLayout) headView.findViewById(R.id.rl_exchange);
        tv_couponMsg = (TextView) headView.findViewById(R.id.tv_couponMsg);
        tv_checkCoupon = (TextView) headView.findViewById(R.id.tv_checkCoupon);
        tv_mjAmt = (TextView) headView.findViewById(R.id.tv_mjAmt);
        tv_checkFullGift = (TextView) headView.findViewById(R.id.tv_checkFullGift);
        tv_exchangeMsg = (TextView) headView.findViewById(R.id.tv_exchangeMsg);
        tv_checkExchange = (TextView) headView.findViewById(R.id.tv_checkExchange);
        tv_payGoodsCount = (TextView) headView.findViewById(R.id.tv_payGoodsCount);
        tv_payGoodsMoney = (TextView) headView.findViewById(R.id.tv_payGoodsMoney);
        tv_giftCount = (TextView) headView.findViewById(R.id.tv_giftCount);
        tv_exchangeCount = (TextView) headView.findViewById(R.id.tv_exchangeCount);
        tv_discountsMoney = (TextView) headView.findViewById(R.id.tv_discountsMoney);
        //备注
        tv_memo = (TextView) footView.findViewById(R.id.tv_memo);
        lv_goods = (RecyclerView) findViewById(R.id.lv_goods);

        tv_couponText = (TextView) footView.findViewById(R.id.tv_couponText);
        tv_coupon = (TextView) footView.findViewById(R.id.tv_coupon);
        tv_payWay = (TextView) findViewById(R.id.tv_payWay);
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        tv_goodsKind = (TextView) findViewById(R.id.tv_goodsKind);
        tv_goodsCount = (TextView) findViewById(R.id.tv_goodsCount);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_invoice.setOnClickListener(onClickListener);
        rl_balancePay.setOnClickListener(onClickListener);
        rl_prepay.setOnClickListener(onClickListener);
        rl_wxpay.setOnClickListener(onClickListener);
        rl_alipay.setOnClickListener(onClickListener);
        rl_wxpay_liandong.setOnClickListener(onClickListener);
        rl_alipay_liandong.setOnClickListener(onClickListener);
        rl_yeepay.setOnClickListener(onClickListener);
        rl_ccb.setOnClickListener(onClickListener);
        rl_ccbSft.setOnClickListener(onClickListener);
        rl_cup.setOnClickListener(onClickListener);
        rl_arrivalpay.setOnClickListener(onClickListener);
        ll_useBalance.setOnClickListener(onClickListener);
        tv_pay.setOnClickListener(onClickListener);
        tv_checkExchange.setOnClickListener(onClickListener);
        rl_fullGift.setOnClickListener(onClickListener);
        rl_coupon.setOnClickListener(onClickListener);
        rl_mj.setOnClickListener(onClickListener);
        tv_memo.setOnClickListener(onClickListener);
    }

    private void initStartData() {
        // All launch data comes from the "bundle" extra, so the launching screen must pass it.
        items = (String) getIntent().getBundleExtra("bundle").get("items");
        replenishSheet = getIntent().getBundleExtra("bundle").getString("replenishSheet", "");
        itemNos = (String) getIntent().getBundleExtra("bundle").get("itemNos");
        stockType = (String) getIntent().getBundleExtra("bundle").get("stockType");
        sourceNo = (String) getIntent().getBundleExtra("bundle").get("sourceNo");
        couldReplenishment = (String) getIntent().getBundleExtra("bundle").get("couldReplenishment");
        // codPayMzFlag is read once here, while setCount reads the setting directly.
        codPayMzFlag = "1".equals(Constant.getCommonSetting().getCodPayMzFlag());
        if ("0".equals(couldReplenishment)) {
            setTitle("补单结算");
        } else {
            setTitle("订单结算");
        }
        // Defaults to no invoice, which pay() sends as ticketType "0".
        invoiceType = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 赠品选择弹窗显示时屏蔽页面触摸
        if (popSelectFullGiftsNew != null && popSelectFullGiftsNew.isShowing()) return false;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_pay;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing pairs with onPageEnd in onPause under the same page name.
        StatService.onPageStart(this, "订单-结算");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "订单-结算");
    }
}
