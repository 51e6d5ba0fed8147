/*
 * Shows the order-placed screen and starts payment according to payWay, taken from the launching
 * intent's bundle. init fills the order number and amount. It then either sets a final state at
 * once (payWay 1 and 5) or asks OrderOkPresenter to start the matching flow. The presenter answers
 * through IOrderOkView: the to* URL methods open Act_YeePay with a tag, and toCupPay launches
 * UPPayAssistEx or sends a request through UnifyPayPlugin, whose outcome returns in onResult. For
 * payWay 8 and 10–14, onRestart asks the presenter for the result, which arrives in cupPayState.
 */
package com.belvonia.mall.ui.order_pay.orderok;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.yeepay.Act_YeePay;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_OrderOk extends BaseMvpActivity<IOrderOkView, OrderOkPresenter> implements IOrderOkView, UnifyPayListener
{
    private Button btn_toHome;
    private Button btn_checkMaster;

    private double realPayAmt;
    private String sheetNo;
    private int payWay;
    private String body;
    private View convertView;
    private TextView tv_payState;
    /**
     * Shared plugin and request: toCupPay sets payChannel on payRequest, and pay() fills payData
     * before sending it through payPlugin.
     */
    private UnifyPayPlugin payPlugin;
    private UnifyPayRequest payRequest;
    /**
     * Last payment JSON received in toCupPay(JSONObject); the private toCupPay() reads "tn" from
     * it or forwards it whole.
     */
    private JSONObject url;
    private String seTypFlag = "";
    private List<Integer> noPayways;
    /**
     * Time of the last back press that showed the toast; 0 until then, so the first press never
     * counts as the second of a pair.
     */
    private long time;
    private TextView tv_loadDetail;

    @Override public OrderOkPresenter initPresenter()
    {
        return new OrderOkPresenter(this);
    }

    @Override protected int initViewId()
    {
        return R.layout.act_orderok;
    }

    @Override protected void onRestart()
    {
        super.onRestart();
        // Showing the buttons on every restart lets the user leave or open the order even if the
        // result query below never answers.
        setButtonVisibilityAndGone(true);
        if (presenter != null)
        {
            if (payWay == 8 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13 || payWay == 14)
            {
                // 银联返回按钮，重刷指令,获取正确支付状态更新UI
                presenter.getUnionPayResult(sheetNo);
            }
        }
    }

    @Override protected void init(Bundle arg)
    {
        noPayways = new ArrayList<>();
        initCupPay();
        setTitle("下单");
        hideBack();
        payPlugin = UnifyPayPlugin.getInstance(this);
        payRequest = new UnifyPayRequest();
        payPlugin.setListener(this);
        // The launching intent must carry a Bundle extra named "bundle"; getBundleExtra returns
        // null otherwise, and these reads throw.
        realPayAmt = getIntent().getBundleExtra("bundle").getDouble("realPayAmt");
        sheetNo = getIntent().getBundleExtra("bundle").getString("sheetNo");
        payWay = getIntent().getBundleExtra("bundle").getInt("payWay");
        body = getIntent().getBundleExtra("bundle").getString("body");
        TextView tv_sheetNo = (TextView) findViewById(R.id.tv_sheetNo);
        TextView tv_realPayAmt = (TextView) findViewById(R.id.tv_realPayAmt);
        tv_payState = (TextView) findViewById(R.id.tv_payState);
        tv_loadDetail = (TextView) findViewById(R.id.tv_loadDetail);
        btn_toHome = (Button) findViewById(R.id.btn_toHome);
        btn_checkMaster = (Button) findViewById(R.id.btn_checkMaster);
        tv_sheetNo.setText(sheetNo);
        tv_realPayAmt.setText("¥" + MathUtil.getDouble2(realPayAmt));
        // The animation covers the text length at this moment, so tv_loadDetail must already hold
        // its text from the layout.
        setLoadDetailJump();
        // payWay 1 and 5 need no outside payment step, so the state and buttons are shown at once;
        // the other branches wait for a presenter callback.
        if (payWay == 1)
        {
            setPayState("储值支付");
            setButtonVisibilityAndGone(true);
        } else if (payWay == 5)
        {
            setPayState("货到付款");
            setButtonVisibilityAndGone(true);
        } else if (payWay == 2)
        {
            // Kept in static Constant fields so the values outlive this activity while the
            // mini-program payment runs.
            Constant.sheetNo = sheetNo;
            Constant.realPayAmt = realPayAmt;
            presenter.wxMiniPay(sheetNo, realPayAmt);
        } else if (payWay == 3)
        {
            // The Alipay route depends on a common setting: "1" selects ysAlipay, any other value
            // the plain alipay call.
            if ("1".equals(Constant.getCommonSetting().getZfbPayWay()))
            {
                presenter.ysAlipay(sheetNo, body, realPayAmt);
            } else
            {
                presenter.alipay(sheetNo, body, realPayAmt);
            }
        } else if (payWay == 4)
        {
            presenter.yeepay(sheetNo, body);
        }else if (payWay == 6)
        {
            presenter.prepay(sheetNo, realPayAmt);
        }else if (payWay == 7)
        {
            presenter.ccb(sheetNo, realPayAmt, body);
        }else if (payWay == 9)
        {
            presenter.ccbsft(sheetNo, realPayAmt, body);
        }else if (payWay == 8 || payWay == 10 || payWay == 11 || payWay == 12 || payWay == 13 || payWay == 14)
        {
            presenter.cup(sheetNo, realPayAmt, body,payWay);
        }
    }

    /**
     * Bound to both buttons by Act_OrderOk_ViewBinding.
     */
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_checkMaster)
        {
            // 查看订单
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", sheetNo);
            openActivity(Act_OrderDetail.class, bundle);
        } else if (id == R.id.btn_toHome)
        {
            // 返回首页
            MainAct.instance.setTabSelection(1);
            openActivity(MainAct.class, null);
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // Two back presses within 3000 ms go home; a slower press only shows the hint
                    // again. Example: presses at t and t+2000 open MainAct; at t and t+4000 the
                    // second press resets time.
                    if (System.currentTimeMillis() - time > 3000)
                    {
                        ToastUtils.showToast("再按一次回到首页");
                        time = System.currentTimeMillis();
                    } else
                    {
                        MainAct.instance.setTabSelection(1);
                        openActivity(MainAct.class, null);
                    }
                    // Consuming the press keeps the default back action from closing this screen;
                    // key-up events and other keys fall through to super.
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void showLoading(String msg)
    {
        // A null or empty message falls back to the default loading text.
        if (StringUtil.isEmpty(msg))
        {
            bShowLoading(true, "正在加载...");
        } else
        {
            bShowLoading(true, msg);
        }
    }

    @Override public void hideLoading()
    {
        bHideLoading();
    }

    /**
     * Any state message also counts as final, so the buttons are revealed.
     */
    @Override public void setPayState(String msg)
    {
        setButtonVisibilityAndGone(true);
        tv_payState.setVisibility(View.VISIBLE);
        tv_payState.setText(msg);
    }

    @Override public void toYeepay(String url)
    {
        toYeePayAct(url, "YEE");
    }

    @Override public void toYSAlipay(String url)
    {
        toYeePayAct(url, "YSZFB");
    }

    @Override public void toPrepay(String url)
    {
        toYeePayAct(url, "YZF");
    }
    @Override public void toCcbpay(String url)
    {
        toYeePayAct(url, "CCB");
    }

    /**
     * One Act_YeePay screen serves several payment pages; the payway tag tells it which, and the
     * order number and amount go along with the URL.
     */
    private void toYeePayAct(String url, String payway)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("payway", payway);
        bundle.putString("sheetNo", sheetNo);
        bundle.putDouble("realPayAmt", realPayAmt);
        openActivity(Act_YeePay.class, bundle);
    }

    @Override public void errorPay(String msg)
    {
        // Only reveals the buttons; the message is not shown here.
        setButtonVisibilityAndGone(true);
    }

    @Override public void toCupPay(JSONObject url)
    {
        this.url = url;
        // For payWay 10, if the UPPay app is not installed, the flow stops after the toast and the
        // stored JSON is not used.
        if (payWay == 10)
        {
            boolean isApk = UPPayAssistEx.checkInstalled(this);
            if (!isApk)
            {
                ToastUtils.showToast("您还未安装云闪付");
                return;
            }
        }
        toCupPay();
    }

    @Override public void cupPayState(String state)
    {
        // 恢复查询结果
        if (!StringUtil.isEmpty(state))
        {
            // Maps the status code to a label: "1" paid, "8" settlement pending, "9" settled,
            // anything else in progress. Example: "9" shows "结算成功（详情请查看订单）". A null or empty state
            // leaves the text unchanged.
            if ("1".equals(state))
            {
                state = "支付成功";
            } else if ("8".equals(state))
            {
                state = "结算结果待查";
            } else if ("9".equals(state))
            {
                state = "结算成功";
            } else
            {
                state = "支付中";
            }
            tv_payState.setText(state + "（详情请查看订单）");
            tv_payState.setVisibility(View.VISIBLE);
        }
    }

    private void initCupPay()
    {
    }

    /**
     * @MainDes: 银联支付方式
     */
    private void toCupPay()
    {
        // If "tn" is missing, the JSONException is only logged and the pay call still runs with
        // this initial value.
        String tn = "空";
        if (payWay == 10)
        {
            try
            {
                tn = url.getString("tn");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            UPPayAssistEx.startPay(this, null, null, tn, "01");
            Log.d("test", "云闪付支付 tn = " + tn);
        } else if (payWay == 11)
        {
            // payWay 11, 12 and 13 differ only in the payChannel set on the shared request before
            // pay().
            payRequest.payChannel = "02";
            pay(url);
        } else if (payWay == 12)
        {
            payRequest.payChannel = "01";
            pay(url);
        } else if (payWay == 13)
        {
            payRequest.payChannel = "03";
            pay(url);
        } else if (payWay == 14)
        {
            if (StringUtil.isEmpty(seTypFlag))
            {
                ToastUtils.showToast("手机Pay不可选");
            }
            try
            {
                tn = url.getString("tn");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            UPPayAssistEx.startSEPay(activity, null, null, tn, "01", seTypFlag);
        }
    }

    private void pay(JSONObject url)
    {
        // The whole JSON is sent as payData; the plugin reports back through onResult.
        payRequest.payData = url.toString();
        ToastUtils.showToast(url.toString());
        payPlugin.sendPayRequest(payRequest);
    }

    private JumpingBeans setLoadDetailJump()
    {
        // 设置字符控制动画
        JumpingBeans jb = JumpingBeans.with(tv_loadDetail).makeTextJump(0, tv_loadDetail.getText().length()).setIsWave(true).setLoopDuration(2000).build();
        return jb;
    }

    private void setButtonVisibilityAndGone(boolean isCompleteState)
    {
        if (isCompleteState)
        {
            btn_toHome.setVisibility(View.VISIBLE);
            btn_checkMaster.setVisibility(View.VISIBLE);
            tv_loadDetail.setVisibility(View.GONE);
        } else
        {
            btn_toHome.setVisibility(View.GONE);
            btn_checkMaster.setVisibility(View.GONE);
            tv_loadDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onResult(String js, String resultJson)
    {
        try
        {
            // "0000" only shows a hint to query the backend; any other code shows resultInfo in a
            // toast (if not empty), a dialog and the status text. A result without a resultInfo
            // key throws, and the exception is only logged.
            if ("0000".equals(js))
            {
                ToastUtils.showToast("请求后台支付结果");
            } else
            {
                JSONObject json = new JSONObject(resultJson);
                String msg = json.getString("resultInfo");
                if (!StringUtil.isEmpty(msg))
                {
                    ToastUtils.showToast(msg);
                }
                Dialog_Custom dialog = new Dialog_Custom(this, msg, "确定", 1);
                dialog.showDialog();
                tv_payState.setText(msg);
                tv_payState.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     *   页面开始统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onPause passes the same page name to onPageEnd so the two calls pair up.
        StatService.onPageStart(this, "下单成功界面");
    }

    /**
     *   页面结束统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "下单成功界面");
    }
}
