/*
 * A merchant home screen that shows store, salesperson and order summaries and routes taps to the
 * rest of the app. init binds the widgets, seeds a date range running from the first day of the
 * current month to today, and fires four presenter queries. The presenter answers through the
 * IMainFraView callbacks (setOrderCount, setSheetAmt, setSalesman, setCouponAndExchangeCount),
 * which fill badges and totals. The fields startDate, endDate and salesmanTel are shared between
 * those callbacks, the date picker listener and onClick. EventBus is registered at the end of init
 * and unregistered in onDestroy, and BaseBean events refresh the order count.
 */
package com.belvonia.mall.ui.main.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.OrderCount;
import com.belvonia.mall.bean.UserMsg;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.about_login.changepass.ChangePassAct;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.goods_sheet.order.Act_Order;
import com.belvonia.mall.ui.home.notice.Act_Notice;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.ui.mine.batch.Act_Batch;
import com.belvonia.mall.ui.mine.box_search.Act_BoxSearch;
import com.belvonia.mall.ui.mine.collect.Act_Collect;
import com.belvonia.mall.ui.mine.coupon.Act_Coupon;
import com.belvonia.mall.ui.mine.display.Act_Display;
import com.belvonia.mall.ui.mine.exchange.Act_Exchange;
import com.belvonia.mall.ui.mine.integral.Act_Integral;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.order_pay.scan_buy.ScanBuyActivity;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.system.DateUtil;
import com.belvonia.mall.utils.system.SystemUtils;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.UserChangePopupWindow;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Serves as the MVP view for MainFraPresenter and also as the listener for custom dialogs and date
 * pickers, so the presenter, the dialogs and DateUtil all call back into this instance.
 */
public class MainFragment extends BaseMVPFragment<IMainFraView, MainFraPresenter>
        implements IMainFraView, Dialog_Custom.ICustomDialog, DateUtil.OnDateSelectListener {
    /**
     * Root of the inflated layout, kept so that init can look up child views after initView has
     * run.
     */
    private View view;
    private TextView tv_msgCount;
    private TextView tv_branchAddress;
    private TextView tv_dfk, tv_dsh, tv_coupon, tv_exchange;
    private TextView tv_branchName, tv_branchNo, tv_box;
    private TextView tv_salesmanName, tv_salesmanTel;//业务员，电话
    private TextView tv_version;
    private View v_box;
    private ImageView iv_mainShop;
    private LinearLayout ll_salesman;
    /**
     * Phone number from the last accepted setSalesman call; it stays null until then, which leaves
     * the call button inert.
     */
    private String salesmanTel;
    private LinearLayout ll_display;
    private LinearLayout ll_serviceTel;
    private TextView tv_invoice;
    private View view_display;

    private LinearLayout ll_curMonthMoneyTop;
    private View view_curMoneyLine;
    private View view_lineTop;
    private LinearLayout ll_curMonthMoney;
    private TextView tv_startDate, tv_endDate;//开始时间，结束时间
    private TextView tv_ztMoney, tv_dhMoney, tv_thMoney;//在途，待货，退货
    /**
     * Range sent to sheetAmtSearch and passed to the order list for the in-transit, pending and
     * return entries; both ends are replaced independently by the date picker callback.
     */
    private String startDate;
    private String endDate;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the fragment base class is responsible for attaching the
        // returned view.
        view = inflater.inflate(R.layout.fra_main, null);
        return view;
    }

    @Override
    public MainFraPresenter initPresenter() {
        return new MainFraPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //隐藏返回键
        hideBack();
        // Every widget must be bound before the presenter calls below, because their callbacks
        // write straight into these fields.
        tv_msgCount = (TextView) view.findViewById(R.id.tv_msgCount);
        tv_branchName = (TextView) view.findViewById(R.id.tv_branchName);
        tv_branchNo = (TextView) view.findViewById(R.id.tv_branchNo);
        tv_box = (TextView) view.findViewById(R.id.tv_box);
        v_box = view.findViewById(R.id.v_box);
        tv_branchAddress = (TextView) view.findViewById(R.id.tv_branchAddress);
        tv_salesmanName = (TextView) view.findViewById(R.id.tv_salesmanName);
        tv_salesmanTel = (TextView) view.findViewById(R.id.tv_salesmanTel);
        ll_salesman = (LinearLayout) view.findViewById(R.id.ll_salesman);
        ll_display = (LinearLayout) view.findViewById(R.id.ll_display);
        view_display = view.findViewById(R.id.line_display);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        ll_serviceTel = (LinearLayout) view.findViewById(R.id.ll_serviceTel);
        tv_invoice = (TextView) view.findViewById(R.id.tv_invoice);
        iv_mainShop = (ImageView) view.findViewById(R.id.iv_mainShop);
        ll_curMonthMoneyTop = (LinearLayout) view.findViewById(R.id.ll_curMonthMoneyTop);
        view_curMoneyLine = (View) view.findViewById(R.id.view_curMoneyLine);
        view_lineTop = (View) view.findViewById(R.id.view_lineTop);
        ll_curMonthMoney = (LinearLayout) view.findViewById(R.id.ll_curMonthMoney);
        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        tv_ztMoney = (TextView) view.findViewById(R.id.tv_ztMoney);
        tv_dhMoney = (TextView) view.findViewById(R.id.tv_dhMoney);
        tv_thMoney = (TextView) view.findViewById(R.id.tv_thMoney);
        tv_dfk = (TextView) view.findViewById(R.id.tv_dfk);
        tv_dsh = (TextView) view.findViewById(R.id.tv_dsh);
        tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tv_exchange = (TextView) view.findViewById(R.id.tv_exchange);

        // Seeds the range from the current date string: the first eight characters are kept and
        // "01" is appended, so for a year-month-day layout like yyyy-MM-dd the start becomes the
        // first day of the current month. A date string shorter than eight characters would make
        // substring throw.
        endDate = DateUtil.getNowDate_24();
        startDate = endDate.substring(0, 8) + "01";
        tv_startDate.setText(startDate);
        tv_endDate.setText(endDate);

        // The invoice entry starts hidden in the layout and appears only when the common setting
        // is exactly "1"; a null setting value also leaves it hidden.
        if ("1".equals(Constant.getCommonSetting().getIsInvoice())) {
            tv_invoice.setVisibility(View.VISIBLE);
        }

        // The box search entry and its divider are hidden here unconditionally, whatever the
        // layout declares.
        tv_box.setVisibility(View.GONE);
        v_box.setVisibility(View.GONE);

        String branchName = Constant.getAdmin().getBranchName();
        // Empty or null branch data hides the row instead of showing a blank label.
        if (!TextUtils.isEmpty(branchName)) {
            tv_branchName.setText(branchName + "");
        } else {
            tv_branchName.setVisibility(View.GONE);
        }

        String branchNo = Constant.getAdmin().getBranchNo();
        if (!TextUtils.isEmpty(branchNo)) {
            tv_branchNo.setText("编号：" + branchNo);
        } else {
            tv_branchNo.setVisibility(View.GONE);
        }

        tv_branchAddress.setText(Constant.getAdmin().getAddress() + Constant.getAdmin().getLocation());
        tv_version.setText(SystemUtils.getAppVerson(getActivity()));

        // The service phone row is shown only when a customer phone exists, so the ll_serviceTel
        // click case always has a number to dial.
        if (!StringUtil.isEmpty(Constant.getAdmin().getCustomerTel())) {
            ll_serviceTel.setVisibility(View.VISIBLE);
        }

        // Four independent requests start here, each filling its own part of the screen when it
        // returns; the month totals use the range seeded above.
        presenter.searchOrderCount();
        presenter.sheetAmtSearch(startDate, endDate);
        presenter.findSalesManInfo();
        presenter.getUnusedCouponsSum();
        // Registered last, once the presenter exists, because the subscriber method calls the
        // presenter.
        EventBus.getDefault().register(this);
    }

    /**
     * A count of zero or less hides the badge; for example 3 shows "3" and 0 hides it.
     */
    public void setMsgCount(int msgCount) {
        if (msgCount <= 0) {
            tv_msgCount.setVisibility(View.GONE);
        } else {
            tv_msgCount.setVisibility(View.VISIBLE);
            tv_msgCount.setText(msgCount + "");
        }
    }

    @Override
    public void setSalesman(String salesmanName, String salesmanTel) {
        // Both name and phone must be present, otherwise nothing changes: the salesman row keeps
        // its layout visibility and salesmanTel stays as it was.
        if (StringUtil.isEmpty(salesmanName) || StringUtil.isEmpty(salesmanTel)) {
            return;
        }
        this.salesmanTel = salesmanTel;
        ll_salesman.setVisibility(View.VISIBLE);
        tv_salesmanName.setText("业务员：" + salesmanName);
        // The label begins with a doubled first character, and the span covers only index 1 (end
        // index 2 is exclusive), painting that second character opaque white.
        SpannableString spannableStringToCall = new SpannableString("电电话：" + salesmanTel);
        spannableStringToCall.setSpan(new ForegroundColorSpan(0xffffffff), 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_salesmanTel.setText(spannableStringToCall);
    }

    @Override
    public void setOrderCount(OrderCount orderCount) {
        // Each badge appears only for a positive count; a zero count hides a badge left visible by
        // an earlier refresh.
        if (orderCount.getUnpay() > 0) {
            tv_dfk.setVisibility(View.VISIBLE);
            tv_dfk.setText(orderCount.getUnpay() + "");
        } else {
            tv_dfk.setVisibility(View.GONE);
        }
        if (orderCount.getUnreceive() > 0) {
            tv_dsh.setVisibility(View.VISIBLE);
            tv_dsh.setText(orderCount.getUnreceive() + "");
        } else {
            tv_dsh.setVisibility(View.GONE);
        }
    }

    @Override
    public void ondataSelectSuccessd(int type, String data) {
        if (type == 0) {
            startDate = data;
        }
        if (type == 1) {
            endDate = data;
        }
        presenter.sheetAmtSearch(startDate, endDate);
    }

    /**
     * One handler for every clickable view in the layout, dispatched on the view id. Entries that
     * need context put it in a Bundle for openActivity.
     */
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_scanBuy:
                // The scanner opens only after the runtime camera permission is granted.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(permissions -> {
                            openActivity(ScanBuyActivity.class, null);
                        })
                        .onDenied(permissions -> {
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.CAMERA)) {
                            }
                        })
                        .start();
                break;
            case R.id.ll_changePas:
                openActivity(ChangePassAct.class, null);
                break;
            case R.id.ll_serviceTel:
                new Dialog_Call(getActivity(), "服务电话：", Constant.getAdmin().getCustomerTel()).showDialog();
                break;
            case R.id.tv_collect:
                openActivity(Act_Collect.class, null);
                break;
            case R.id.ll_coupon:
                openActivity(Act_Coupon.class, null);
                break;
            case R.id.ll_exchange:
                openActivity(Act_Exchange.class, null);
                break;
            case R.id.ll_integral:
                openActivity(Act_Integral.class, null);
                break;
            // The display screen is opened with type "0".
            case R.id.ll_display:
                bundle = new Bundle();
                bundle.putString("type", "0");
                openActivity(Act_Display.class, bundle);
                break;
            case R.id.iv_mainShop:
                // Lists every stored UserMsg row through LitePal; with no rows the tap does
                // nothing. Picking an account does not pass that account on: it opens the login
                // screen and finishes the host activity.
                List<UserMsg> userMsgs = DataSupport.findAll(UserMsg.class);
                if (userMsgs != null && userMsgs.size() > 0) {
                    UserChangePopupWindow userChangePopupWindow = new UserChangePopupWindow(getActivity());
                    userChangePopupWindow.setUserMsgs(userMsgs);
                    userChangePopupWindow.setClickListener(userMsg -> {
                        openActivity(LoginAct.class, null);
                        getActivity().finish();
                    });
                    userChangePopupWindow.showPopupWindow(iv_mainShop);
                }

                break;
            // Each order entry opens the same order list and differs only by supplyFlag: "1", "2",
            // "0", "3", "4" and "5" here, then "6" to "8" below, which also carry the date range.
            case R.id.fl_dfk:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "1");
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.fl_dsh:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "2");
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.tv_allOrder:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "0");
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.fl_ywc:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "3");
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.fl_yqx:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "4");
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.fl_yth:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "5");
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.tv_box:
                openActivity(Act_BoxSearch.class, null);
                break;
            case R.id.tv_balance:
                openActivity(Act_Balance.class, null);
                break;
            case R.id.tv_invoice:
                Intent intent = new Intent(getActivity(), Act_Invoice.class);
                // The invoice screen is opened with an int useType of 1, unlike the other entries,
                // which use openActivity with a Bundle.
                intent.putExtra("useType", 1);
                startActivity(intent);
                break;
            case R.id.tv_batch:
                openActivity(Act_Batch.class, null);
                break;
            case R.id.tv_endDate:
                // Both pickers report back through ondataSelectSuccessd with the type given first.
                // The end picker receives today's date where the start picker receives the current
                // endDate, so the two are given different bounds.
                DateUtil.createStartAndEndTimePick(1, activity, this, endDate, "", DateUtil.getNowDate_24(), false, true, tv_endDate);
                break;
            case R.id.tv_startDate:
                DateUtil.createStartAndEndTimePick(0, activity, this, startDate, "", endDate, false, true, tv_startDate);
                break;
            // These three entries pass the range currently on screen, so the order list matches
            // the totals shown for it.
            case R.id.fl_dh:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "7");
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.fl_zt:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "6");
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.fl_th:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "8");
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                openActivity(Act_Order.class, bundle);
                break;
            case R.id.tv_callPhone:
                // The salesman label text, prefix included, becomes the dialog title; with no
                // accepted salesman phone the tap is ignored.
                if (!StringUtil.isEmpty(salesmanTel)) {
                    String text = tv_salesmanName.getText().toString();
                    new Dialog_Call(getActivity(), text, salesmanTel).showDialog();
                }
                break;
            case R.id.ll_advice:
                String qqExtend = Constant.getCommonSetting().getQqExtend();
                // An empty QQ setting shows a toast and returns, which ends the handler just as
                // break would.
                if (StringUtil.isEmpty(qqExtend)) {
                    ToastUtils.showToast("暂未开通");
                    return;
                }
                // Opening the mqqwpa chat URI throws if no installed app handles the scheme; the
                // catch turns that into an informational dialog instead of a crash.
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqExtend + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new Dialog_Custom(getActivity(), "您没有安装QQ，或QQ版本过低。", "我知道了", 0).showDialog();
                }
                break;
            case R.id.ll_exitLogin:
                // This dialog gets this fragment as its listener and the type 1, which onDismiss
                // checks; the QQ error dialog above uses type 0 and no listener.
                new Dialog_Custom(getActivity(), this, "确定退出登录", "取消", "确定", 1).showDialog();
                break;
            case R.id.rl_message:
                openActivity(Act_Notice.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(int type) {
        if (type == 1) {
            Constant.getCartGoodsesMap().clear();
            AppSetting.changeGoodsItemNo = new StringBuffer();
            AppSetting.changeGoodsRealQty = new StringBuffer();
            SharedUtil.instance().saveBoolean("automaticLogin", false);
            AppManager.finishAllActivity();
            openActivity(LoginAct.class, null);
        }
    }

    /**
     * Delivered on the main thread because the callback updates views; any posted BaseBean,
     * whatever it holds, triggers a fresh order count query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchOrderCountMsg(BaseBean baseBean) {
        presenter.searchOrderCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for an instance that never
        // reached the register call in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setGoods(List<Goods> alData, int total) {

    }

    @Override
    public void setCouponAndExchangeCount(int couponCount, int exchangeCount) {
        if (couponCount > 0) {
            tv_coupon.setText(couponCount + "");
            tv_coupon.setVisibility(View.VISIBLE);
        } else {
            tv_coupon.setVisibility(View.GONE);
        }

        if (exchangeCount > 0) {
            tv_exchange.setText(exchangeCount + "");
            tv_exchange.setVisibility(View.VISIBLE);
        } else {
            tv_exchange.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSheetAmt(double dhMoney, double ztMoney, double thMoney, String displayFlag) {
        ll_curMonthMoneyTop.setVisibility(View.VISIBLE);
        view_curMoneyLine.setVisibility(View.VISIBLE);
        view_lineTop.setVisibility(View.VISIBLE);
        ll_curMonthMoney.setVisibility(View.VISIBLE);
        tv_ztMoney.setText(MathUtil.getDouble2(ztMoney) + "");
        tv_dhMoney.setText(MathUtil.getDouble2(dhMoney) + "");
        tv_thMoney.setText(MathUtil.getDouble2(thMoney) + "");
    }
}
