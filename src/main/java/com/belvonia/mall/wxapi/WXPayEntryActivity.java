/*
 * Runs a WeChat app payment for either an order or a recharge, chosen by AppSetting.PAY_STATE ("0"
 * means order), and shows its result. init reads the amounts and ids from the intent's "bundle"
 * extra and asks WXPayEntryPresenter for signed pay parameters. The presenter calls setApi with
 * the returned app id before sending the pay request, and calls noIWXPay on any failure. When
 * WeChat reports back, the result intent is handed to api, which calls onResp to fill in the
 * status and buttons. The double-press back rule applies only in order mode.
 */
package com.belvonia.mall.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.utils.view.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.frakbot.jumpingbeans.JumpingBeans;

public class WXPayEntryActivity extends BaseMvpActivity<IWXPayEntryView,
        WXPayEntryPresenter> implements IWXAPIEventHandler, IWXPayEntryView {

    /**
     * Created in setApi and null until the presenter has received pay parameters; while it is
     * null, onNewIntent ignores incoming intents.
     */
    private IWXAPI api;
    private long time;
    private TextView tv_payState;//显示此订单支付状态
    private TextView tv_loadDetail, tv_order_save;
    private Button btn_toHome, btn_checkMaster;
    private LinearLayout ll_sheetNo;

    private double realPayAmt;
    private double poundage;
    private String sheetNo;
    private String body;

    private String recharge_id;
    private double czAmt;
    private int curSecond = 3;

    @Override
    protected int initViewId() {
        return R.layout.act_orderok;
    }

    @Override
    public WXPayEntryPresenter initPresenter() {
        return new WXPayEntryPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView tv_sheetNo = (TextView) findViewById(R.id.tv_sheetNo);
        TextView tv_realPayAmt = (TextView) findViewById(R.id.tv_realPayAmt);
        ll_sheetNo = (LinearLayout) findViewById(R.id.ll_sheetNo);

        tv_payState = (TextView) findViewById(R.id.tv_payState);
        tv_order_save = (TextView) findViewById(R.id.tv_order_save);
        tv_loadDetail = (TextView) findViewById(R.id.tv_loadDetail);
        btn_toHome = (Button) findViewById(R.id.btn_toHome);
        btn_checkMaster = (Button) findViewById(R.id.btn_checkMaster);

        hideBack();

        // Every extra below is read from the Bundle stored under "bundle", so the starting intent
        // must carry that Bundle.
        if (AppSetting.PAY_STATE.equals("0")) {
            setTitle("下单");
            realPayAmt = getIntent().getBundleExtra("bundle").getDouble("realPayAmt");
            poundage = getIntent().getBundleExtra("bundle").getDouble("poundage");
            sheetNo = getIntent().getBundleExtra("bundle").getString("sheetNo");
            body = getIntent().getBundleExtra("bundle").getString("body");

            tv_sheetNo.setText(sheetNo);
            tv_realPayAmt.setText("¥" + realPayAmt);

            presenter.wxpay(sheetNo, body, realPayAmt);
        } else {//否则是充值
            setTitle("充值");
            // Recharge mode has no sheet number, so its row and the order note are hidden.
            ll_sheetNo.setVisibility(View.GONE);
            tv_order_save.setVisibility(View.GONE);
            realPayAmt = getIntent().getBundleExtra("bundle").getDouble("realPayAmt");
            recharge_id = getIntent().getBundleExtra("bundle").getString("recharge_id");
            body = getIntent().getBundleExtra("bundle").getString("body");
            czAmt = getIntent().getBundleExtra("bundle").getDouble("czAmt");

            tv_realPayAmt.setText("¥" + realPayAmt);
            presenter.getRechargePayParameters(recharge_id, realPayAmt, body);
        }
        // Animates the loading text shown while waiting for WeChat.
        setLoadDetailJump();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, which setApi also reads.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(final BaseResp resp) {
        String payState = "";
        String btnStr = "返回充值界面";

        // errCode 0 is success, -1 is failure and -2 is cancel; any other code leaves both the
        // status text and the button label empty.
        if (resp.errCode == 0) {
            payState = "支付成功";
            btnStr = "返回余额界面";
        } else if (resp.errCode == -1) {
            payState = "支付失败";
        } else if (resp.errCode == -2) { // 取消支付
            payState = "已取消支付";
        } else {
            btnStr = "";
        }

        tv_payState.setText(payState);
        tv_payState.setVisibility(View.VISIBLE);
        // Passing true shows both buttons in either mode; recharge mode then hides btn_toHome
        // below.
        setButtonVisibilityAndGone(true);
        if (AppSetting.PAY_STATE.equals("0")) {
            new Dialog_Custom(this, payState, "确定", 1).showDialog();
        } else {
            btn_toHome.setVisibility(View.GONE);
            btn_checkMaster.setText(btnStr);
            // Replaces the listener bound by WXPayEntryActivity_ViewBinding, so in recharge mode
            // this button no longer opens order detail. On success it goes to Act_Balance; any
            // other result finishes back to the recharge screen.
            btn_checkMaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resp.errCode == 0) {
                        openActivity(Act_Balance.class, null);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Reached through the listeners set in WXPayEntryActivity_ViewBinding; sheetNo is only set in
     * order mode.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_checkMaster:
                Bundle bundle2 = new Bundle();
                bundle2.putString("orderNo", sheetNo);
                openActivity(Act_OrderDetail.class, bundle2);
                break;
            case R.id.btn_toHome:
                MainAct.instance.setTabSelection(1);
                openActivity(MainAct.class, null);
                break;
        }
    }

    /**
     * 按两次返回，回到首页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Recharge mode passes the back key to the default handling; order mode uses the same 3000
        // ms double-press rule as WXEntryActivity.
        if (AppSetting.PAY_STATE.equals("0")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - time > 3000) {
                    ToastUtils.showToast("再按一次回到首页");
                    time = System.currentTimeMillis();
                } else {
                    MainAct.instance.setTabSelection(1);
                    openActivity(MainAct.class, null);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void setApi(String appId) {
        // Must run before the pay request is sent, so that a returning result intent finds api. It
        // also hands the current intent to the SDK, which calls onResp if that intent holds a
        // response.
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void noIWXPay() {
        // Order mode just reveals the navigation buttons; recharge mode swaps them for a tappable
        // failure message that finishes this screen.
        if (AppSetting.PAY_STATE.equals("0")) {
            setButtonVisibilityAndGone(true);
        } else {
            setButtonVisibilityAndGone(false);
            tv_loadDetail.setText("支付失败，点击返回充值界面");
            tv_loadDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void setButtonVisibilityAndGone(boolean isOrder) {
        if (isOrder) {
            btn_toHome.setVisibility(View.VISIBLE);
            btn_checkMaster.setVisibility(View.VISIBLE);
            tv_loadDetail.setVisibility(View.GONE);
        } else {
            btn_toHome.setVisibility(View.GONE);
            btn_checkMaster.setVisibility(View.GONE);
            tv_loadDetail.setVisibility(View.VISIBLE);
        }
    }

    private JumpingBeans setLoadDetailJump() {
        // Makes every character jump in a wave with a 2000 ms loop; the range is fixed to the text
        // length at the moment of the call.
        return JumpingBeans.with(tv_loadDetail).
                makeTextJump(0, tv_loadDetail.getText().length()).
                setIsWave(true).setLoopDuration(2000).
                build();
    }
}
