/*
 * Hosts the home screen as a WebView page whose query string is built from the logged-in admin and
 * common settings. Page script calls back through the "jsObj" bridge, and goActivity routes those
 * calls to native screens by a numeric type. A draggable floating button opens common goods on a
 * short tap. Popups come from the presenter on init and when the fragment is shown again, both
 * only while AppSetting.isNoPop is set, and also on a MainShowPop EventBus event. EventBus
 * registration and the StatService page start/end calls are paired across init, onHiddenChanged,
 * onDestroyView and onDestroy.
 */
package com.belvonia.mall.ui.main.fragment.home;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.MainPopBean;
import com.belvonia.mall.bean.MainShowPop;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.goods_sheet.bundlegoods.BundleGoodsActivity;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.home.activity.Act_Activity;
import com.belvonia.mall.ui.home.activitydealer.Act_ActivityDealer;
import com.belvonia.mall.ui.home.commongoods.Act_CommonGoods;
import com.belvonia.mall.ui.home.notice.Act_Notice;
import com.belvonia.mall.ui.home.page.Act_ExternalLinking;
import com.belvonia.mall.ui.home.page.Act_GetCoupon;
import com.belvonia.mall.ui.home.page.Act_IntegralExchange;
import com.belvonia.mall.ui.home.page.Act_Seckill;
import com.belvonia.mall.ui.home.page.Act_bill;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.scan_buy.ScanBuyActivity;
import com.belvonia.mall.ui.order_pay.searchgoods.Act_SearchGoods;
import com.belvonia.mall.ui.order_pay.special.Act_Special;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.MainCouponPop;
import com.belvonia.mall.utils.view.MainNoticePop;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.view.MySwipeRefreshLayout;
import com.belvonia.mall.view.MyWebView;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ---------作用---------
 * 首页
 */
public class HomeFragment extends BaseMVPFragment<IHomeView, HomePresenter> implements IHomeView, Dialog_Custom.ICustomDialog {
    /**
     * Root of the inflated layout: init's findViewById calls and the popups' anchor both depend on
     * initView having run first.
     */
    private View view;
    private TextView tv_msgCount;
    private RelativeLayout rl_content;
    private Button btn_commonGoods;
    private MyWebView webView;
    private MySwipeRefreshLayout swipe;

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_home, null);
        return view;
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with onPageEnd in onDestroy and in onHiddenChanged, so page time is counted only
        // while the fragment is visible.
        StatService.onPageStart(getContext(), "“首页”模块");
        // Registration is undone in onDestroyView; setCanShowMsg below is the subscriber.
        EventBus.getDefault().register(this);
        tv_msgCount = view.findViewById(R.id.tv_msgCount);
        rl_content = view.findViewById(R.id.rl_content);
        btn_commonGoods = view.findViewById(R.id.btn_commonGoods);
        webView = view.findViewById(R.id.webview);
        swipe = view.findViewById(R.id.swipe_container);
        btn_commonGoods.setOnTouchListener(myOnTouchListener);
        // The same flag gates the popup fetch again when the fragment becomes visible in
        // onHiddenChanged.
        if (AppSetting.isNoPop) {
            presenter.getPopup();
        }
        // The url must be assigned before the refresh listener and the final loadUrl read it;
        // parameters are appended as raw strings with no encoding step.
        url = RequestsURL.getBaseUrl() + "supplyapp/b2bIndex/index.html?" +
                "branchNo=" + Constant.getAdmin().getBranchNo() +
                "&token=" + Constant.getAdmin().getToken() +
                "&dbranchNo=" + Constant.getAdmin().getDbBranchNo() +
                "&username=" + Constant.getAdmin().getUsername() +
                "&platform=1" +
                "&requestImgUrl=" + Constant.getCommonSetting().getPicUrl();
        // the query string carries the login token, so only the address part is logged
        LogUtils.i("FragmentHome", "首页地址：" + url.substring(0, url.indexOf('?')));

        // Pull-to-refresh reloads the same url after dropping back history; setRefreshing(false)
        // runs right away, so the spinner hides as soon as the load starts, not when the page
        // finishes.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.clearHistory();
                webView.loadUrl(url);
                swipe.setRefreshing(false);
                LogUtils.i("FragmentHome", "首页地址：" + url.substring(0, url.indexOf('?')));
            }
        });
        swipe.setColorSchemeColors(Color.BLUE, Color.WHITE, Color.BLUE, Color.WHITE);
        swipe.setRefreshing(false);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Bypasses the cache so each load and each refresh fetches the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Fully transparent (alpha 0) so the fragment's own background shows until the page
        // paints.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Exposes JavaScriptObject to page script as window.jsObj; its toActivity, showLoding and
        // alert methods are the only way the page can drive native screens.
        webView.addJavascriptInterface(new JavaScriptObject(), "jsObj");
        webView.setWebViewClient(new WebViewClient() {
            //重写WebViewClient方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // hides the page's ad footer and keeps the navigation from happening
                view.loadUrl("javascript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
                // Returning true cancels every in-page navigation, so the WebView stays on
                // index.html and all screen changes go through jsObj instead.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.i("错误码：" + errorCode);
                // Replaces the failed page with a bundled offline page; a pull-to-refresh loads
                // url again.
                webView.loadUrl("file:///android_asset/html/no_wifi.html");
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    /**
     * Declared after init but assigned there; the refresh listener and the initial load both read
     * it.
     */
    private String url;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cache and history are cleared on destroy; with LOAD_NO_CACHE set, nothing stale is
        // reused on the next visit.
        webView.clearCache(true);
        webView.clearHistory();
        StatService.onPageEnd(getContext(), "“首页”模块");
    }

    public void setMsgCount(int otherInt) {
        // Zero or negative hides the badge; for example 3 shows the text "3".
        if (otherInt <= 0) {
            tv_msgCount.setVisibility(View.GONE);
        } else {
            tv_msgCount.setVisibility(View.VISIBLE);
            tv_msgCount.setText("" + otherInt);
        }
    }

    /**
     * Reached through HomeFragment_ViewBinding for the three bound ids; other ids fall through
     * with no action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scanBuy:
                // The scan screen opens only after the camera permission is granted.
                AndPermission.with(getActivity()).runtime().permission(Manifest.permission.CAMERA)
                        .onGranted(data -> {
                            openActivity(ScanBuyActivity.class, null);
                        }).onDenied(data -> {
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.CAMERA)) {
                    }
                }).start();
                break;
            case R.id.tv_searchGoods:
                Bundle bundle = new Bundle();
                // searchType 0 is passed to the search screen as its mode.
                bundle.putInt("searchType", 0);
                openActivity(Act_SearchGoods.class, bundle);
                break;
            case R.id.rl_message:
                openActivity(Act_Notice.class, null);
                break;
        }
    }

    @Override
    public void showLoding() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoding() {
        bHideLoading();
    }

    @Override
    public void getSupplier(Supplier supplier) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("supplier", supplier);
        openActivity(Act_Supplier.class, bundle);
    }

    @Override
    public void setMainPopBeanList(List<MainPopBean> mainPopBeanList, String showType) {
        // Only non-empty lists show anything; showType "0" shows every item as a coupon list, "1"
        // shows only the first item as a notice, and any other value shows nothing.
        if (!ArrayUtil.isEmpty(mainPopBeanList) && mainPopBeanList.size() > 0) {
            if ("0".equals(showType)) {
                final MainCouponPop mainCouponPop = new MainCouponPop(getContext(), mainPopBeanList);
                mainCouponPop.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position) {
                        // A tap claims the coupon batch of the tapped row; the outcome comes back
                        // through setCouponSuccess.
                        presenter.getCouponsByBatchNo(mainPopBeanList.get(position).getBatchNo());
                    }
                });
                mainCouponPop.showPop(view);
            } else if ("1".equals(showType)) {
                MainNoticePop mainNoticePop = new MainNoticePop(getContext(), mainPopBeanList.get(0));
                mainNoticePop.showPop(view);
            }
        }
    }

    @Override
    public void setCouponSuccess(boolean isSuccess, String message) {
        if (isSuccess) {
            ToastUtils.showSelfToast(getContext(), message, null);
        } else {
            // A failed claim shows the same message with the delete icon attached.
            ToastUtils.showSelfToast(getContext(), message, ContextCompat.getDrawable(getContext(), R.mipmap.delete));
        }
    }

    @Override
    public void onDismiss(int flag) {
        // Flag 2 is the dialog built by alert for type "2", so closing it sends the user to login;
        // flag 1 only closes.
        if (flag == 2) {
            openActivity(LoginAct.class, null);
        }
    }

    /**
     * Pointer position from the previous ACTION_DOWN or ACTION_MOVE, used to get per-event drag
     * deltas.
     */
    private int lastX;
    private int lastY;
    /**
     * Button bounds computed during a move, clamped to the container.
     */
    private int top, bottom, right, left;
    /**
     * Container size, read at each ACTION_DOWN, used as the drag bounds.
     */
    private int screenWidth, screenHeight;
    /**
     * Pointer position at ACTION_DOWN, compared with lastX/lastY on release to tell a tap from a
     * drag.
     */
    private int startX, startY;
    /**
     * Time of ACTION_DOWN, used to cap how long a tap may last.
     */
    private long touchTime;

    private View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Read on every press so the bounds follow any change in the container's size.
                    screenHeight = rl_content.getHeight();
                    screenWidth = rl_content.getWidth();
                    touchTime = System.currentTimeMillis();
                    startX = lastX = (int) event.getRawX();
                    startY = lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The delta is measured from the previous event, not from the press; for
                    // example raw x moving from 100 to 112 shifts both left and right by 12.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    left = view.getLeft() + dx;
                    top = view.getTop() + dy;
                    right = view.getRight() + dx;
                    bottom = view.getBottom() + dy;
                    // Clamping keeps the button's width and height; for example left -8 becomes 0
                    // and right becomes 0 + width.
                    if (left < 0) {
                        left = 0;
                        right = left + view.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - view.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + view.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - view.getHeight();
                    }
                    // Moves the button immediately; the layout params set on release make the
                    // position last.
                    view.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs under 1000 ms and under 5 px of drift on each axis; for example
                    // a press at x 200 that ended at x 203 counts. lastX changes only on moves, so
                    // a press with no move has zero drift.
                    if (System.currentTimeMillis() - touchTime < 1000) {
                        if (Math.abs(startX - lastX) < 5 && Math.abs(startY - lastY) < 5) {
                            openActivity(Act_CommonGoods.class, null);
                        }
                    }
                    // Without margins matching the dragged position, the next layout pass would
                    // put the button back where its old layout params place it.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
                    lp.setMargins(view.getLeft(), view.getTop(), 0, 0);
                    view.setLayoutParams(lp);
                    break;
            }
            // Returning false lets the Button's own touch handling run; as a clickable view it
            // still claims the gesture, so moves and the release keep arriving here.
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check makes unregistering a no-op when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refetches popups under the same isNoPop gate as init.
        if (!hidden && AppSetting.isNoPop) {
            presenter.getPopup();
        }
        if (hidden) {
            StatService.onPageEnd(getContext(), "“首页”模块");
        } else {
            StatService.onPageStart(getContext(), "“首页”模块");
        }
    }

    /**
     * Called from page script via jsObj; the three-argument toActivity passes an empty shipperNo,
     * so types that need one (10, 11, 13) get "" on that path.
     */
    class JavaScriptObject {
        @JavascriptInterface
        public void toActivity(int type, String parm, String title, String shipperNo) {
            goActivity(type, parm, title, shipperNo);
        }

        @JavascriptInterface
        public void toActivity(int type, String parm, String title) {
            goActivity(type, parm, title, "");
        }

        @JavascriptInterface
        public void showLoding(boolean isLoding) {
            LogUtils.i("展示加载动画");
            if (isLoding) {
                bShowLoading(true, "正在加载...");
            } else {
                bHideLoading();
            }
        }

        /**
         * 弹窗展示报错信息
         *
         * @param type    接口的type
         * @param message 报错信息
         */
        @JavascriptInterface
        public void alert(String type, String message) {
            LogUtils.i("弹窗展示报错信息  type=" + type + "  message=" + message);
            // Type "2" opens a dialog with flag 2, whose dismissal leads to login through
            // onDismiss; any other type uses flag 1, which only closes.
            if ("2".equals(type)) {
                new Dialog_Custom(getActivity(), HomeFragment.this, message, "重新登录", 2).showDialog();
            } else {
                new Dialog_Custom(getActivity(), HomeFragment.this, message, "确定", 1).showDialog();
            }
        }
    }

    /**
     * Dispatches a page request by type, with parm carrying the type-specific payload; unlisted
     * types do nothing. For type 1, parm "1", "2" or "3" picks the coupon, points-exchange or
     * special screen, and other values open nothing.
     */
    private void goActivity(int type, String parm, String title, String shipperNo) {
        LogUtils.i("type=" + type + "   data=" + parm + "   title=" + title + "    shipperNo=" + shipperNo);
        switch (type) {
            case 1: //营销活动
                if ("1".equals(parm)) {
                    openActivity(Act_GetCoupon.class, null);
                } else if ("2".equals(parm)) {
                    openActivity(Act_IntegralExchange.class, null);
                } else if ("3".equals(parm)) {
                    openActivity(Act_Special.class, null);
                }
                break;
            case 2://单商品详情
                Bundle goodsDetailBundle = new Bundle();
                goodsDetailBundle.putString("itemNo", parm);
                openActivity(Act_GoodsDetailNew.class, goodsDetailBundle);
                break;
            case 3:
                Bundle bundle1 = new Bundle();
                bundle1.putString("data", parm);
                bundle1.putString("title", title);
                openActivity(Act_Activity.class, bundle1);
                break;
            case 7://外部链接
                Bundle pageBundle = new Bundle();
                pageBundle.putString("url", parm);
                pageBundle.putString("title", title);
                openActivity(Act_ExternalLinking.class, pageBundle);
                break;
            case 8:
                Bundle bundle = new Bundle();
                bundle.putString("promotionSheetNo", parm);
                openActivity(BundleGoodsActivity.class, bundle);
                break;
            case 9://秒杀
                openActivity(Act_Seckill.class, null);
                break;
            case 10:
                Bundle activitydealerbundle = new Bundle();
                activitydealerbundle.putString("data", parm);
                activitydealerbundle.putString("title", title);
                activitydealerbundle.putString("shipperNo", shipperNo);
                openActivity(Act_ActivityDealer.class, activitydealerbundle);
                break;
            case 11:// 供应商详情
                // Type 11 does not navigate directly: the presenter looks up the supplier, and
                // getSupplier opens the screen.
                presenter.searchSupcust(shipperNo);
                break;
            case 12://充值缴费
                Bundle bill_bundle = new Bundle();
                bill_bundle.putString("title", title);
                bill_bundle.putString("data", parm);
                openActivity(Act_bill.class, bill_bundle);
                break;
            case 13:
                // Type 13 is handed to the main activity through its static instance, with parm
                // and shipperNo passed as they came.
                MainAct mainAct = MainAct.instance;
                mainAct.toCls(parm, shipperNo);
                break;
        }
    }

    /**
     * Runs on the main thread; this event triggers a popup fetch on its own flag, without checking
     * AppSetting.isNoPop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCanShowMsg(MainShowPop mainShowPop) {
        if (mainShowPop.isCanShowMsg()) {
            presenter.getPopup();
        }
    }
}
