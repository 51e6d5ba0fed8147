/*
 * Fetches signed WeChat pay parameters from the server and launches the WeChat payment with them.
 * wxpay serves orders and getRechargePayParameters serves recharges; they differ only in the
 * request fields, and both handle the response in the same way. On success the app id goes to the
 * view through setApi, a second IWXAPI is registered with it, and a PayReq built from the response
 * is sent. A missing WeChat app, a missing field, a server failure or an exception each end in a
 * toast and noIWXPay.
 */
package com.belvonia.mall.wxapi;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.json.JSONObject;

public class WXPayEntryPresenter extends BasePresenter<IWXPayEntryView> {
    private RxAppCompatActivity activity;

    public WXPayEntryPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    //获取后台微信的参数
    public void wxpay(String sheetNo, String body, double totalAmt) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("out_trade_no", sheetNo);
        map.put("body", body);
        map.put("payWay", "wx");
        // The double is sent as Java formats it, so 12.5 becomes "12.5" and 30 becomes "30.0".
        map.put("total", totalAmt + "");

        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // getString throws JSONException when a key is absent; the catch below turns
                    // that into a toast and noIWXPay before any request is sent.
                    String appid = object.getString("appid");
                    String noncestr = object.getString("noncestr");
                    String packageName = object.getString("package");
                    String partnerid = object.getString("partnerid");
                    String prepayid = object.getString("prepayid");
                    String sign = object.getString("sign");
                    String timestamp = object.getString("timestamp");

                    // Runs before the install check, so the activity's api already exists when the
                    // result intent comes back.
                    mView.setApi(appid);
                    // checkSignature is false, and registerApp registers this app id with WeChat
                    // before any request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, false);
                    api.registerApp(appid);

                    // Stops here without sending when WeChat is not installed.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showToast("没有安装微信");
                        mView.noIWXPay();
                        return;
                    }

                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = packageName;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    // The order description is also attached as extData.
                    req.extData = body;
                    req.sign = sign;

                    // The outcome arrives later through WXPayEntryActivity.onResp, not through
                    // this method.
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("微信支付出错");
                    mView.noIWXPay();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("微信支付出错");
                mView.noIWXPay();
            }

            @Override
            public void onException(int status, String msg) {
                ToastUtils.showToast("微信支付失败");
                mView.noIWXPay();
            }
        });
    }

    //获取充值显示微信的参数
    public void getRechargePayParameters(String rechargeId, double totalAmt, String body) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("pay_way", "wx");//支付渠道
        // Unlike wxpay, this request names the app id itself, taken from the common settings,
        // along with the admin's distribution-center and branch numbers.
        map.put("code", Constant.getCommonSetting().getWxAppId());//微信AppId
        map.put("body", body);//商品描述
        map.put("pay_amt", totalAmt + "");//支付金额
        map.put("dc_branch_no", Constant.getAdmin().getDbBranchNo());//配送中心编号
        map.put("branch_no", Constant.getAdmin().getBranchNo());//门店编号
        map.put("recharge_id", rechargeId);//充值产品编号

        OpickLoader.onPost(activity, RequestsURL.getRechargePayParameters(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Handled exactly like the wxpay response: a missing key, no WeChat install, a
                    // failure or an exception all end in noIWXPay.
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    String appid = object.getString("appid");
                    String noncestr = object.getString("noncestr");
                    String packageName = object.getString("package");
                    String partnerid = object.getString("partnerid");
                    String prepayid = object.getString("prepayid");
                    String sign = object.getString("sign");
                    String timestamp = object.getString("timestamp");

                    mView.setApi(appid);
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, false);
                    api.registerApp(appid);

                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showToast("没有安装微信");
                        mView.noIWXPay();
                        return;
                    }

                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = packageName;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.extData = body;
                    req.sign = sign;

                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("微信支付出错");
                    mView.noIWXPay();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("微信支付出错");
                mView.noIWXPay();
            }

            @Override
            public void onException(int status, String msg) {
                ToastUtils.showToast("微信支付失败");
                mView.noIWXPay();
            }
        });

    }
}
