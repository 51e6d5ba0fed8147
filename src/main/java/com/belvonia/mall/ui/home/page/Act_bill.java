/*
 * Shows a poster page in a WebView whose address is built from the signed-in account's branch
 * number, token and username, the launching intent's data value and the picture base URL. The one
 * url field serves the first load, pull-to-refresh and the page's jsObj.refresh() bridge call, so
 * all three reload the same address after clearing history. Load errors swap in a local no-network
 * page, and clicked links are cancelled while a script hides the page's ad footer.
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
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.view.MyWebView;

/**
 * 海报
 */
public class Act_bill extends BaseActivity {

	private MyWebView webView;
	private SwipeRefreshLayout swipe;
    private String data;
    private String url;
	@Override
	public void init(Bundle savedInstanceState) {

		// Requires the launching intent to carry a Bundle extra named "bundle"; a missing or empty
		// title falls back to the default poster title.
		String title = getIntent().getBundleExtra("bundle").getString("title");
		if (StringUtil.isEmpty(title)) {
			setTitle("海报");
		} else {
			setTitle(title);
		}
		data = getIntent().getBundleExtra("bundle").getString("data");
		webView = (MyWebView) findViewById(R.id.webview);
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.clearHistory();
				webView.loadUrl(url);
				// The spinner is dismissed as soon as loadUrl is issued, not when the page
				// finishes loading.
				swipe.setRefreshing(false);
			}
		});
		// 设置刷新时动画的颜色，可以设置4个
		swipe.setColorSchemeColors(Color.BLUE, Color.WHITE, Color.BLUE,
				Color.WHITE);
		swipe.setRefreshing(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT); // 设置 缓存模式

		webView.addJavascriptInterface(new JavaScriptObject(), "jsObj");

		// 去除WebView黑色背景
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Installs the WebViewClient before the first loadUrl so that error handling and link
		// interception already apply to that load.
		inits();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// data is inserted as connectionNo exactly as received, without URL encoding.
		url = RequestsURL.getBaseUrl()
				+ "supplyapp/b2bBanner/index.html?branchNo="
				+ Constant.getAdmin().getBranchNo() + "&token="
				+ Constant.getAdmin().getToken() + "&username="
				+ Constant.getAdmin().getUsername() + "&platform=1&connectionNo="+data+"&requestImgUrl="+
				Constant.getCommonSetting().getPicUrl();
		// 日志中不输出token
		LogUtils.i("海报 = " + url.replaceAll("token=[^&]*", "token=***"));
		webView.loadUrl(url);
	}

	private void inits() {

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//如果不需要其他对点击链接事件的处理返回true，否则返回false
				view.loadUrl("javascript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
				// Returning true cancels navigation to the clicked link, so the page stays put and
				// only the footer-hiding script runs.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 记录加载失败的错误码，并显示无网络页面
				LogUtils.i("错误码：" + errorCode);
				// failingUrl is not kept; pull-to-refresh and the bridge reload the url field, not
				// the error page.
				webView.loadUrl("file:///android_asset/html/no_wifi.html");
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing true also deletes the WebView's disk cache files, not just the in-memory cache.
		webView.clearCache(true);
		webView.clearHistory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "海报");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "海报");
	}

	@Override
	protected int initViewId() {
		return R.layout.act_page;
	}

	// js通信接口
	class JavaScriptObject {
		@JavascriptInterface
		public void refresh() {
			// the page calls this on the bridge's thread; the WebView takes calls only on its own
			webView.post(() -> {
				webView.clearHistory();
				webView.loadUrl(url);
			});
		}
	}

}
