/*
 * Shows a payment page for an order inside a web view and routes the user onward when paying ends.
 * The intent's bundle supplies the pay method, order number, amount and either a URL or, for CCB
 * and YSZFB, an HTML page; the pay method picks the title, how the content loads, how links are
 * handled and the exit prompt. The page can call back through the jsObj bridge, and for YSZFB the
 * screen asks YeePayPresenter for the payment state when the user returns or taps the result
 * button, finishing on success. Back presses go through a confirm dialog, and a back link appears
 * after 30 minutes.
 */
package com.belvonia.mall.ui.order_pay.yeepay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.view.MyWebView;

public class Act_YeePay extends BaseMvpActivity<IYeePayView, YeePayPresenter> implements IYeePayView, Dialog_Custom.ICustomDialog {

    private MyWebView wv_yeepay;

    private String url;
    private String payway;
    private String sheetNo;
    private double realPayAmt;
    private LinearLayout ll_back;
    private TextView tv_payResult;

    @Override
    public YeePayPresenter initPresenter() {
        return new YeePayPresenter(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        hideBack();

        // All values come from the intent extra "bundle"; an unknown payway leaves the title as it
        // was and matches none of the later per-method branches.
        payway = getIntent().getBundleExtra("bundle").getString("payway");
        if ("YEE".equals(payway)){
            setTitle("易宝支付");
        }else if ("YZF".equals(payway)){
            setTitle("预付款");
        }else if ("CCB".equals(payway)){
            setTitle("建行支付");
        }else if ("YSZFB".equals(payway)){
            setTitle("支付宝");
        }
        sheetNo = getIntent().getBundleExtra("bundle").getString("sheetNo");
        // For CCB and YSZFB this holds HTML markup rather than an address.
        url = getIntent().getBundleExtra("bundle").getString("url");
        realPayAmt = getIntent().getBundleExtra("bundle").getDouble("realPayAmt");

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_payResult = (TextView) findViewById(R.id.tv_payResult);

        ((TextView) findViewById(R.id.tv_back)).setOnClickListener(v -> {
            openActivity(MainAct.class, null);
        });

        // Asks the server for this order's pay state; onRestart makes the button visible for
        // YSZFB.
        tv_payResult.setOnClickListener(v -> {
            presenter.getYseZfbPayResult(sheetNo);
        });

        wv_yeepay = (MyWebView) findViewById(R.id.wv_yeepay);
        wv_yeepay.getSettings().setDefaultTextEncodingName("utf-8");
        wv_yeepay.getSettings().setJavaScriptEnabled(true);
        wv_yeepay.getSettings().setAllowFileAccess(false);
        wv_yeepay.getSettings().setBuiltInZoomControls(true);
        // Caching is off, so each load fetches the payment page fresh instead of a stored copy.
        wv_yeepay.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_yeepay.getSettings().setDomStorageEnabled(true);
        wv_yeepay.getSettings().setGeolocationEnabled(true);

        // A fully transparent background lets the activity's own background show behind the page.
        wv_yeepay.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Page script reaches JavaScriptObject as window.jsObj.
        wv_yeepay.addJavascriptInterface(new JavaScriptObject(), "jsObj");
        wv_yeepay.setWebViewClient(new MyWebViewClient());
        wv_yeepay.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        LogUtils.e(url);

        //建行和支付宝传入的是HTML内容
        if ("CCB".equals(payway) || "YSZFB".equals(payway)){
            // With a null base URL the HTML is loaded as about:blank.
            wv_yeepay.loadDataWithBaseURL(null,url, "text/html", "utf-8",null);
        }else {
            wv_yeepay.loadUrl(url);
        }
        // Starts the 30-minute timer that reveals the back link.
        hideYeepay();
    }

    @Override
    public void onYseZfbPayResult(String orderState) {
        // Only "0", "1" and "2" are handled; "0" closes this screen, the other two only toast, and
        // any other state does nothing.
        if ("0".equals(orderState)){
            ToastUtils.showToast("支付成功");
            finish();
        }else if ("1".equals(orderState)){
            ToastUtils.showToast("支付中...");
        }else if ("2".equals(orderState)){
            ToastUtils.showToast("支付失败");
        }
    }

    /**
     * Bridge called from page script: true opens the main screen, false opens this order's detail.
     */
    class JavaScriptObject {
        @JavascriptInterface
        public void toActivity(boolean isSueecss) {
            if (isSueecss) {
                openActivity(MainAct.class, null);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", sheetNo);
                openActivity(Act_OrderDetail.class, bundle);
            }
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The method returns true on every path, so the web view never follows a link by
            // itself; each URL is handed to another app, opens a screen in this app, or is loaded
            // explicitly with view.loadUrl.
            LogUtils.i("地址", url);

            if ("CCB".equals(payway)){//建行支付
                // The mbspay scheme is launched only when package com.chinamworld.main is
                // installed; otherwise the link is dropped without feedback.
                if (url.startsWith("mbspay:") || url.startsWith("weixin:")) {
                    if (!url.startsWith("mbspay:") || getPackageManager().getLaunchIntentForPackage("com.chinamworld.main") != null) { // 判断客户端是否已安装
                        try {
                            // Failures to start the activity, such as no app handling the scheme,
                            // are swallowed.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) { }
                    }
                } else if (url.contains("pc.mallnotify.example")) {//支付完成后跳转订单详情
                    // The order detail opens with replenishFlag "0".
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", sheetNo);
                    bundle.putString("replenishFlag", "0");
                    openActivity(Act_OrderDetail.class, bundle);
                }else {
                    view.loadUrl(url);
                }
                // CCB handling ends here, so the startapp branches below apply only to the other
                // pay methods.
                return true;
            }

            if (url.contains("alipays://platformapi/startapp")) {//唤起支付宝客户端
                try {
                    // The URL is parsed as an intent: URI; clearing component and selector and
                    // adding CATEGORY_BROWSABLE makes it resolve only by action, data and
                    // category, as a browser link would.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) { }
            } else if (url.contains("platformapi/startapp")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) { }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.i("地址：onPageStarted" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.i("地址：onReceivedSslError" + url);
            // Leaves the certificate error to WebViewClient's default handling.
            super.onReceivedSslError(view, handler, error);
        }

    }

    private void hideYeepay(){
        //自定义Handler子类，30分钟后显示返回按钮
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ll_back.setVisibility(View.VISIBLE);
            }
        };
        // 1000 * 60 * 30 is 1,800,000 ms; the runnable only sends message 1, whose handler shows
        // ll_back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 1000 * 60 * 30);
    }

    @Override
    public void setYeePayUrl(String result) {
        // Loads a plain address, whereas init loads HTML markup for CCB and YSZFB.
        wv_yeepay.loadUrl(result);
    }

    @Override
    public void showLoading(String tip) {
        bShowLoading(true, tip);
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void onDismiss(int which) {
        // Matches the id 1 given to the dialog in onKeyDown; this screen finishes only when which
        // is 1.
        if (which == 1) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN, so the confirm dialog replaces the default back action;
        // other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            String msg = "";
            if ("YEE".equals(payway)){
                msg = "确定退出易宝支付？";
            }else if ("YZF".equals(payway)){
                msg = "确定退出预付款？";
            }else if ("CCB".equals(payway)){
                msg = "确定退出建行支付？";
            }else if ("YSZFB".equals(payway)){
                msg = "确定退出支付宝支付？";
            }
            new Dialog_Custom(this, msg, "取消", "确定", 1).showDialog();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from the stopped state, such as after
        // another app was in front, so YSZFB payment is rechecked then and the manual result
        // button is revealed.
        if ("YSZFB".equals(payway)){
            tv_payResult.setVisibility(View.VISIBLE);
            presenter.getYseZfbPayResult(sheetNo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so time spent on this screen
        // is counted.
        StatService.onPageStart(this, "支付界面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "支付界面");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_yeepay;
    }

}
