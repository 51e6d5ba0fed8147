/*
 * Fetches recharge tiers and runs the two payment routes for the recharge screen.
 * getRechargeSetting appends server tiers to rechargeBeans, which the activity has already seeded
 * with a blank first entry, and passes the list to the view even after errors. wxMiniPay opens a
 * WeChat mini program with the order details in its path. getRechargePayParameters asks the server
 * for Alipay order data, runs the blocking Alipay call on a new thread and hands the result to
 * mHandler. orderInfoV2 is shared by that thread and the handler, and it decides which Alipay call
 * and which result parser are used.
 */
package com.belvonia.mall.ui.mine.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.RechargeBean;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.PayResult;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargePresenter extends BasePresenter<IRechargeView> {
    private RxAppCompatActivity activity;

    /**
     * Package-private so the activity can add its blank entry before the request; in this class
     * tiers are only appended to it.
     */
    List<RechargeBean> rechargeBeans = new ArrayList<>();

    public RechargePresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getRechargeSetting() {
        OpickLoader.onPost(activity, RequestsURL.getRechargeSetting(), RequestsURL.getBaseMap(), new DefaultObserver<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // bean.getData is turned back into JSON and parsed as a RechargeBean list; a
                    // failed parse leaves only the entries already present.
                    rechargeBeans.addAll(Tools.getGson().<List<RechargeBean>>fromJson(Tools.getGson().toJson(bean.getData()), new TypeToken<List<RechargeBean>>() {
                    }.getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.setRechargeData(rechargeBeans);
            }

            @Override
            public void onFail(BaseBean bean) {

                ToastUtils.showToast("充值列表请求失败" + bean.getMsg());
                // The view is still called on failure, so the screen shows the tiers it has or its
                // no-tiers dialog.
                mView.setRechargeData(rechargeBeans);
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtils.showToast("充值列表请求错误" + msg);
                mView.setRechargeData(rechargeBeans);
            }
        });
    }
    public void wxMiniPay(String dcBranchNo, double realPayAmt, String id) {
        String branchNo = Constant.getAdmin().getBranchNo();

        String appId = Constant.getCommonSetting().getWxAppId();
        // The app id is registered before sending; if WeChat is not installed, the request is
        // dropped after a toast.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appId);
        msgApi.registerApp(appId);


        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constant.getCommonSetting().getWxMiniOrginId();

        // For example, a tier with id 7 paying 100 gives pay_amt=100.0 and recharge_id=7; the
        // free-amount tile sends an empty recharge_id.
        req.path = Constant.getCommonSetting().getWxMiniPayUrl() + "?platform=1&username=" + Constant.getAdmin().getUsername() + "&pay_amt=" + realPayAmt+ "&dc_branch_no=" + dcBranchNo + "&branch_no=" + branchNo+ "&payType=CZ"+ "&recharge_id="+ id;

        req.miniprogramType = AppSetting.miniPayType;
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.showToast("没有安装微信");
            return;
        }
        msgApi.sendReq(req);
    }

    /**
     * Both fields persist between payments; orderInfoV2 is cleared when a reply lacks it, so the
     * SDK path follows the current reply.
     */
    private String orderInfoV2 = "";
    private String payInfo = "";

    public void getRechargePayParameters(String id, double payAmt) {
        // Loading is shown here and hidden on each of the three server outcomes below.
        mView.showLoading();
        Map map = RequestsURL.getBaseMap();
        map.put("pay_way", "zfb");
        map.put("body", "充值");
        // Unlike wxMiniPay, this path takes dc_branch_no from the admin, not from the chosen tile.
        map.put("dc_branch_no", Constant.getAdmin().getDbBranchNo());
        map.put("branch_no", Constant.getAdmin().getBranchNo());
        map.put("recharge_id", id);
        // The double is sent as text, so 100 becomes "100.0".
        map.put("pay_amt", payAmt + "");
        OpickLoader.onPost(activity, RequestsURL.getRechargePayParameters(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(bean.getData()));

                    // The signing data sits under sParaTemp; if that object is missing, the outer
                    // catch shows the Alipay error toast and no payment starts.
                    jsonObject = jsonObject.getJSONObject("sParaTemp");

                    // Each key block fails on its own; a missing orderInfoV2 clears the value
                    // and sends payment down the old path.
                    try {
                        orderInfoV2 = jsonObject.getString("orderInfoV2");
                    } catch (Exception e) {
                        orderInfoV2 = "";
                    }
                    try {
                        String strsign = jsonObject.getString("sign");
                        String signType = jsonObject.getString("sign_type");
                        String orderInfo = jsonObject.getString("orderInfo");
                        // Builds the older order string as orderInfo&sign="S"&sign_type="T", with
                        // the sign and its type in quotes.
                        payInfo = orderInfo + "&sign=\"" + strsign + "\"&sign_type=\"" + signType + "\"";
                    } catch (Exception e) {

                    }


                    // PayTask.pay and payV2 block while the Alipay UI runs, so they run on a new
                    // thread and the result returns to the handler as an SDK_PAY_FLAG message.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {

                            PayTask alipay = new PayTask(activity);
                            if (StringUtil.isEmpty(orderInfoV2)) {
                                //调旧版支付
                                String  result = alipay.pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            } else {
                                //调新版支付
                                Map<String, String> result = alipay.payV2(orderInfoV2, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }


                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("支付宝支付出错");
                }


            }

            @Override
            public void onFail(BaseBean bean) {
                mView.hideLoading();
                ToastUtils.showToast(bean.getMsg());
            }

            @Override
            public void onException(int code, String msg) {
                mView.hideLoading();
                ToastUtils.showToast(msg);
            }
        });

    }
    /**
     * The only message code sent to or handled by mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that created the presenter, and the view callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult;

                    // Repeats the thread's orderInfoV2 test to pick the matching result type,
                    // String for pay and Map for payV2; orderInfoV2 must not change before this
                    // message arrives.
                    if (StringUtil.isEmpty(orderInfoV2)) {
                        payResult = new PayResult((String) msg.obj);
                    } else {
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    }
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The codes 1, 2 and 0 become onAlipay's result, and only 1 credits the
                        // balance there.
                        mView.onAlipay("支付成功", 1);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            mView.onAlipay("支付结果确认中", 2);
                        } else {
                            // 其他值判断为支付失败
                            mView.onAlipay("支付失败", 0);
                        }
                    }


                    break;
                }

            }
        }
    };

}
