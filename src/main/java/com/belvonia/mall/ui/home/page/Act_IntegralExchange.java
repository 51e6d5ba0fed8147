/*
 * Shows the points-mall web page for the logged-in account in the shared act_page layout with
 * pull-to-refresh. init builds the address from the base URL, account fields from
 * Constant.getAdmin() and the picture host from Constant.getCommonSetting(), keeps it in url and
 * loads it; the swipe listener and jsObj.refresh reload that stored address. Besides refresh, the
 * jsObj bridge lets page scripts show and hide the activity's loading indicator, and the WebView
 * client blocks page navigation and handles load errors.
 */
package com.belvonia.mall.ui.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseActivity;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.view.MyWebView;

/**
 * 文件名：Act_IntegralExchange
 * 描    述：商家积分兑换
 */
public class Act_IntegralExchange extends BaseActivity {

    private MyWebView webView;
    private SwipeRefreshLayout swipe;
    private String url;

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("积分商城");
        webView = (MyWebView) findViewById(R.id.webview);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the address built in init and stops the spinner at once, without
                // waiting for the load.
                webView.clearHistory();
                webView.loadUrl(url);
                swipe.setRefreshing(false);
            }
        });
        swipe.setColorSchemeColors(Color.BLUE, Color.WHITE, Color.BLUE, Color.WHITE);
        swipe.setRefreshing(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.addJavascriptInterface(new JavaScriptObject(), "jsObj");
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        inits();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // For base B this yields B +
        // "supplyapp/b2bGetGift/index.html?branchNo=<branch>&token=<token>&username=<user>&platform=1&requestImgUrl=<picUrl>&dbranchNo=<dbBranch>";
        // requestImgUrl passes the picture host from the common settings to the page.
        url = RequestsURL.getBaseUrl() + "supplyapp/b2bGetGift/index.html?branchNo=" + Constant.getAdmin().getBranchNo() + "&token=" + Constant.getAdmin().getToken() + "&username=" + Constant.getAdmin().getUsername() + "&platform=" + 1 + "&requestImgUrl=" + Constant.getCommonSetting().getPicUrl()+  "&dbranchNo=" + Constant.getAdmin().getDbBranchNo();
        // the query carries the login token, so only the path is logged
        LogUtils.i("积分商城地址 = " + url.substring(0, url.indexOf('?')));
        webView.loadUrl(url);
    }

    class JavaScriptObject {

        @JavascriptInterface
        public void refresh() {
            // the page calls this on the bridge's thread; the WebView takes calls only on its own
            webView.post(() -> {
                webView.clearHistory();
                webView.loadUrl(url);
            });
        }

        @JavascriptInterface
        public void show() {
            // Lets the page display the activity's loading indicator with a fixed wait message;
            // dismiss below hides it.
            showLoading(true, "请稍后...");
        }

        @JavascriptInterface
        public void dismiss() {
            hideLoading();
        }
    }

    private void inits() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels any navigation the page starts, so the requested url is
                // not opened; the call only runs a script that hides the .ad-footer element.
                view.loadUrl("javascript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");//隐藏元素
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.i("错误码：" + errorCode);
                // The offline asset replaces the page on error; url still holds the real address,
                // so a swipe retries it.
                webView.loadUrl("file:///android_asset/html/no_wifi.html");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "积分商城");  //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "积分商城");  //统计页面
    }

    @Override
    protected int initViewId() {
        return R.layout.act_page;
    }

}
