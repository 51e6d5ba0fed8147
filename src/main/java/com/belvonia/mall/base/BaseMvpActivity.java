/*
 * Base activity that the app's screens extend, supplying a layout id, a presenter and an init
 * hook. onCreate does its work in a fixed order: it locks portrait orientation and tints the
 * status bar, sets the content view, binds ButterKnife, then creates and attaches the presenter.
 * Next it looks up the optional title bar and empty-page views by fixed ids, builds two loading
 * dialogs, and only then calls the subclass init. The empty-page helpers move one set of views
 * between a retry state, a spinning loading state and fully hidden. onDestroy detaches the
 * presenter and dismisses both dialogs.
 */
package com.belvonia.mall.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvonia.mall.R;
import com.belvonia.mall.dialog.Dialog_Loding;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * V is the view type the presenter is bound to. onCreate calls the abstract methods in this order:
 * initViewId, initPresenter, init.
 */
public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends RxAppCompatActivity {

    /**
     * 空页面:提示文字
     */
    private TextView tv_nofindText;
    /**
     * 空页面:加载中的样式
     */
    private ImageView iv_small_loading;
    /**
     * Container for the small spinner. bShowLoadingData shows it, while bShowNoFind and
     * bHideNofindLoading hide it.
     */
    private RelativeLayout rl_loading_nofind;
    /**
     * 空页面:控制空View 的隐藏和显示 点击事件
     */
    private RelativeLayout rl_nofind;
    /**
     * Clickable retry block of the empty page. Its click listener is installed by bShowNoFind.
     */
    private LinearLayout ll_noFind;
    /**
     * Built by initRotate. It stays null if anything in the empty-page try block throws before
     * initRotate runs, which is why the helpers check it.
     */
    private RotateAnimation animation;

    /**
     * Set to this in onCreate and later passed as the context of the full-screen loading dialog.
     */
    public Activity activity;
    /**
     * Null until onCreate reaches initPresenter. It is attached there and detached in onDestroy.
     */
    public T presenter;
    private RelativeLayout topView;
    /**
     * Loading dialog driven by bShowLoading and bHideLoading.
     */
    private Dialog_Loding lodingDialog;
    /**
     * 全屏的 加载窗口
     */
    private Dialog_Loding loadingNewDialog;
    /**
     * Back arrow; when the layout has one, clicking it finishes this activity.
     */
    private ImageView iv_back;
    /**
     * Right side of the title bar, holding iv_topRight and tv_topRight; any click listener goes on
     * this container.
     */
    private LinearLayout ll_topRight;
    private ImageView iv_topRight;
    private TextView tv_topRight;

    /**
     * Returns the layout resource that onCreate passes to setContentView before any view lookup.
     */
    protected abstract int initViewId();

    /**
     * Subclass setup hook, called last in onCreate, once views, presenter and dialogs all exist.
     */
    protected abstract void init(Bundle paramBundle);

    /**
     * Must not return null, because onCreate calls attach on the result right away.
     */
    public abstract T initPresenter();

    /**
     * Content must be set before ButterKnife.bind and findViewById can see any views. The
     * presenter is attached before init so that init can use it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.activity = this;
        // FLAG_TRANSLUCENT_STATUS needs API 19 or higher. The tint manager then paints the area
        // behind the status bar with the theme color.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 当前颜色
        tintManager.setStatusBarTintResource(R.color.themeCorlor);
        setContentView(initViewId());
        ButterKnife.bind(this);
        this.presenter = initPresenter();
        this.presenter.attach(this);
        // Every lookup of the title bar may return null when a layout omits that view, so later
        // helpers check for null.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        if (null != iv_back) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        topView = (RelativeLayout) findViewById(R.id.rl_top);

        ll_topRight=(LinearLayout) findViewById(R.id.ll_topRight);
        /**
         * 顶部右侧图片和文字
         */
        iv_topRight=(ImageView) findViewById(R.id.iv_topRight);
        tv_topRight=(TextView) findViewById(R.id.tv_topRight);

        // Wrapped so that a failing cast does not abort onCreate. Fields not yet assigned stay
        // null, and the helpers guard against that.
        try {
            /**
             * 空页面
             */
            rl_nofind = (RelativeLayout) findViewById(R.id.rl_nofind);
            ll_noFind = (LinearLayout) findViewById(R.id.ll_noFind);
            rl_loading_nofind = (RelativeLayout) findViewById(R.id.rl_loading_nofind);
            iv_small_loading = (ImageView) findViewById(R.id.iv_small_loading);
            tv_nofindText = (TextView) findViewById(R.id.tv_nofindText);
            initRotate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 加载dialog
         */
        initLodingDialog();
        /**
         * 新的加载dialog
         */
        initLoadingNewDialog();
        /**
         * 初始化
         */
        init(savedInstanceState);
        // 隐藏软件盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 空页面数据加载失败的时候设置文字
     */
    public void bSetNofindText(String text) {
        // Null or empty text leaves the current message unchanged.
        if (tv_nofindText != null && !StringUtil.isEmpty(text)) {
            tv_nofindText.setText(text);
        }
    }

    /**
     * 空页面所有信息都有
     *
     * @param listener 用户自己指定的事件
     */
    public void bShowNoFind(final View.OnClickListener listener) {


        // Retry state. Clicking the block first switches to the loading state and then calls the
        // listener with ll_noFind as the view. With a null listener the block still shows, but
        // clicking it does nothing.
        if (ll_noFind != null) {
            ll_noFind.setVisibility(View.VISIBLE);
            ll_noFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        bShowLoadingData();
                        listener.onClick(ll_noFind);
                    }
                }
            });
        }

        // The outer container stays visible, the spinner container is hidden and its animation is
        // cleared, so the spinner stops.
        if (rl_nofind != null) {
            rl_nofind.setVisibility(View.VISIBLE);
        }
        if (rl_loading_nofind != null) {
            rl_loading_nofind.setVisibility(View.GONE);
        }

        if (iv_small_loading != null && animation != null) {
            iv_small_loading.clearAnimation();
        }
    }

    /**
     * 显示空页面控件:点击之后某些控件显示
     */
    private void bShowLoadingData() {
        // Loading state, reached only from the retry click. The outer container stays, the retry
        // block is hidden and the spinner is shown and rotating.
        if (rl_nofind != null) {
            rl_nofind.setVisibility(View.VISIBLE);
        }
        if (ll_noFind != null) {
            ll_noFind.setVisibility(View.GONE);
        }
        if (rl_loading_nofind != null) {
            rl_loading_nofind.setVisibility(View.VISIBLE);
        }
        if (iv_small_loading != null && animation != null) {
            iv_small_loading.startAnimation(animation);
        }
    }

    /**
     * 空页面: 隐藏全部控件  不显示任何
     */
    public void bHideNofindLoading() {
        // Hides the outer container, the retry block and the spinner container.
        if (rl_nofind != null) {
            rl_nofind.setVisibility(View.GONE);
        }
        if (ll_noFind != null) {
            ll_noFind.setVisibility(View.GONE);
        }
        if (rl_loading_nofind != null) {
            rl_loading_nofind.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动画
     */
    private void initRotate() {
        // Pivot type 1 (RELATIVE_TO_SELF) at 0.5 turns the image about its centre. 3,600,000
        // degrees over 20,000,000 ms is 0.18 degrees per ms, which is one full turn every 2
        // seconds. A repeat count of -1 makes it repeat without end.
        animation = new RotateAnimation(0.0F, 3600000, 1, 0.5F, 1, 0.5F);
        animation.setDuration(20000000);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
    }

    /**
     * true sets FLAG_TRANSLUCENT_STATUS and false clears it, leaving all other window flags as
     * they were. setAttributes applies the change.
     */
    public void setTranslucentStatus(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 显示或者隐藏dialog
     */
    public void bShowLoading(boolean isShow, String strMessage) {
        // Relies on the dialog made in onCreate, so it must not be called before onCreate.
        lodingDialog.showDialog(isShow, strMessage);
    }

    /**
     * 显示或者隐藏dialog
     */
    public void bShowNewLoading(boolean bShow) {
        // Passes 1, the same value used when this dialog was constructed.
        loadingNewDialog.showDialog(bShow, 1);
    }

    public void bHideLoading() {
        lodingDialog.dismiss();
    }

    public void bHideNewLoading() {
        // This dialog is closed with dismissNew, here and in onDestroy alike.
        loadingNewDialog.dismissNew();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dismisses both dialogs so that neither is left showing on a destroyed activity.
        super.onDestroy();

        this.presenter.detach();
        this.lodingDialog.dismiss();
        this.loadingNewDialog.dismissNew();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard every time the activity pauses.
        this.hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Works through the focused view's window token, so nothing happens when no view has
        // focus. HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The bundle travels under the extra key "bundle", so the target must read it with
     * getBundleExtra("bundle"). A null bundle adds no extra.
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);

        if (null != bundle) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    /**
     * Same extra layout as openActivity. The result comes back to onActivityResult with
     * requestcode.
     */
    public void openActivityForResult(Class<?> clazz, int requestcode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtra("bundle", bundle);
        }
        startActivityForResult(intent, requestcode);
    }

    private void initLodingDialog() {
        this.lodingDialog = new Dialog_Loding(this);
    }

    private void initLoadingNewDialog() {
        // activity already equals this here, because onCreate assigns it first.
        this.loadingNewDialog = new Dialog_Loding(activity, 1);
    }

    /**
     * 设置标题,注意所有Activty的顶部都应该是R.id.tv_topTitle
     */
    public void setTitle(String title) {
        // As an overload taking String, it is chosen over Activity's setTitle(CharSequence) for
        // String arguments. The view is looked up on each call, and a missing view or an empty
        // title changes nothing.
        TextView tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        if (tv_topTitle != null && !TextUtils.isEmpty(title)) {
            tv_topTitle.setText(title);
        }
    }

    /**
     * 隐藏返回
     */
    public void hideBack() {
        if (this.iv_back != null) {
            iv_back.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏整个View
     */
    public void hideTopView() {
        if (this.topView != null) {
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * 若内容是图片则
     */
    public ImageView initTopRightImg(int resId) {
        // Shows both the image and its container and returns the view for further setup. The
        // result is null when the layout has no iv_topRight.
        if (iv_topRight != null) {
            iv_topRight.setVisibility(View.VISIBLE);
            ll_topRight.setVisibility(View.VISIBLE);
            iv_topRight.setImageDrawable(ContextCompat.getDrawable(this, resId));
        }
        return iv_topRight;
    }

    /**
     * 图片的点击监听
     */
    public void setTopRightImgClickListener(View.OnClickListener onClickListener){
        // The layout must contain iv_topRight, since this call does not check for null.
        iv_topRight.setOnClickListener(onClickListener);
    }

    /**
     * 若内容是文字
     */
    public TextView initTopRightText(String strContent) {
        // Shows both the text and its container and returns the view, which is null when the
        // layout lacks it.
        if (tv_topRight != null) {
            tv_topRight.setVisibility(View.VISIBLE);
            ll_topRight.setVisibility(View.VISIBLE);
            tv_topRight.setText(strContent);
        }
        return tv_topRight;
    }

    /**
     * 顶部右侧区域的点击事件
     */
    public void setTopRightClickListener(View.OnClickListener onClickListener){
        // The listener covers the whole right area, image and text together.
        ll_topRight.setOnClickListener(onClickListener);
    }
}
