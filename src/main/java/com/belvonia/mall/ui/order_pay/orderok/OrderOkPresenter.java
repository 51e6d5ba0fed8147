/*
 * Starts payment for an order on several channels and reports each outcome to the view in mView.
 * Most channels post the order number, a payWay code and usually the total to the
 * online-pay-parameters endpoint through OpickLoader. The response data is then parsed, and either
 * a string, URL or JSON object is handed to a view method, or errorPay is called with a channel
 * tag. The Alipay path also runs the SDK on a worker thread and turns its result into a pay-state
 * string through mHandler. payInfo and orderInfoV2 are shared by alipay's response handler, that
 * thread and the handler. wxMiniPay only launches the WeChat mini program and gets no result back
 * here.
 */
package com.belvonia.mall.ui.order_pay.orderok;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.PayResult;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.json.JSONObject;

public class OrderOkPresenter extends BasePresenter<IOrderOkView> {
    /**
     * Legacy Alipay order string built in alipay() from orderInfo, sign and sign_type; it is sent
     * only when orderInfoV2 is empty.
     */
    private String payInfo="";
    /**
     * Tag put on the Alipay result message so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set from the server's sParaTemp in alipay(). An empty or null value selects PayTask.pay with
     * a String result, and a non-empty one selects payV2 with a Map result. mHandler reads it
     * again to choose the cast, so it must not change between starting a payment and handling its
     * result.
     */
    private String orderInfoV2;
    /**
     * Context for the HTTP loader, the WeChat API object and the Alipay PayTask.
     */
    private RxAppCompatActivity activity;
    public OrderOkPresenter(RxAppCompatActivity activity){
        this.activity=activity;
    }

    /**
     * Builds the mini-program path by plain concatenation with no encoding. For example, orderId
     * "A1" and payTotal 12.5 give "<payUrl>?platform=1&username=<admin>&orderNo=A1&payAmt=12.5".
     */
    public void wxMiniPay(String orderId,double payTotal){
        String appid = Constant.getCommonSetting().getWxAppId(); // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
        // The app id is registered before sendReq so the request is accepted for this app.
        api.registerApp(appid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constant.getCommonSetting().getWxMiniOrginId(); // 填小程序原始id
        req.path = Constant.getCommonSetting().getWxMiniPayUrl()+"?platform=1&username="+Constant.getAdmin().getUsername()+"&orderNo="+orderId+"&payAmt="+payTotal;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        LogUtils.i("小程序支付参数：",req.path);
        req.miniprogramType = AppSetting.miniPayType;// 可选打开 开发版，体验版和正式版
        // When WeChat is missing, the user only sees a toast; the view is not told, so its state
        // stays unchanged.
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else {
            ToastUtils.showToast("没有安装微信");
        }
    }

    /**
     * 预付款支付
     * @param no
     * @param total
     */
    public void prepay(String no,double total){
        // getBaseMap supplies the common request fields, and each channel adds its own keys. The
        // total is written with Java's double-to-string, so 10 becomes "10.0" and 0.1+0.2 becomes
        // "0.30000000000000004".
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("payWay","yfk");
        busiPara.put("total",total+"");
        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // A null data field throws NullPointerException here, which the catch below
                    // turns into the prepay error path.
                    String s=baseBean.getData().toString();
                    if(!StringUtil.isEmpty(s)){
                        mView.toPrepay(s);
                    }else {
                        ToastUtils.showToast("预付款出错");
                        mView.errorPay("prepay");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("预付款出错");
                    mView.errorPay("prepay");
                }
                // Runs after either branch inside onSuccess, including the caught-exception
                // branch.
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // The server's own message is shown when present; otherwise a generic text is
                // shown. Both cases report the "prepay" tag.
                if(StringUtil.isEmpty(baseBean.getMsg())){
                    ToastUtils.showToast("请求预付款出错");
                    mView.errorPay("prepay");
                }else {
                    ToastUtils.showToast(baseBean.getMsg());
                    mView.errorPay("prepay");
                }
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求预付款失败");
                mView.errorPay("prepay");
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the presenter. The pay thread posts here so that mView is touched on that thread, not
     * on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult;
                    // The cast must match what the runnable sent: a String from pay() when
                    // orderInfoV2 is empty, or a Map from payV2() otherwise.
                    if(StringUtil.isEmpty(orderInfoV2)){
                        payResult = new PayResult((String) msg.obj);
                    }else{
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    }
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        mView.setPayState("支付成功");
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中");
                            mView.setPayState("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtils.showToast("支付失败");
                            mView.setPayState("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 调转到支付宝
     * @param no
     * @param subject
     * @param total
     */
    public void alipay(String no,String subject,double total){
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("body",subject);
        busiPara.put("payWay","zfb");
        busiPara.put("total",total+"");
        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    // The data object is serialised back to JSON with Gson and re-parsed. A
                    // response without an sParaTemp object throws JSONException, which leads to
                    // the "alipay" error path.
                    final JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData())).getJSONObject("sParaTemp");
                    try {
                        // A missing orderInfoV2 key leaves the field null, which selects the
                        // legacy pay() call.
                        orderInfoV2=jsonObject.getString("orderInfoV2");
                    }catch (Exception e){
                        orderInfoV2=null;
                    }

                    // If any of the three keys is absent, the exception is swallowed and payInfo
                    // keeps its previous value, which starts as "".
                    try {
                        String sign=jsonObject.getString("sign");
                        String sign_type=jsonObject.getString("sign_type");
                        String orderInfo=jsonObject.getString("orderInfo");
                        // The sign values are quoted. For example, orderInfo "a=1", sign "S" and
                        // sign_type "RSA" give a=1&sign="S"&sign_type="RSA".
                        payInfo=orderInfo  + "&"+
                                "sign=\"" + sign+"\"&sign_type=\""+sign_type+ "\"";
                    }catch (Exception e){}

                    // PayTask calls block until the user leaves the Alipay UI, so they run off the
                    // calling thread. The true flag lets the SDK show its own loading UI.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            if(StringUtil.isEmpty(orderInfoV2)){
                                String result = alipay.pay(payInfo, true);
                                Message msg = new Message();
                                // The handler ignores any other what.
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }else{
                                Map<String, String> result = alipay.payV2(orderInfoV2, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }
                    };
                    // Each alipay() success starts a new thread; there is no guard against two
                    // payments running at once.
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("支付宝解析出错");
                    mView.errorPay("alipay");
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("请求支付宝出错");
                mView.errorPay("alipay");
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求支付宝失败");
                mView.errorPay("alipay");
            }
        });
    }

    /**
     * 通过 Yse 通道调起支付宝
     * @param no
     * @param subject
     * @param total
     */
    public void ysAlipay(String no,String subject,double total){
        // Sends the same fields as alipay() but to the Yse endpoint. The reply carries an HTML
        // page in sHtmlText instead of SDK parameters.
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("body",subject);
        busiPara.put("payWay","zfb");
        busiPara.put("total",total+"");
        OpickLoader.onPost(activity, RequestsURL.getYseZfbPayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    final JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    String s=jsonObject.getString("sHtmlText");
                    // An empty page shows only a toast; errorPay is not called on this branch.
                    if(StringUtil.isEmpty(s)){
                        ToastUtils.showToast("支付出错，页面为空");
                    }else{
                        mView.toYSAlipay(s);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("支付宝解析出错");
                    mView.errorPay("alipay");
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("请求支付宝出错");
                mView.errorPay("alipay");
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求支付宝失败");
                mView.errorPay("alipay");
            }
        });
    }

    /**
     * 易宝支付
     * @param no
     * @param subject
     */
    public void yeepay(String no,String subject){
        // The loading dialog is shown before the request. Every callback below hides it again.
        // Unlike the other channels, no total is sent.
        mView.showLoading("正在请求易宝支付");
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("body",subject);
        busiPara.put("payWay","yee");
        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    final JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // getString throws when "url" is absent, so a missing key takes the catch
                    // branch rather than the empty check.
                    String s=jsonObject.getString("url");
                    if(StringUtil.isEmpty(s)){
                        ToastUtils.showToast("易宝支付出错");
                        mView.errorPay("yeepay");
                    }else {
                        mView.toYeepay(s);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("易宝支付出错");
                    mView.errorPay("yeepay");
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("请求易宝支付失败");
                mView.errorPay("yeepay");
                mView.hideLoading();
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求易宝支付出错");
                mView.errorPay("yeepay");
                mView.hideLoading();
            }
        });
    }

    /**
     * Same flow as ccbsft but with payWay "ccb". The returned sHtmlText page goes to toCcbpay.
     */
    public void ccb(String no,double total,String subject){
        mView.showLoading("正在请求建行支付");
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("body",subject);
        busiPara.put("payWay","ccb");
        busiPara.put("total",total+"");
        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    final JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // A missing sHtmlText key throws and is handled by the catch; an empty one is
                    // handled by the else branch. Both report "ccb".
                    String s=jsonObject.getString("sHtmlText");
                    if(!StringUtil.isEmpty(s)){
                        mView.toCcbpay(s);
                    }else{
                        ToastUtils.showToast("建行支付出错");
                        mView.errorPay("ccb");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("建行支付出错");
                    mView.errorPay("ccb");
                }
                // Hides the loading dialog on every outcome of onSuccess, success or error.
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("请求建行支付失败");
                mView.errorPay("ccb");
                mView.hideLoading();
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求建行支付出错");
                mView.errorPay("ccb");
                mView.hideLoading();
            }
        });
    }

    /**
     * 建行 ccbSft 支付
     * @param no
     * @param total
     * @param subject
     */
    public void ccbsft(String no,double total,String subject){
        // Differs from ccb() only in payWay "ccbSft". It reuses toCcbpay and the "ccb" error tag,
        // so the view cannot tell the two apart by tag.
        mView.showLoading("正在请求建行支付");
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("body",subject);
        busiPara.put("payWay","ccbSft");
        busiPara.put("total",total+"");
        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    final JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    String s=jsonObject.getString("sHtmlText");
                    if(!StringUtil.isEmpty(s)){
                        mView.toCcbpay(s);
                    }else{
                        ToastUtils.showToast("建行支付出错");
                        mView.errorPay("ccb");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("建行支付出错");
                    mView.errorPay("ccb");
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("请求建行支付失败");
                mView.errorPay("ccb");
                mView.hideLoading();
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求建行支付出错");
                mView.errorPay("ccb");
                mView.hideLoading();
            }
        });
    }

    /**
     * Posts with payWay "ums" and hands the nested payment request object to the view, which
     * starts the payment itself.
     */
    public void cup(String no,double total,String subject,final int type){
        mView.showLoading("正在请求银联支付");
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",no);
        busiPara.put("body",subject);
        busiPara.put("payWay","ums");
        busiPara.put("total",total+"");
        OpickLoader.onPost(activity, RequestsURL.getOnlinePayParameters(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    // Requires data.sParaTemp.appPayRequest; if either level is missing, the
                    // request ends in errorPay("ums"). The object is passed on as parsed.
                    final JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData())).getJSONObject("sParaTemp").getJSONObject("appPayRequest");
                    mView.toCupPay(jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("银联支付出错");
                    mView.errorPay("ums");
                }
                // Runs after both the success and the caught-exception paths of onSuccess.
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast("请求银联支付失败");
                mView.errorPay("ums");
                mView.hideLoading();
            }

            @Override
            public void onException(int enCode, String errMsg) {
                ToastUtils.showToast("请求银联支付出错");
                mView.errorPay("ccb");
                mView.hideLoading();
            }
        });
    }

    /**
     * Asks the server for the result of a union-pay order and passes the data's string form to
     * cupPayState. It shows no loading dialog of its own, but both failure callbacks hide one.
     */
    public void getUnionPayResult(String out_trade_no){
        Map<String,String> busiPara= RequestsURL.getBaseMap();
        busiPara.put("out_trade_no",out_trade_no);
        OpickLoader.onPost(activity, RequestsURL.getUnionPayResult(), busiPara, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    // Null data throws here, and the exception is only printed, so the view gets
                    // no state and no error call.
                    mView.cupPayState(baseBean.getData().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Failure shows no toast and calls no errorPay; only the loading dialog is
                // dismissed.
                mView.hideLoading();
            }

            @Override
            public void onException(int enCode, String errMsg) {
                mView.hideLoading();
            }
        });
    }
}
