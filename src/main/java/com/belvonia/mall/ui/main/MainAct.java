/*
 * Runs the app's main screen: a bottom navigation bar whose tabs swap fragments in the content
 * container, plus startup work that the presenter answers through the IMainView callbacks here.
 * init wires the push service, tab views and icons, selects tab 0, and asks the presenter for
 * favourites, cart contents and the app version. Version check and sign-in are chained:
 * getVersion(0) leads either to an update dialog or to a handler message that may open the
 * change-password prompt, and showSignMessage triggers getVersion(1), which decides whether the
 * sign-in toast appears. A time-tick receiver registered between onStart and onStop polls notices
 * each minute, and EventBus events link the activity to its fragments.
 */
package com.belvonia.mall.ui.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.CartEvent;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.MJQ;
import com.belvonia.mall.bean.MainShowPop;
import com.belvonia.mall.bean.Notice;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.CountUtil;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.dialog.Dialog_Updata;
import com.belvonia.mall.ui.about_login.changepass.ChangePassAct;
import com.belvonia.mall.ui.home.notice.Act_Notice;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.main.fragment.cart_new.CartNewFragment;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.main.fragment.main.MainNewFragment;
import com.belvonia.mall.ui.main.fragment.rection.RectionFragment;
import com.belvonia.mall.ui.main.fragment.rection.RectionNewFragment;
import com.belvonia.mall.ui.main.fragment.unified.UnifiedFragment;
import com.belvonia.mall.utils.service.IntentService;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.SystemUtils;
import com.belvonia.mall.utils.system.VersionUpdate_;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.TimeFreeToast;
import com.belvonia.mall.utils.view.ToastUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Dialog_Custom.ICustomDialog so that onDismiss receives the button result of the
 * change-password dialog, which is built with this activity as its listener.
 */
public class MainAct extends BaseMvpActivity<IMainView, MainPresenter> implements IMainView, Dialog_Custom.ICustomDialog{
    /**
     * 时间
     */
    private long time = 0;

    /*** 将tab底部导航和相对应的fragment联系起来**/
    private FragmentTransaction transaction;
    /**
     * Set in init before the first setTabSelection call, because every tab switch begins its
     * transaction from it.
     */
    private FragmentManager fragmentManager;

    /**
     * 当前点击的页面
     */
    private int fragmentPage = -1;
    /**
     * Tab currently shown, from 0 to 5; it starts at -1 so the setTabSelection(0) call in init is
     * not skipped as a repeat. fragmentPage only records the last tab tapped.
     */
    private int index = -1;

    /**
     * activity
     */
    public static MainAct instance;
    /**
     * 底部导航
     */
    private TextView tv_cartCount;
    /**
     * Each tab fragment is created on its first selection and afterwards hidden and shown, never
     * recreated, so its state survives tab switches.
     */
    private HomeFragment fra_home;
    private UnifiedFragment fra_unified;
    private RectionFragment fra_rection;
    private RectionNewFragment fra_new_rection;
    private MainNewFragment fra_main;
    private CartFragment fra_cart;
    private CartNewFragment fra_new_cart;
    private View v_line;
    private LinearLayout ll_navigationBar;

    /**
     * tvs and ivs are parallel lists indexed by tab number (home, unified, rection, cart, main,
     * new rection); setNavigationBar and initColor depend on this order.
     */
    private List<TextView> tvs;
    private List<ImageView> ivs;
    /**
     * Icons tinted with chooseColor for the selected tab; the next line holds the same icons
     * tinted with defaultColor. Both sets are built in initBottomColor.
     */
    private Drawable drawableHome, drawableUnified, drawableRection, drawableCart, drawableMain;
    private Drawable drawableHomeDefault, drawableUnifiedDefault, drawableRectionDefault, drawableCartDefault, drawableMainDefault;

    /**
     * 版本更新
     */
    private VersionUpdate_ versionUpdate;
    private Dialog_Updata dialog_updata;
    /**
     * Text for the sign-in toast; while it is empty getSignIn shows nothing.
     */
    private String signMessage = "";
    /**
     * Set when the startup (type 0) check shows an update dialog; the type 1 check reads it to
     * hold back the sign-in toast and then clears it.
     */
    private boolean isDoVersion = false;//判断是否更新过

    /**
     * 修改密码
     */
    private Dialog_Custom passDialog;
    private IntentFilter filter;
    /**
     * Read from the launching intent in init; gates the change-password prompt in
     * showChangePasDialog.
     */
    private boolean isShowPas = false;
    private NotificationManager notificationManager;
    /**
     * Colour resource ids, not colour values: they are passed to DrawableUtil and resolved through
     * getResources in initColor.
     */
    private int chooseColor = R.color.themeCorlor;
    private int defaultColor = R.color.gray_333;
    private boolean isRefreshUnifred =false;

    /**
     * Created on the activity's thread, so showChangePasDialog runs on the UI thread. Message 1 is
     * the only one handled; it is sent when no update is found at startup or when the update
     * dialog is cancelled, so the password prompt follows the update prompt.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) showChangePasDialog();

        }

    };

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so setRefresh gets MJQ events for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        filter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute; the receiver uses it to poll notices while
        // registered.
        filter.addAction(Intent.ACTION_TIME_TICK);
        Intent intent = getIntent();
        if (intent != null) {
            // The flag is read from a nested bundle stored under the key "bundle", not from the
            // intent's top-level extras.
            isShowPas = intent.getBundleExtra("bundle").getBoolean("isShowPas");
        }
        //推送初始化
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        // Both push registrations use the application context rather than the activity.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), IntentService.class);

        isDoVersion = false;
        // Exposes the running activity through a static field; each new MainAct overwrites it.
        instance = this;
        /**
         * 添加首页内容
         */
        tv_cartCount = (TextView) findViewById(R.id.tv_cartCount);
        v_line = (View) findViewById(R.id.v_line);
        ll_navigationBar = (LinearLayout) findViewById(R.id.ll_navigationBar);
        tvs = new ArrayList<>();
        tvs.add((TextView) findViewById(R.id.tv_home));
        tvs.add((TextView) findViewById(R.id.tv_unified));
        tvs.add((TextView) findViewById(R.id.tv_rection));
        tvs.add((TextView) findViewById(R.id.tv_cart));
        tvs.add((TextView) findViewById(R.id.tv_main));
        // The sixth entry sits at index 5, matching the fragmentPage value onClick uses for
        // ll_new_rection.
        tvs.add((TextView) findViewById(R.id.tv_new_rection));

        ivs = new ArrayList<>();
        ivs.add((ImageView) findViewById(R.id.iv_home));
        ivs.add((ImageView) findViewById(R.id.iv_unified));
        ivs.add((ImageView) findViewById(R.id.iv_rection));
        ivs.add((ImageView) findViewById(R.id.iv_cart));
        ivs.add((ImageView) findViewById(R.id.iv_main));
        ivs.add((ImageView) findViewById(R.id.iv_new_rection));

        ivs.get(0).setImageDrawable(drawableHome);
        TextView unified_txt = (TextView) findViewById(R.id.tv_unified);
        TextView rection_txt = (TextView) findViewById(R.id.tv_rection);
        // Both rection tabs are removed from the bar, so their onClick cases cannot be reached by
        // taps while these stay gone.
        findViewById(R.id.ll_new_rection).setVisibility(View.GONE);
        findViewById(R.id.ll_rection).setVisibility(View.GONE);

        unified_txt.setText( "分类");
        // Must run before setTabSelection(0), because initColor and setNavigationBar apply the
        // drawables built here.
        initBottomColor();
        versionUpdate = new VersionUpdate_(this);
        fragmentManager = getSupportFragmentManager();
        /**
         * 初始化
         */
        setTabSelection(0);
        /**
         * 请求所有收藏数量
         */
        presenter.searchCollectByBranch();
        /**
         * 获取购物车商品数量
         */
        presenter.getShoppingCartInfo(false);
        /**
         * 获取版本号
         */
        presenter.getVersion(0);

        // dialog_updata is still null here, so only the download-failure hook gets installed;
        // setVersion calls this again once the update dialog exists.
        setSignInRequest();
    }

    /**
     * 设置底部导航图片的颜色
     */
    private void initBottomColor() {
        // Each icon is loaded twice, once per colour, so that switching tabs only swaps drawables
        // instead of tinting them again.
        drawableHome = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_home_no), chooseColor);
        drawableUnified = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_unified_no), chooseColor);
        drawableRection = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_rection_no), chooseColor);
        drawableCart = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_cart_no), chooseColor);
        drawableMain = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_main_no), chooseColor);

        drawableHomeDefault = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_home_no), defaultColor);
        drawableUnifiedDefault = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_unified_no), defaultColor);
        drawableRectionDefault = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_rection_no), defaultColor);
        drawableCartDefault = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_cart_no), defaultColor);
        drawableMainDefault = tintDrawable(ContextCompat.getDrawable(this, R.mipmap.main_main_no), defaultColor);
    }

    public Drawable tintDrawable(Drawable drawable, int color) {
        // Delegates to DrawableUtil with this activity as context; color is a resource id, not a
        // colour value.
        return DrawableUtil.tintDrawable(drawable, color, this);
    }

    /**
     * 签到
     */
    private void setSignInRequest() {
        // A failed update download falls through to the sign-in toast.
        if (versionUpdate != null) versionUpdate.setDownloadFail(new VersionUpdate_.IDownloadFail() {
            @Override
            public void onDownloadFail() {
                getSignIn();
            }
        });
        // Cancelling the update dialog shows the sign-in toast and then queues the password prompt
        // through the handler.
        if (dialog_updata != null) dialog_updata.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSignIn();
                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * 底部导航的点击
     *
     * @param v
     */
    public void onClick(View v) {
        // fragmentPage mirrors the tab number; the home, rection and main tabs also reload cart
        // info, passing true.
        switch (v.getId()) {
            case R.id.ll_home:
                fragmentPage = 0;
                setTabSelection(fragmentPage);
                presenter.getShoppingCartInfo(true);
                break;

            case R.id.ll_unified:
                fragmentPage = 1;
                setTabSelection(fragmentPage);
                break;

            case R.id.ll_rection:
                fragmentPage = 2;
                setTabSelection(fragmentPage);
                presenter.getShoppingCartInfo(true);
                break;
            case R.id.ll_new_rection:
                fragmentPage = 5;
                setTabSelection(fragmentPage);
                break;

            case R.id.ll_cart:
                fragmentPage = 3;
                setTabSelection(fragmentPage);
                break;
            case R.id.ll_main:
                fragmentPage = 4;
                setTabSelection(fragmentPage);
                presenter.getShoppingCartInfo(true);
                break;
            default:
                break;
        }

    }

    public void setTabSelection(int index) {
        // Re-selecting the tab already shown does nothing; setTabSelectionItem skips this check.
        if (this.index == index) return;
        setTabSelectionItem(index);
    }

    /**
     * 进入分类
     */
    public void toCls(String type, String no) {
        // Forces the classification tab, then runs the pending commit at once so that fra_unified,
        // which may have been created in that transaction, is attached before toCls is called on
        // it. Note that it passes no before type.
        if (index != 1) setTabSelectionItem(1);
        fragmentManager.executePendingTransactions();
        fra_unified.toCls(no, type);
    }


    /**
     * Always opens the cart tab, even if it is already shown; with the old cart that re-runs
     * refreshCart.
     */
    public void setTabSelection() {
        setTabSelectionItem(3);
    }

    /**
     * Order per switch: record the index, reset every tab to default colours, hide every existing
     * fragment, highlight the chosen tab, then add or show its fragment and commit.
     */
    public void setTabSelectionItem(int index) {
        this.index = index;
        initColor();
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        setNavigationBar(index);
        switch (index) {
            case 0:
                if (fra_home == null) {
                    fra_home = new HomeFragment();
                    // Home uses replace rather than add, which clears the container; it only
                    // happens on first creation, which init makes the first fragment added.
                    transaction.replace(R.id.content, fra_home);
                } else transaction.show(fra_home);
                break;
            case 1:
                if (fra_unified == null) {
                    fra_unified = new UnifiedFragment();
                    transaction.add(R.id.content, fra_unified);
                } else transaction.show(fra_unified);
                break;
            // Tabs 2 and 5 share fra_new_rection; fra_rection is never created here.
            case 2:
                if (fra_new_rection == null) {
                    fra_new_rection = new RectionNewFragment();
                    transaction.add(R.id.content, fra_new_rection);
                } else transaction.show(fra_new_rection);
                break;
            case 3:
                // With both flags set the new cart fragment is used, otherwise the old one. The
                // bundle carries the bar height plus the divider height, e.g. 150 + 2 = 152 px;
                // both are measured sizes and read 0 before layout.
                if (AppSetting.isNew91&&AppSetting.isNewCart) {
                    if (fra_new_cart == null) {
                        fra_new_cart = new CartNewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("navigationBarHeight", (ll_navigationBar.getMeasuredHeight() + v_line.getMeasuredHeight()));
                        fra_new_cart.setArguments(bundle);
                        transaction.add(R.id.content, fra_new_cart);
                    } else transaction.show(fra_new_cart);
                }else {
                    if (fra_cart == null) {
                        fra_cart = new CartFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("navigationBarHeight", (ll_navigationBar.getMeasuredHeight() + v_line.getMeasuredHeight()));
                        fra_cart.setArguments(bundle);
                        transaction.add(R.id.content, fra_cart);
                    } else {
                        transaction.show(fra_cart);
                        // The old cart reloads each time it is shown again; the new cart is
                        // refreshed instead by the CartEvent posted in onRestart.
                        fra_cart.refreshCart();
                    }
                }
                break;
            case 4:
                if (fra_main == null) {
                    fra_main = new MainNewFragment();
                    transaction.add(R.id.content, fra_main);
                } else transaction.show(fra_main);
                break;
            case 5:
                if (fra_new_rection == null) {
                    fra_new_rection = new RectionNewFragment();
                    transaction.add(R.id.content, fra_new_rection);
                } else transaction.show(fra_new_rection);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if the switch happens after the state is saved;
        // the commit runs later on the main thread.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有
     *
     * @param transaction
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (fra_home != null) transaction.hide(fra_home);
        if (fra_unified != null) transaction.hide(fra_unified);
        if (fra_rection != null) transaction.hide(fra_rection);
        // Hides whichever cart fragment matches the current flags; the condition reduces to
        // !(isNew91 && isNewCart).
        if (fra_cart != null && (!AppSetting.isNew91 || (AppSetting.isNew91 && !AppSetting.isNewCart))) transaction.hide(fra_cart);
        else if (fra_new_cart != null && AppSetting.isNew91 && AppSetting.isNewCart) transaction.hide(fra_new_cart);
        if (fra_main != null) transaction.hide(fra_main);
        if (fra_new_rection != null) transaction.hide(fra_new_rection);
    }

    /**
     * The selected label gets themeCorlor, the same resource as chooseColor. Tabs 2 and 5 share
     * the rection icon; an index outside 0 to 5 throws from tvs.get.
     */
    public void setNavigationBar(int index) {
        tvs.get(index).setTextColor(getResources().getColor(R.color.themeCorlor));
        switch (index) {
            case 0:
                ivs.get(index).setImageDrawable(drawableHome);
                break;
            case 1:
                ivs.get(index).setImageDrawable(drawableUnified);
                break;
            case 2:
            case 5:
                ivs.get(index).setImageDrawable(drawableRection);
                break;
            case 3:
                ivs.get(index).setImageDrawable(drawableCart);
                break;
            case 4:
                ivs.get(index).setImageDrawable(drawableMain);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible: sign-in query, receiver registration, cart
        // badge, notices, message count and promotions.
        presenter.searchSignIn();
        // Paired with unregisterReceiver in onStop, so ticks are handled only while the activity
        // is started.
        this.registerReceiver(receiver, filter);
        setCartCount();
        presenter.findIndexNotice();
        presenter.getCount();
        presenter.getAllPromotion();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        // Syncs the cart when the screen is left.
        UpdataCart.updata(this);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The literal is the action string of Intent.ACTION_TIME_TICK. The presenter's
            // isRequestIndexNotice flag stops a new notice request while one is still running.
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                LogUtils.i("接收系统广播（每分钟发送一次）");
                if (!presenter.isRequestIndexNotice) presenter.findIndexNotice();
            }
        }
    };

    /**
     * 显示公告
     *
     * @param notice
     */
    @Override
    public void showNotice(Notice notice) {
        // A null notice shows nothing; a shown notice is marked with state "1" by its notice
        // number.
        if (notice == null) return;
        Dialog_Custom dialog_custom = new Dialog_Custom(this, notice.getTitle(), notice.getContent(), null, "我知道了", 0);
        dialog_custom.showDialog();
        presenter.updateNoticeState("1", notice.getNoticeNo());
    }

    /**
     * 设置购物车数量
     */
    @Override
    public void setCartCount() {
        // The count is a double: whole numbers show without decimals (3.0 gives "3"), fractions go
        // through MathUtil.getDouble2 (2.5), and zero or less hides the badge.
        double num = CountUtil.getBuyCount();
        if (num > 0) {
            int result = (int) num;
            if (result == num) tv_cartCount.setText("" + result);
            else tv_cartCount.setText("" + MathUtil.getDouble2(num));
            tv_cartCount.setVisibility(View.VISIBLE);
        } else tv_cartCount.setVisibility(View.GONE);
    }

    /**
     * 设置消息数量
     *
     * @param size
     */
    @Override
    public void setMsgCount(int size) {
        // Only fragments already created receive the count; one created later does not get this
        // value.
        if (fra_home != null) fra_home.setMsgCount(size);
        if (fra_main!= null) fra_main.setMsgCount(size);

    }

    @Override
    public void refreshUnified() {
        // Does nothing until the classification tab has been opened once.
        if (fra_unified != null) fra_unified.refreshGoods();
    }

    /**
     * 标记分类需要刷新
     *
     * @param mjq
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(MJQ mjq) {
        // Runs on the main thread and only records that the classification tab needs refreshing.
        isRefreshUnifred = true;
    }

    /**
     * Resets all six labels and icons to default; index 5 reuses the rection default icon.
     */
    public void initColor() {
        for (int i = 0; i < tvs.size(); i++) {
            tvs.get(i).setTextColor(getResources().getColor(defaultColor));
        }
        ivs.get(0).setImageDrawable(drawableHomeDefault);
        ivs.get(1).setImageDrawable(drawableUnifiedDefault);
        ivs.get(2).setImageDrawable(drawableRectionDefault);
        ivs.get(3).setImageDrawable(drawableCartDefault);
        ivs.get(4).setImageDrawable(drawableMainDefault);
        ivs.get(5).setImageDrawable(drawableRectionDefault);
    }

    /**
     * 再点一次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-back exit: e.g. with time=0, a press at 10000 ms is more than 3000 ms later, so
        // it shows the toast, stores 10000 and consumes the key; a press at 12000 (2000 ms later)
        // exits every activity and ends the process; one at 14000 instead shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - time) > 3000) {
                ToastUtils.showToast("再按一次退出");
                time = System.currentTimeMillis();
                return true;
            } else {
                AppManager.instance().AppExit();
                System.exit(0);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoding() {
        // Maps the view interface's loading calls onto the base activity's loading indicator.
        bShowLoading(true, "加载中...");
    }

    @Override
    public void hideLoging() {
        bHideLoading();
    }


    @Override
    public void setVersion(String message, String url, String prompt, int type) {

        // No update when message or prompt is empty or message equals the installed version name.
        // type 0 is the startup check from init; type 1 follows a sign-in from showSignMessage.
        if (StringUtil.isEmpty(message) || StringUtil.isEmpty(prompt) || SystemUtils.getAppVersonName(activity).equals(message)) {//无版本更新
            isDoVersion = false;
            // With no update, type 1 shows the sign-in toast and type 0 queues the password
            // prompt.
            if (type == 1) getSignIn();
            else if (type == 0)
                handler.sendEmptyMessage(1);

        } else {
            if (type == 0) {
                // Startup update: autoUpdate is true only when the common setting is "1", and any
                // exception while reading it leaves it false. The new dialog then gets its cancel
                // listener from setSignInRequest.
                isDoVersion = true;
                boolean autoUpdate = false;
                try {
                    autoUpdate = "1".equals(Constant.getCommonSetting().getAutoUpdate());
                } catch (Exception e) {

                }
                dialog_updata = versionUpdate.upDataApp(prompt, url, autoUpdate, message);
                setSignInRequest();
            } else if (type == 1) {
                // After sign-in, the toast appears only if no update dialog came from the startup
                // check; clearing the flag lets later checks show it.
                if (!isDoVersion) getSignIn();
                isDoVersion = false;
            }
        }
    }

    @Override
    public void showSignMessage(String prize) {
        // An empty prize falls back to the default success text; the toast itself waits for the
        // type 1 version check.
        if (StringUtil.isEmpty(prize)) signMessage = "签到成功";
        else signMessage = prize;
        presenter.getVersion(1);

    }

    @Override
    public void showNotificationNotice(List<Notice> rows) {
        // Only the first notice of the list is posted, with notification id 55.
        if (rows != null && !rows.isEmpty()) showNotification(rows.get(0), 55);
    }

    private void showNotification(Notice notice, int i) {
        // The manager is fetched once and cached for later calls.
        if (notificationManager == null)
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.zksr3);
        //android 8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call; creating a channel whose id already exists
            // does not add a second one.
            String channelId = "notification";
            String channelName = "物流通知";
            int notificationImportance = NotificationManager.IMPORTANCE_MAX;
            createNotificationChannel(channelId, channelName, notificationImportance);
            Notification.Builder builder = new Notification.Builder(this, channelId);
            builder.setContentTitle("" + notice.getTitle());
            builder.setContentText("" + notice.getContent());
            builder.setSmallIcon(R.mipmap.zksr3);
            builder.setLargeIcon(bitmap);
            builder.setAutoCancel(true);
            Intent intent = new Intent(this, Act_Notice.class);
            // The request code is random from 0 to 99; with FLAG_UPDATE_CURRENT a repeated code
            // reuses and updates the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            //将通知发送
            notificationManager.notify(i, builder.build());

            // If the user set this channel's importance to none, the channel's settings screen is
            // opened and a toast asks for notifications to be turned on.
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                // 没有通知权限，跳转到设置页面打开通知权限
                Intent intentToSetting = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intentToSetting.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, this.getPackageName());
                intentToSetting.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
                startActivity(intentToSetting);
                Toast.makeText(this, "请手动将通知打开", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Before Android 8.0 no channel is used, and the id is always 22, so the i argument
            // only applies on 8.0 and above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle("" + notice.getTitle());
            builder.setContentText("" + notice.getContent());
            builder.setSmallIcon(R.mipmap.zksr3);
            builder.setLargeIcon(bitmap);
            builder.setAutoCancel(true);
            Intent intent = new Intent(this, Act_Notice.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            notificationManager.notify(22, builder.build());
        }
    }

    //------android 8.0通知
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Uses the cached manager, so it is only called after showNotification has set it.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 签到
     */
    public void getSignIn() {
        // Shows signMessage for 4000 ms; it stays silent until showSignMessage has set the text.
        if (!StringUtil.isEmpty(signMessage))
            TimeFreeToast.makeText(this, signMessage, 4000).show();
    }


    /**
     * 窗口显示
     */
    public void showChangePasDialog() {
        // The preference flag is saved before the dialog shows, so the prompt appears at most once
        // per saved preferences. Otherwise the popup flag is set and MainShowPop(true) is posted.
        if (isShowPas && !SharedUtil.instance().getBoolean("SHOW_HIDE_MODIFYPASS")) {
            SharedUtil.instance().saveBoolean("SHOW_HIDE_MODIFYPASS", true);
            // Passes this activity as the listener, so its buttons report to onDismiss.
            passDialog = new Dialog_Custom(this, this, "温馨提示,您正在使用初始密码，请修改密码", "取消", "确定", 1);
            passDialog.showDialog();
        }else {
            AppSetting.isNoPop=true;
            EventBus.getDefault().post(new MainShowPop(true));
        }
    }

    @Override
    public void onDismiss(int value) {
        // Value 1 opens ChangePassAct; value 0 acts only once passDialog exists. Both then set
        // isNoPop and post MainShowPop(true), and any other value does nothing.
        if (value == 1) {
            openActivity(ChangePassAct.class, null);
            AppSetting.isNoPop=true;
            EventBus.getDefault().post(new MainShowPop(true));
        } else if (value == 0 && passDialog != null){
            AppSetting.isNoPop=true;
            EventBus.getDefault().post(new MainShowPop(true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    protected int initViewId() {
        // Layout id used by the base activity for this screen.
        return R.layout.act_main;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When coming back from another activity, posts a refresh event for the current tab:
        // CartEvent("1") for the new cart, FirstCls for classification, Supplier for tab 2; the
        // badge is then refreshed.
        if (index == 3&&AppSetting.isNew91&&AppSetting.isNewCart) EventBus.getDefault().post(new CartEvent("1"));
        else if (index == 1) EventBus.getDefault().post(new FirstCls());
        else if (index == 2) EventBus.getDefault().post(new Supplier());
        setCartCount();
        // isChangeGoodsCount is a one-shot flag: it triggers one goods refresh and is cleared
        // here.
        if (fra_unified != null&&AppSetting.isChangeGoodsCount) {
            fra_unified.refreshGoods();
            AppSetting.isChangeGoodsCount=false;
        }

        // With the old cart layout, a condition that reduces to !(isNew91 && isNewCart),
        // classification goods are refreshed on every restart.
        if (fra_unified !=null&& (!AppSetting.isNew91||  (!AppSetting.isNewCart&&AppSetting.isNew91))) {
            fra_unified.freshGoods();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report page start and end under the same page name, so the
        // statistics service can time visits.
        StatService.onPageStart(this,"主页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"主页面");
    }
}
