/*
 * Shows one order's details and its status timeline, and drives the follow-up actions: cancel, pay
 * again, urge, confirm receipt, reorder and rate. The order number comes from the intent's
 * "bundle" extra. init and onRestart ask OrderDetailPresenter for both the detail and the flow,
 * and the IOrderDetailView methods setView, setStockType, setOrderGoods and setOrderState put the
 * answers on screen. setView fills the detail tab by running setSupplyFlag, setInvoice and
 * setPayState first, because its later rules read the captions, button texts and payState those
 * helpers leave behind. Button clicks open Dialog_Custom with a type code, and onDismiss turns
 * that code into a presenter call or a finish.
 */
package com.belvonia.mall.ui.goods_sheet.orderdetail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.OrderGoods;
import com.belvonia.mall.bean.OrderState;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.assess.Act_Assess;
import com.belvonia.mall.ui.order_pay.againpay.AgainPayActivity;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.ViewUtils;

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Serves both as the presenter's view and as the Dialog_Custom listener, so dialog dismissals come
 * back to onDismiss here. Much of the screen's state lives in the widgets themselves. Later steps
 * read back texts such as tv_orderType, tv_payWay and the button captions to decide what to show
 * or do, so those captions act as shared state between methods.
 */
public class Act_OrderDetail extends BaseMvpActivity<IOrderDetailView, OrderDetailPresenter> implements IOrderDetailView, Dialog_Custom.ICustomDialog {
    private LinearLayout ll_doOrder, ll_assess, ll_memo, ll_button, ll_invoice, ll_invoiceNumber;
    private NestedScrollView sv_orderDetail;
    private RecyclerView rcv_orderState;
    private RelativeLayout rl_rarePrice, rl_waitPrice, rl_doPrice, rl_vouchersAmt;
    private RatingBar ratingBar;

    private TextView tv_orderDetail, tv_doOrderNo, tv_doPrice, tv_doDate, tv_doTime,
            tv_orderState, tv_orderHintText, tv_invoiceName, tv_invoiceNumber, tv_rarePrice,
            tv_orderNo, tv_date, tv_time, tv_orderType, tv_supplierName,
            tv_supplierAddress, tv_tel, tv_allPrice, tv_couponPrice,
            tv_sheetPrice, tv_alreadyPrice, tv_waitPrice, tv_returnPrice, tv_memo,
            tv_assess, tv_payWay, tv_vouchersAmt, tv_salesman,
            tv_differMoney, tv_haveNum;

    private BaseRecyclerAdapter<OrderState> orderStateAdapter;
    private ListView lv_goods;
    private Button btn_cancelOrder, btn_urgeOrder, btn_againOrder;
    private String orderNo, stockType;
    /**
     * Set only by setPayState and read by setView. Branches that assign nothing leave the value
     * from the previous load, which is 0 before the first load.
     */
    private int payState;//0:未付款，1：付款中，2：已付款
    /**
     * Last order passed to setView. setOrderGoods, setDoOrder, setInvoice, setAssess and the pay
     * click all read it, so they need setView to have run first.
     */
    private Order order;
    /**
     * Kept only when the presenter delivers a non-empty list; it is passed on to AgainPayActivity.
     */
    private List<OrderGoods> orderGoodses;
    /**
     * Copied from the order in setView and shown read-only by setAssess once the order has been
     * rated.
     */
    private float starNum;
    private String evaluationLanguage;
    /**
     * Paid portion before vouchers are added. Because it is a field and is not reset per load, the
     * unpaid non-mixed path leaves the value from the previous load, 0 at first.
     */
    private double alreadyPrice = 0;
    private LinearLayout ll_returnPrice;
    private String replenishFlag;

    @Override
    public OrderDetailPresenter initPresenter() {
        // The presenter is handed this activity as its view.
        return new OrderDetailPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Precondition: the starting intent must carry a Bundle extra named "bundle". Without it,
        // getBundleExtra returns null and this line throws. An empty orderNo skips both loads
        // below and leaves the layout defaults on screen.
        orderNo = getIntent().getBundleExtra("bundle").getString("orderNo");
        replenishFlag = getIntent().getBundleExtra("bundle").getString("replenishFlag");
        LinearLayout ll_orderdetial = findViewById(R.id.ll_yhSheetNo);
        //解决页面初次进来获得焦点的问题
        ll_orderdetial.setFocusable(true);
        ll_orderdetial.setFocusableInTouchMode(true);
        ll_orderdetial.requestFocus();
        tv_orderDetail = findViewById(R.id.tv_orderDetail);
        tv_orderState = findViewById(R.id.tv_orderState);
        rcv_orderState = findViewById(R.id.rcv_orderState);
        sv_orderDetail = findViewById(R.id.sv_orderDetail);
        ll_button = findViewById(R.id.ll_button);
        btn_cancelOrder = findViewById(R.id.btn_cancelOrder);
        btn_urgeOrder = findViewById(R.id.btn_urgeOrder);
        btn_againOrder = findViewById(R.id.btn_againOrder);
        ll_doOrder = findViewById(R.id.ll_doOrder);
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        tv_doOrderNo = findViewById(R.id.tv_doOrderNo);
        tv_doDate = findViewById(R.id.tv_doDate);
        tv_doTime = findViewById(R.id.tv_doTime);
        tv_orderType = findViewById(R.id.tv_orderType);
        tv_salesman = findViewById(R.id.tv_salesman);
        tv_supplierName = findViewById(R.id.tv_supplierName);
        tv_supplierAddress = findViewById(R.id.tv_supplierAddress);
        tv_tel = findViewById(R.id.tv_tel);
        rl_rarePrice = findViewById(R.id.rl_rarePrice);
        rl_waitPrice = findViewById(R.id.rl_waitPrice);
        rl_doPrice = findViewById(R.id.rl_doPrice);
        rl_vouchersAmt = findViewById(R.id.rl_vouchersAmt);
        tv_payWay = findViewById(R.id.tv_payWay);
        tv_allPrice = findViewById(R.id.tv_allPrice);
        tv_couponPrice = findViewById(R.id.tv_couponPrice);
        tv_vouchersAmt = findViewById(R.id.tv_vouchersAmt);
        tv_sheetPrice = findViewById(R.id.tv_sheetPrice);
        tv_alreadyPrice = findViewById(R.id.tv_alreadyPrice);
        tv_doPrice = findViewById(R.id.tv_doPrice);
        tv_rarePrice = findViewById(R.id.tv_rarePrice);
        tv_waitPrice = findViewById(R.id.tv_waitPrice);
        tv_returnPrice = findViewById(R.id.tv_returnPrice);
        ll_returnPrice = findViewById(R.id.ll_returnPrice);
        tv_memo = findViewById(R.id.tv_memo);
        ll_memo = findViewById(R.id.ll_memo);
        ll_invoice = findViewById(R.id.ll_invoice);
        ll_invoiceNumber = findViewById(R.id.ll_invoiceNumber);
        tv_invoiceName = findViewById(R.id.tv_invoiceName);
        tv_invoiceNumber = findViewById(R.id.tv_invoiceNumber);
        tv_haveNum = findViewById(R.id.tv_haveNum);
        tv_differMoney = findViewById(R.id.tv_differMoney);
        ll_assess = findViewById(R.id.ll_assess);
        tv_assess = findViewById(R.id.tv_assess);
        ratingBar = findViewById(R.id.ratingBar);
        tv_orderHintText = findViewById(R.id.tv_orderHintText);
        lv_goods = findViewById(R.id.lv_goods);
        if (!StringUtil.isEmpty(orderNo)) {
            presenter.getOrderDetail(orderNo);
            presenter.getOrderFlow(orderNo);
        }
        // setOrderState uses orderStateAdapter, so this must have run before any timeline data is
        // delivered.
        initRecyclerView();
    }

    @Override
    protected void onRestart() {
        // Reloads detail and flow when the activity comes back after being stopped, for example
        // after returning from a screen opened here. Payment or rating changes then appear without
        // reopening the order.
        if (!StringUtil.isEmpty(orderNo)) {
            presenter.getOrderDetail(orderNo);
            presenter.getOrderFlow(orderNo);
        }
        super.onRestart();
    }

    private void initRecyclerView() {
        RecyManager.setBase(this, rcv_orderState, 0);
        // Draws one timeline row. Row 0 gets the blue dot and hides the connector above it
        // (dlv_up), so the list has no line at the top; every other row gets the gray dot and the
        // connector.
        orderStateAdapter = new BaseRecyclerAdapter<OrderState>(this, R.layout.adapter_orderstate) {
            @Override
            public void convert(BaseRecyclerHolder helper, OrderState item, int position, boolean isScrolling) {
                View v_round = helper.getView(R.id.v_round);
                if (position == 0) {
                    helper.setViewVisible(R.id.dlv_up, View.INVISIBLE);
                    v_round.setBackgroundResource(R.drawable.blue_round);
                } else {
                    helper.setViewVisible(R.id.dlv_up, View.VISIBLE);
                    v_round.setBackgroundResource(R.drawable.gray_round);
                }
                // createDate must contain a space between the date and the time, and the time part
                // needs at least 8 characters; "10:15:30.0" becomes "10:15:30". With no space the
                // split yields one part and dateTime[1] throws.
                String[] dateTime = item.getCreateDate().split(" ");
                helper.setText(R.id.tv_date, dateTime[0]);
                helper.setText(R.id.tv_time, dateTime[1].substring(0, 8));
                helper.setText(R.id.tv_orderState, item.getStatus());
                helper.setText(R.id.tv_stateMsg, item.getOperDesc());
            }
        };
        // Wraps the adapter so rows fade in over 200 ms. setFirstOnly(false) repeats the fade each
        // time a row is bound, not only on its first appearance.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(orderStateAdapter);
        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setDuration(200);
        rcv_orderState.setAdapter(alphaAdapter);
    }

    /**
     * Fills the do-order section and the difference rows; setView calls it only for supply flags
     * 3, 31, 32, 5 and 51. The do-order number, date, time and the tv_differMoney and tv_haveNum
     * labels appear only when transNo is not "ZC", while the price rows below are shown in both
     * cases.
     */
    private void setDoOrder() {
        if (!"ZC".equals(order.getTransNo())) {
            ll_doOrder.setVisibility(View.VISIBLE);
            tv_doOrderNo.setText(order.getDoSheetNo());
            // A non-empty doCreateDate needs at least 19 characters: the date in positions 0-9 and
            // the time in 11-18.
            if (!StringUtil.isEmpty(order.getDoCreateDate())) {
                tv_doDate.setText(order.getDoCreateDate().substring(0, 10));
                tv_doTime.setText(order.getDoCreateDate().substring(11, 19));
            }
            tv_differMoney.setVisibility(View.VISIBLE);
            tv_haveNum.setVisibility(View.VISIBLE);
        }
        rl_doPrice.setVisibility(View.VISIBLE);
        rl_rarePrice.setVisibility(View.VISIBLE);
        // Example: realPayAmt 80, vouchersAmt 5 and doAmt 70 give 80 + 5 − 70 = 15, which then
        // passes through MathUtil.getDouble2 and StringUtil.getIntOrDoubleString.
        tv_rarePrice.setText("¥" + StringUtil.getIntOrDoubleString(MathUtil.getDouble2(
                order.getRealPayAmt() + order.getVouchersAmt() - order.getDoAmt())));
        // doAmt is concatenated as the raw double, without the formatting used for the row above.
        tv_doPrice.setText("¥" + order.getDoAmt());
        double returnPrice = MathUtil.getDouble2(order.getDifferenceAmt());
        // The refund row appears only for a positive difference; zero or negative values leave its
        // visibility unchanged.
        if (returnPrice > 0) {
            ll_returnPrice.setVisibility(View.VISIBLE);
            tv_returnPrice.setText("¥" + returnPrice);

        }
    }

    /**
     * Renders the whole detail tab from one order. The order of steps matters: setSupplyFlag sets
     * tv_orderType and the button captions, setInvoice adjusts ll_button, and setPayState sets
     * tv_payWay and payState. The code below reads those results and then layers further
     * visibility rules, so a later rule overrides an earlier one.
     */
    @Override
    public void setView(Order order) {
        this.order = order;
        tv_orderNo.setText(order.getSheetNo());
        // createDate must have at least 19 characters, with the date in positions 0-9 and the time
        // in 11-18; a shorter value throws here.
        tv_date.setText(order.getCreateDate().substring(0, 10));
        tv_time.setText(order.getCreateDate().substring(11, 19));
        // The memo row is only ever shown here, never hidden, so a memo that was visible stays
        // visible across reloads.
        if (!TextUtils.isEmpty(order.getMemo())) {
            tv_memo.setText(order.getMemo());
            ll_memo.setVisibility(View.VISIBLE);
        }
        starNum = order.getStarNum();
        evaluationLanguage = order.getEvaluationLanguage();
        if ("yewuyuan".equals(order.getSheetSource())) {
            tv_salesman.setVisibility(View.VISIBLE);
            tv_salesman.setText("(平台业务员)");
        } else if ("huozhu".equals(order.getSheetSource())) {
            tv_salesman.setVisibility(View.VISIBLE);
            tv_salesman.setText("(货主业务员)");
        } else {
            tv_salesman.setVisibility(View.GONE);
        }
        setSupplyFlag(order);
        setInvoice();
        setPayState(order);
        String supplierAddress, tel;
        // A "ZC" transNo takes the provider name, address and phone from the supcust fields; any
        // other value uses the yhBranch fields.
        if ("ZC".equals(order.getTransNo())) {
            tv_supplierName.setText("服务商: " + order.getSupcustName());
            supplierAddress = order.getSupcustAddress();
            tel = order.getSupTel();
        } else {
            tv_supplierName.setText("服务商: " + order.getYhBranchName());
            supplierAddress = order.getYhBranchAddress();
            tel = order.getBranchTel();
        }
        // An empty phone or address hides its view, but the text is still set. The "催单" click
        // therefore reads an empty tv_tel and shows its not-found toast. Nothing here shows these
        // views again on a later load.
        if (StringUtil.isEmpty(tel)) {
            tv_tel.setVisibility(View.GONE);
        }
        tv_tel.setText(tel);
        if (StringUtil.isEmpty(supplierAddress)) {
            tv_supplierAddress.setVisibility(View.GONE);
        }
        tv_supplierAddress.setText(supplierAddress);

        tv_allPrice.setText("¥" + order.getOrgiSheetAmt());
        // Discount = original amount − paid − vouchers, for example 100 − 80 − 5 = 15. The sheet
        // price below then shows the payable amount, 80 + 5 = 85.
        tv_couponPrice.setText("¥" + MathUtil.getDouble2(
                order.getOrgiSheetAmt() - order.getRealPayAmt() - order.getVouchersAmt()));
        tv_sheetPrice.setText("¥" + StringUtil.getIntOrDoubleString(order.getRealPayAmt() + order.getVouchersAmt()));
        // The voucher row is shown only for a positive voucher amount.
        if (order.getVouchersAmt() > 0) {
            rl_vouchersAmt.setVisibility(View.VISIBLE);
            tv_vouchersAmt.setText("¥" + StringUtil.getIntOrDoubleString(order.getVouchersAmt()));
        }
        // Paid (payState 2): the paid amount is realPayAmt − codPayAmt, for example 80 − 30 = 50,
        // and the waiting row is hidden. For payWay "0" it is instead codPayAmt − differenceAmt,
        // for example 30 − 5 = 25.
        if (payState == 2) {
            alreadyPrice = MathUtil.getDouble2(order.getRealPayAmt() - order.getCodPayAmt());
            rl_waitPrice.setVisibility(View.GONE);
            if ("0".equals(order.getPayWay())) {
                alreadyPrice = MathUtil.getDouble2(order.getCodPayAmt() - order.getDifferenceAmt());
            }
        } else {
            // Unpaid or paying: the waiting row is shown, and a positive doRealPayAmt replaces
            // realPayAmt as the amount still due.
            double doSheetAmt = order.getDoRealPayAmt();
            rl_waitPrice.setVisibility(View.VISIBLE);
            // For mixed pay ("4"), the stored-value part czPayAmt counts as paid. Example:
            // realPayAmt 100 and czPayAmt 30 show 70 due. A doRealPayAmt of 90 changes that to 90
            // − 30 = 60. A doRealPayAmt of 25 gives a difference ≤ 0, so the row is hidden with
            // its text still 70.
            if ("4".equals(order.getPayWay())) {
                alreadyPrice = MathUtil.getDouble2(order.getCzPayAmt());
                tv_waitPrice.setText("¥" + MathUtil.getDouble2(order.getRealPayAmt() - order.getCzPayAmt()));
                if (doSheetAmt > 0) {
                    if (doSheetAmt - order.getCzPayAmt() > 0) {
                        tv_waitPrice.setText("¥" + MathUtil.getDouble2(doSheetAmt - order.getCzPayAmt()));
                    }
                    if (doSheetAmt - order.getCzPayAmt() <= 0) {
                        rl_waitPrice.setVisibility(View.GONE);
                    }
                }
            } else {
                // Other pay ways show the full amount due and leave alreadyPrice as it was.
                tv_waitPrice.setText("¥" + order.getRealPayAmt());
                if (doSheetAmt > 0) {
                    tv_waitPrice.setText("¥" + doSheetAmt);
                }
            }
        }
        // Vouchers count as paid: alreadyPrice 50 plus vouchersAmt 5 shows 55.
        tv_alreadyPrice.setText("¥" + StringUtil.getIntOrDoubleString(alreadyPrice + order.getVouchersAmt()));
        // Supply flag "5" replaces the paid amount with realPayAmt and hides the waiting row,
        // whatever the pay state.
        if ("5".equals(order.getSupplyFlag())) {
            rl_waitPrice.setVisibility(View.GONE);
            tv_alreadyPrice.setText("¥" + order.getRealPayAmt());
        }
        //51、5已完成 31已装车 32配送中 3配货完成
        if ("51".equals(order.getSupplyFlag()) || "31".equals(order.getSupplyFlag()) ||
                "32".equals(order.getSupplyFlag()) || "5".equals(order.getSupplyFlag()) ||
                "3".equals(order.getSupplyFlag())) {
            setDoOrder();
        }
        if ("0".equals(Constant.getCommonSetting().getYhOrderCancelFlag())) {
            btn_cancelOrder.setVisibility(View.GONE);
        }
        // For "ZC" orders the cancel button is hidden. The reorder button is hidden only if
        // setSupplyFlag captioned it "重下此单", so a "完成收货" caption stays visible.
        if ("ZC".equals(order.getTransNo())) {
            btn_cancelOrder.setVisibility(View.GONE);
            if ("重下此单".equals(btn_againOrder.getText().toString())) {
                btn_againOrder.setVisibility(View.GONE);
            }
        }
        // Online pay, or mixed pay with no cash-on-delivery part, turns the urge button into "去支付"
        // while acctFlag is "0" or "3". The next check does the same for cash on delivery, or
        // mixed pay with codPayAmt ≥ 0, while approveFlag is "0". A mixed order with codPayAmt
        // exactly 0 can match both checks.
        if ("1".equals(order.getPayWay()) || ("4".equals(order.getPayWay()) && order.getCodPayAmt() <= 0)) {
            if ("0".equals(order.getAcctFlag()) || "3".equals(order.getAcctFlag())) {
                btn_urgeOrder.setText("去支付");
            }
        }
        if ("0".equals(order.getPayWay()) || ("4".equals(order.getPayWay()) && order.getCodPayAmt() >= 0)) {
            if ("0".equals(order.getApproveFlag())) {
                btn_urgeOrder.setText("去支付");
            }
        }

        // salesmanFlag "1" hides the pay button, but the salesman block below can show it again.
        if ("1".equals(order.getSalesmanFlag())) {
            if ("去支付".equals(btn_urgeOrder.getText().toString().trim())) {
                btn_urgeOrder.setVisibility(View.GONE);
            }
        }
        setAssess();
        //业务员代下单,业务员代下单未支付才显示
        if (("yewuyuan".equals(order.getSheetSource()) || "huozhu".equals(order.getSheetSource()))
                && "未支付".equals(tv_payWay.getText().toString())) {
            // tv_payWay reads "未支付" only when setPayState picked that label for a salesman order.
            // The cancel button then becomes "加入购物车", which onClick routes to the reorder path.
            // Every other order gets "取消订单" back, the caption onClick checks before cancelling.
            btn_againOrder.setVisibility(View.GONE);
            btn_cancelOrder.setVisibility(View.VISIBLE);
            btn_cancelOrder.setText("加入购物车");
            btn_urgeOrder.setVisibility(View.VISIBLE);
            btn_urgeOrder.setText("去支付");
        } else {
            btn_cancelOrder.setText("取消订单");
        }
        // A cancelled order ("4") repeats the hiding done in setSupplyFlag, because the steps
        // above can show the pay row or the buttons again.
        if ("4".equals(order.getSupplyFlag())) {
            tv_orderType.setText("已取消");
            tv_payWay.setVisibility(View.GONE);
            tv_waitPrice.setVisibility(View.GONE);
            rl_waitPrice.setVisibility(View.GONE);
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Sets tv_payWay's caption and payState from payWay. payWay must be a numeric string, since
     * Integer.valueOf throws otherwise. Codes outside 0-5 change nothing. For cash on delivery
     * only acctFlag "2" counts as paid; for online pay "0" is unpaid, "3" is paying and any other
     * value is paid.
     */
    private void setPayState(Order order) {
        switch (Integer.valueOf(order.getPayWay())) {
            case 0:                                //货到付款
                // Orders not from a salesman source always show cash on delivery, with the COD
                // amount due until acctFlag reaches "2".
                if (!"yewuyuan".equals(order.getSheetSource()) && !"huozhu".equals(order.getSheetSource())) {
                    tv_payWay.setText("货到付款");
                    if (!"2".equals(order.getAcctFlag())) {//未付款
                        rl_waitPrice.setVisibility(View.VISIBLE);
                        tv_waitPrice.setText("¥" + order.getCodPayAmt());
                    } else {
                        payState = 2;
                    }
                } else {
                    // Salesman orders with acctFlag and approveFlag both "0" get the exact caption
                    // "未支付", which setView's salesman block compares against.
                    if ("0".equals(order.getAcctFlag()) && "0".equals(order.getApproveFlag())) {    //业务未支付
                        tv_payWay.setText("未支付");
                        payState = 0;
                    } else {
                        tv_payWay.setText("货到付款");
                        if (!"2".equals(order.getAcctFlag())) {//未付款
                            rl_waitPrice.setVisibility(View.VISIBLE);
                            tv_waitPrice.setText("¥" + order.getCodPayAmt());
                        } else {
                            payState = 2;
                        }
                    }
                }
                break;
            case 1:                                //在线支付
                if ("0".equals(order.getAcctFlag())) {//未付款
                    tv_payWay.setText("在线支付(未付款)");
                    payState = 0;
                } else if ("3".equals(order.getAcctFlag())) {//付款中
                    tv_payWay.setText("在线支付(付款中)");
                    payState = 1;
                } else {
                    payState = 2;
                    tv_payWay.setText("在线支付(已付款)");
                }
                break;
            // The stored-value, points and voucher pay ways are always treated as paid.
            case 2:
                tv_payWay.setText("储值支付");
                payState = 2;
                break;
            case 3:
                tv_payWay.setText("积分支付");
                payState = 2;
                break;
            case 5:
                tv_payWay.setText("兑换券");
                payState = 2;
                break;
            case 4:                                //混合支付
                // The hint starts as unpaid and is appended to the caption below. Unpaid covers
                // acctFlag "0" with approveFlag "0" or "1"; acctFlag "0" with any other
                // approveFlag falls through to paid.
                String hint = "(未付款)";
                if ("0".equals(order.getAcctFlag()) && "0".equals(order.getApproveFlag())) {//未付款
                    payState = 0;
                } else if ("3".equals(order.getAcctFlag())) {//付款中
                    payState = 1;
                    hint = "(付款中)";
                } else if ("0".equals(order.getAcctFlag()) && "1".equals(order.getApproveFlag())) {//未付款
                    payState = 0;
                } else {
                    payState = 2;
                    rl_waitPrice.setVisibility(View.GONE);
                    hint = "(已付款)";
                }
                // A positive codPayAmt shows the COD amount in the waiting row even when the order
                // counts as paid, overriding the hide above. If neither codPayAmt nor onlinePayAmt
                // is positive, tv_payWay keeps its previous caption.
                if (order.getCodPayAmt() > 0) {
                    //货到付款
                    tv_payWay.setText("混合货到付款" + hint);
                    rl_waitPrice.setVisibility(View.VISIBLE);
                    tv_waitPrice.setText("¥" + order.getCodPayAmt());
                } else if (order.getOnlinePayAmt() > 0) {
                    //在线支付
                    tv_payWay.setText("混合在线支付" + hint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the rating area only when setSupplyFlag has captioned the order "已完成" (flags 5 and 51)
     * and routeSendMan is set. It relies on setSupplyFlag having already run in this load.
     */
    private void setAssess() {
        if ("已完成".equals(tv_orderType.getText().toString()) && !TextUtils.isEmpty(order.getRouteSendMan())) {
            ll_assess.setVisibility(View.VISIBLE);
            // No evaluation yet: the text becomes a link that opens Act_Assess with the sheet
            // number and routeSendMan. The link works only when both branchRule and shopRule are
            // non-empty; otherwise a toast names the missing rule.
            if (TextUtils.isEmpty(order.getIsEvaluation())) {
                tv_assess.setText(R.string.assess_order);
                tv_assess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(order.getBranchRule())) {
                            ToastUtils.showToast( "该配送员没有设置积分规则~");
                        } else if (TextUtils.isEmpty(order.getShopRule())) {
                            ToastUtils.showToast( "该门店没有设置积分规则~");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("sheetNo", order.getSheetNo());
                            bundle.putString("routeSendMan", order.getRouteSendMan());
                            openActivity(Act_Assess.class, bundle);
                        }
                    }
                });
            } else {
                // Evaluated: the saved words are shown with the click listener removed, so they
                // can't be rated again. The rating bar appears even when the words are hidden.
                if ("1".equals(order.getIsEvaluation())) {
                    // A missing or blank evaluationLanguage hides the text view.
                    if (evaluationLanguage == null || TextUtils.isEmpty(evaluationLanguage.trim())) {
                        tv_assess.setVisibility(View.GONE);
                    } else {
                        tv_assess.setText(evaluationLanguage);
                        tv_assess.setOnClickListener(null);
                    }
                    ratingBar.setRating(starNum);
                    ratingBar.setVisibility(View.VISIBLE);
                } else if ("2".equals(order.getIsEvaluation())) {//默认评价
                    tv_assess.setText("该订单已默认评价");
                }
            }
        }
    }

    /**
     * Shows the invoice box for a non-empty ticketType other than "0", and type "1" hides the
     * tax-number row. Taxpayer and tax number are written only when non-empty, so empty values
     * leave the layout text. This method also decides the visibility of the action-button bar.
     */
    private void setInvoice() {
        String ticketType = order.getTicketType();
        if (!StringUtil.isEmpty(ticketType)&&!"0".equals(ticketType)) {
            ll_invoice.setVisibility(View.VISIBLE);
            if ("1".equals(ticketType)) {
                ll_invoiceNumber.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(order.getTaxpayer())) {
                tv_invoiceName.setText(order.getTaxpayer());
            }
            if (!StringUtil.isEmpty(order.getTaxNumber())) {
                tv_invoiceNumber.setText(order.getTaxNumber());
            }
        }
        // approveFlag "0" hides the invoice box even when the ticket type would show it.
        if ("0".equals(order.getApproveFlag())) {
            ll_invoice.setVisibility(View.GONE);
        }
        // Orders from "erp" or "hzerp" lose the action-button bar. The rule below runs afterwards
        // and can show the bar again for supply flags 3 and 31.
        if ("erp".equals(order.getSheetSource()) || "hzerp".equals(order.getSheetSource())) {
            ll_button.setVisibility(View.GONE);
        }
        if ("0".equals(Constant.getCommonSetting().getWlStatus()) || "ZC".equals(order.getTransNo())) {
            if ("3".equals(order.getSupplyFlag()) || "31".equals(order.getSupplyFlag())) {
                ll_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps supplyFlag to the status caption and to the three buttons' visibility and captions.
     * Flag "9" and unknown values set only the caption and leave the buttons as they were; unknown
     * flags read "未提交". For 3, 31 and 32 the reorder button becomes "完成收货" only when wlStatus is
     * "0" or transNo is "ZC", and is hidden otherwise.
     */
    private void setSupplyFlag(Order order) {
        if ("1".equals(order.getSupplyFlag())) {
            // Flag "1" reads as unsubmitted while approveFlag is "0" and as submitted otherwise;
            // either way the reorder button is hidden.
            if ("0".equals(order.getApproveFlag())) {
                tv_orderType.setText("未提交");
            } else {
                tv_orderType.setText("已提交");
            }
            btn_againOrder.setVisibility(View.GONE);
        } else if ("2".equals(order.getSupplyFlag())) {
            tv_orderType.setText("已拣货");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.VISIBLE);
            btn_againOrder.setVisibility(View.GONE);
        } else if ("3".equals(order.getSupplyFlag())) {
            tv_orderType.setText("配货完成");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            if ("0".equals(Constant.getCommonSetting().getWlStatus()) || "ZC".equals(order.getTransNo())) {
                btn_againOrder.setVisibility(View.VISIBLE);
                btn_againOrder.setText("完成收货");
            } else {
                btn_againOrder.setVisibility(View.GONE);
            }
        } else if ("4".equals(order.getSupplyFlag())) {
            // Cancelled orders hide the pay information and offer only the reorder button,
            // captioned "重下此单" so that onClick's reorder branch handles it.
            tv_orderType.setText("已取消");
            tv_payWay.setVisibility(View.GONE);
            tv_waitPrice.setVisibility(View.GONE);
            rl_waitPrice.setVisibility(View.GONE);
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.VISIBLE);
            btn_againOrder.setText("重下此单");
        } else if ("5".equals(order.getSupplyFlag())) {
            tv_orderType.setText("已完成");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.VISIBLE);
            btn_againOrder.setText("重下此单");
        } else if ("6".equals(order.getSupplyFlag())) {
            tv_orderType.setText("拣货中");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.VISIBLE);
            btn_againOrder.setVisibility(View.GONE);
        } else if ("7".equals(order.getSupplyFlag())) {
            tv_orderType.setText("退货中");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.GONE);
        } else if ("8".equals(order.getSupplyFlag())) {
            tv_orderType.setText("退货完成");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.GONE);
        } else if ("9".equals(order.getSupplyFlag())) {
            tv_orderType.setText("驳回");
        } else if ("31".equals(order.getSupplyFlag())) {
            //已装车
            tv_orderType.setText("已装车");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.VISIBLE);
            if ("ZC".equals(order.getTransNo())||"0".equals(Constant.getCommonSetting().getWlStatus())) {
                btn_againOrder.setVisibility(View.VISIBLE);
                btn_againOrder.setText("完成收货");
            } else {
                btn_againOrder.setVisibility(View.GONE);
            }
        } else if ("32".equals(order.getSupplyFlag())) {
            //配送中
            tv_orderType.setText("配送中");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.VISIBLE);
            if ("ZC".equals(order.getTransNo())||"0".equals(Constant.getCommonSetting().getWlStatus())) {
                btn_againOrder.setVisibility(View.VISIBLE);
                btn_againOrder.setText("完成收货");
            } else {
                btn_againOrder.setVisibility(View.GONE);
            }
        } else if ("51".equals(order.getSupplyFlag())) {
            //已完成
            tv_orderType.setText("已完成");
            btn_cancelOrder.setVisibility(View.GONE);
            btn_urgeOrder.setVisibility(View.GONE);
            btn_againOrder.setVisibility(View.VISIBLE);
            btn_againOrder.setText("重下此单");
        } else {
            tv_orderType.setText("未提交");
        }
    }

    @Override
    public void setOrderGoods(List<OrderGoods> orderGoodslist) {
        if (!ArrayUtil.isEmpty(orderGoodslist)) {
            this.orderGoodses = orderGoodslist;
            OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(this, orderGoodslist, stockType);
            if ("8".equals(order.getSupplyFlag()) || "51".equals(order.getSupplyFlag()) ||
                    "31".equals(order.getSupplyFlag()) || "5".equals(order.getSupplyFlag()) ||
                    "3".equals(order.getSupplyFlag())) {
                goodsAdapter.setHaveTransNo(true);
                goodsAdapter.setSupplyFlag(order.getSupplyFlag());
            }
            lv_goods.setAdapter(goodsAdapter);
            ViewUtils.setListViewHeight(lv_goods);
        }
    }

    @Override
    public void setOrderState(List<OrderState> datas) {
        // An empty list keeps the timeline rows already shown.
        if (!ArrayUtil.isEmpty(datas)) {
            orderStateAdapter.setData(datas);
        }
    }

    @Override
    public void cancelOrderSuccess() {
        // Dialog type 2 makes onDismiss finish the activity.
        new Dialog_Custom(this, "订单已取消，请在“已取消列表中查看”", "我知道了", 2).showDialog();
    }

    @Override
    public void cancelOrderFail(String msg) {
        // Type 5 has no case in onDismiss, so dismissing this dialog starts no further action
        // here.
        new Dialog_Custom(this, msg, "我知道了", 5).showDialog();
    }

    @Override
    public void submitReceiveOrderSuccess() {
        // Reloads detail and flow so the new status and buttons appear.
        ToastUtils.showToast( "收货完成");
        presenter.getOrderDetail(orderNo);
        presenter.getOrderFlow(orderNo);
    }

    @Override
    public void againOrderSuccess() {
        // Opens MainAct and then switches it to tab 3 through its static instance, which must be
        // non-null at this point.
        openActivity(MainAct.class, null);
        MainAct.instance.setTabSelectionItem(3);
    }

    @Override
    public void setStockType(String stockType) {
        // Stored for setOrderGoods and the pay bundle. It must arrive before setOrderGoods to
        // reach the goods adapter.
        this.stockType = stockType;
    }

    @Override
    public void showLoading() {
        bShowLoading(false,"正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void onDismiss(int dialogType) {
        // Turns the type code of a closed Dialog_Custom into an action. Codes 1, 3 and 4 call the
        // presenter with this order number, 2 closes the screen, and any other code is ignored.
        switch (dialogType) {
            case 1:    //取消订单确认
                presenter.cancelOrder(orderNo);
                break;
            case 2:    //取消订单成功
                finish();
                break;
            case 3:    //确认收货
                presenter.submitReceiveOrder(orderNo);
                break;
            case 4:    //重下此单
                presenter.againOrder(orderNo);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches by view id. The button branches choose their action from the caption that
     * setSupplyFlag and setView left on the button, so any caption change there must be matched
     * here.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_againOrder://重下此单
                // "完成收货" opens dialog type 3. "重下此单" or "去下单" opens type 4. Any other caption does
                // nothing.
                if ("完成收货".equals(btn_againOrder.getText().toString())) {//确认收货
                    StatService.onEvent(this, "sureOrder", "确认收货");
                    new Dialog_Custom(this, "请确定您已收货无误", "取消", "确定", 3).showDialog();
                } else if ("重下此单".equals(btn_againOrder.getText().toString()) || "去下单".equals(btn_againOrder.getText().toString())) {
                    StatService.onEvent(this, "againOrder", "重下此单");
                    new Dialog_Custom(this, "此单商品将和购物车商品合并", "取消", "确定", 4).showDialog();
                }
                break;

            case R.id.btn_cancelOrder:
                // The "加入购物车" caption set in setView falls into the else branch, which merges the
                // order into the cart just like the reorder button.
                if ("取消订单".equals(btn_cancelOrder.getText())) {
                    new Dialog_Custom(this, "确定要取消此订单？", "取消", "确定", 1).showDialog();
                    StatService.onEvent(this, "cancelOrder", "取消订单");
                } else {
                    StatService.onEvent(this, "againOrder", "重下此单");
                    new Dialog_Custom(this, "此单商品将和购物车商品合并", "取消", "确定", 4).showDialog();
                }

                break;
            case R.id.btn_urgeOrder:
                if ("去支付".equals(btn_urgeOrder.getText().toString())) {
                    // The admin's branchApproveSwitch "0" blocks paying again before anything is
                    // opened.
                    if ("0".equals(Constant.getAdmin().getBranchApproveSwitch())) {
                        ToastUtils.showToast( "已关闭下单自动审核，不能再支付");
                        return;
                    }
                    // AgainPayActivity receives the order, the goods list, the order's own
                    // replenishFlag and stockType. The goods list is cast to Serializable, so the
                    // stored list object must implement it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    bundle.putSerializable("orderGoodses", (Serializable) orderGoodses);
                    bundle.putString("replenishFlag", order.getReplenishFlag());
                    bundle.putString("stockType", stockType);
                    openActivity(AgainPayActivity.class, bundle);
                    StatService.onEvent(this, "againPay", "再支付");
                } else if ("催单".equals(btn_urgeOrder.getText().toString())) {

                    StatService.onEvent(this, "reminder", "催单");
                    // The phone is read from tv_tel even if that view is hidden; an empty value
                    // stops here with a toast.
                    if (StringUtil.isEmpty(tv_tel.getText().toString().trim())) {
                        ToastUtils.showToast( "对不起，没找到供应商电话！");
                        return;
                    }
                    new Dialog_Call(this, tv_supplierName.getText().toString(),
                            tv_tel.getText().toString().trim()).showDialog();
                }
                break;

            case R.id.tv_orderDetail://订单详情
                // Tab switch: highlights the detail tab, shows the scroll view and hides the
                // timeline. The tv_orderState branch below does the reverse.
                tv_orderDetail.setTextColor(ContextCompat.getColor(this, R.color.themeCorlor));
                tv_orderDetail.setBackgroundResource(R.drawable.bg_left_round_yes);
                tv_orderState.setTextColor(ContextCompat.getColor(this, R.color.themeTextCorlor));
                tv_orderState.setBackgroundResource(R.drawable.bg_right_round_no);
                sv_orderDetail.setVisibility(View.VISIBLE);
                rcv_orderState.setVisibility(View.GONE);
                break;

            case R.id.tv_orderState://订单跟踪
                tv_orderDetail.setTextColor(ContextCompat.getColor(this, R.color.themeTextCorlor));
                tv_orderDetail.setBackgroundResource(R.drawable.bg_left_round_no);
                tv_orderState.setTextColor(ContextCompat.getColor(this, R.color.themeCorlor));
                tv_orderState.setBackgroundResource(R.drawable.bg_right_round_yes);
                sv_orderDetail.setVisibility(View.GONE);
                rcv_orderState.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_tel://打电话
                // Opens the call dialog with the provider caption and the phone text as displayed.
                new Dialog_Call(this, tv_supplierName.getText().toString(), tv_tel.getText().toString()).showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end use the same page name, so StatService can pair them.
        StatService.onPageStart(this, "订单详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "订单详情");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_orderdetial;
    }
}
