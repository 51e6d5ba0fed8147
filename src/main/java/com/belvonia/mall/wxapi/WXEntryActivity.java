/*
 * Shows the outcome screen for a payment handled by WeChat, in one of two modes chosen by
 * AppSetting.PAY_STATE: "0" for an order, anything else for a balance recharge. The same flag
 * picks the layout in initViewId and the setup path in init, so both must read the same value when
 * the activity is created. In order mode it displays Constant.sheetNo and Constant.realPayAmt,
 * asks WXEntryPresenter for the order's paid flag, and shows mini-program pay results from onResp.
 * In recharge mode a handler counts down and then opens the balance screen. Pressing back twice
 * within three seconds, or tapping the home button, returns to the main tab.
 */
package com.belvonia.mall.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.view.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseMvpActivity<IWXEntryView, WXEntryPresenter> implements
        IWXEntryView, IWXAPIEventHandler, View.OnClickListener {
    /**
     * Time of the last back press that showed the toast, in milliseconds; it starts at 0, so the
     * first press is always treated as a first press.
     */
    private long time;
    private TextView tv_payState;//显示此订单支付状态
    private TextView tv_loadDetail;
    private Button btn_toHome, btn_checkMaster;

    private TextView tv_returnBalance, tv_success;

    @Override
    protected int initViewId() {
        // equals is called on PAY_STATE itself, so it must not be null when the activity is
        // created.
        if (AppSetting.PAY_STATE.equals("0")) {
            return R.layout.act_orderok;
        } else {
            return R.layout.act_recharge_return;
        }
    }

    @Override
    public WXEntryPresenter initPresenter() {
        return new WXEntryPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (AppSetting.PAY_STATE.equals("0")) {
            initOrder();
        } else {//否则是充值
            initRecharge();
        }
    }


    /**
     * Seconds left in the recharge countdown; each handler message lowers it by one.
     */
    private int curSecond = 3;
    /**
     * Runs the recharge countdown on the main thread. Starting from 3, messages after 1, 2 and 3
     * seconds show 2, then 1, then reach 0 and open Act_Balance, about three seconds after
     * initRecharge. Each step is scheduled only by the previous one, so removing message 0 (on a
     * tap, on going home, or in onDestroy) stops the chain.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    curSecond--;
                    if (curSecond > 0) {
                        tv_returnBalance.setText("跳转至余额界面： " + curSecond);
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        openActivity(Act_Balance.class, null);
                    }
                    break;
            }
        }
    };

    private void initRecharge() {
        tv_returnBalance = (TextView) findViewById(R.id.tv_returnBalance);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_returnBalance.setOnClickListener(this);
        tv_success.setOnClickListener(this);
        // Starts the countdown; the handler schedules every later step itself.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 初始化订单的
     */
    private void initOrder() {
        setTitle("支付");
        hideBack();

        TextView tv_sheetNo = (TextView) findViewById(R.id.tv_sheetNo);
        TextView tv_realPayAmt = (TextView) findViewById(R.id.tv_realPayAmt);
        tv_payState = (TextView) findViewById(R.id.tv_payState);
        tv_loadDetail = (TextView) findViewById(R.id.tv_loadDetail);
        btn_toHome = (Button) findViewById(R.id.btn_toHome);
        btn_checkMaster = (Button) findViewById(R.id.btn_checkMaster);

        // Sheet number and amount come from the shared Constant fields, not from this activity's
        // intent, so they must be set before this screen opens.
        tv_sheetNo.setText(Constant.sheetNo);
        tv_realPayAmt.setText("¥" + Constant.realPayAmt);

        btn_toHome.setOnClickListener(this);
        btn_checkMaster.setOnClickListener(this);

        // Order mode shows both navigation buttons straight away and hides the loading text.
        btn_toHome.setVisibility(View.VISIBLE);
        btn_checkMaster.setVisibility(View.VISIBLE);
        tv_loadDetail.setVisibility(View.GONE);

        // The result arrives asynchronously through setPayState.
        presenter.getOrderDetail(Constant.sheetNo);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only this response type is handled; any other response leaves the screen unchanged.
        if (resp.getType() == 19) { // 返回的小程序支付结果
            String payResult = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            LogUtils.i(payResult);
            // extMsg codes: "1" means success, "3" failure and "2" cancelled. Any other value,
            // null included, gives an empty message in both the dialog and the status text.
            if ("1".equals(payResult)) {
                payResult = "支付成功";
            } else if ("3".equals(payResult)) {
                payResult = "支付失败";
            } else if ("2".equals(payResult)) {
                payResult = "取消支付";
            } else {
                payResult = "";
            }

            new Dialog_Custom(this, payResult, "确定", 1).showDialog();
            tv_payState.setText(payResult);
            tv_payState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPayState(String acctFlag) {
        tv_payState.setVisibility(View.VISIBLE);
        if ("0".equals(acctFlag)) {
            tv_payState.setText("未支付");
        } else if ("3".equals(acctFlag)) {
            tv_payState.setText("支付中");
        } else {
            tv_payState.setText("已支付");
        }
    }

    /**
     * 按两次返回，回到首页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back key-down events. The first press, or a press more than 3000 ms after the
        // last toast, only warns. A second press within 3000 ms stops the countdown and opens the
        // main screen on tab 1. Example: presses at 10000 and 11500 ms are 1500 ms apart, so the
        // second one goes home.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - time > 3000) {
                ToastUtils.showToast("再按一次回到首页");
                time = System.currentTimeMillis();
            } else {
                mHandler.removeMessages(0);
                MainAct.instance.setTabSelection(1);
                openActivity(MainAct.class, null);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler does not open Act_Balance after this
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkMaster:
                // Order detail receives the sheet number under the key "orderNo".
                Bundle bundle2 = new Bundle();
                bundle2.putString("orderNo", Constant.sheetNo);
                openActivity(Act_OrderDetail.class, bundle2);
                break;
            case R.id.btn_toHome:
                MainAct.instance.setTabSelection(1);
                openActivity(MainAct.class, null);
                break;
            // Either recharge text cancels the countdown before jumping, so Act_Balance is not
            // opened a second time when the countdown runs out.
            case R.id.tv_returnBalance:
            case R.id.tv_success:
                mHandler.removeMessages(0);
                openActivity(Act_Balance.class, null);
                break;
        }
    }
}
