/*
 * Abstract MVP base fragment. onCreateView inflates the subclass view, binds ButterKnife, caches
 * optional title-bar and empty/loading views by fixed ids, creates a presenter and attaches this
 * fragment to it as the view, builds two loading dialogs, then calls init. The empty-state area
 * has two modes: bShowNoFind shows a tappable no-data panel whose tap switches to a spinning
 * indicator and forwards the click, and bHideNofindLoading hides it all. onDestroyView unbinds
 * views; onDestroy detaches the presenter and dismisses both dialogs.
 */
package com.belvonia.mall.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvonia.mall.R;
import com.belvonia.mall.dialog.Dialog_Loding;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 功能:MVP基类
 */
public abstract class BaseMVPFragment<V, T extends BasePresenter<V>> extends RxFragment {
    /**
     * Null until onCreateView runs initPresenter.
     */
    public T presenter; // 创建一个泛型的对象
    protected abstract View initView(LayoutInflater inflater);

    protected abstract void init(Bundle savedInstanceState);

    /**
     * Must return non-null, since the result is attached at once.
     */
    public abstract T initPresenter();

    /**
     * Captured in onCreateView; hideKeyboard, openActivity and both dialogs use it, so they fail
     * before then.
     */
    protected Activity activity;
    private Dialog_Loding lodingDialog;
    /**
     * Built with mode 1 and driven through the showDialog(boolean, int) and dismissNew calls.
     */
    private Dialog_Loding loadingNewDialog;
    private ImageView iv_back, iv_topRight;
    private LinearLayout ll_topRight;
    private TextView tv_topRight, tv_topTitle;
    private RelativeLayout topView;
    private Unbinder unbinder;
    private RelativeLayout rl_nofind;//没数据和加载中的容器
    private LinearLayout ll_noFind;//点击事件
    private RelativeLayout rl_loading_nofind;//加载圆圈和文本
    private ImageView iv_small_loading;//加载圈
    private TextView tv_nofindText;//提示文本

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater);
        activity = getActivity();
        // Binds against the inflated root, so initView must return the full layout.
        unbinder = ButterKnife.bind(this, view);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        topView = (RelativeLayout) view.findViewById(R.id.rl_top);
        ll_topRight = (LinearLayout) view.findViewById(R.id.ll_topRight);
        iv_topRight = (ImageView) view.findViewById(R.id.iv_topRight);
        tv_topRight = (TextView) view.findViewById(R.id.tv_topRight);
        tv_topTitle = (TextView) view.findViewById(R.id.tv_topTitle);
        presenter = initPresenter();
        // The cast is unchecked, so a subclass not implementing V fails only when the presenter
        // uses it as V.
        presenter.attach((V) this);
        // If any cast here throws, the later fields stay null and initRotate is skipped, leaving
        // animation null; every empty-state method checks for these nulls.
        try {
            rl_nofind = (RelativeLayout) view.findViewById(R.id.rl_nofind);
            ll_noFind = (LinearLayout) view.findViewById(R.id.ll_noFind);
            rl_loading_nofind = (RelativeLayout) view.findViewById(R.id.rl_loading_nofind);
            iv_small_loading = (ImageView) view.findViewById(R.id.iv_small_loading);
            tv_nofindText = (TextView) view.findViewById(R.id.tv_nofindText);
            initRotate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Works only because activity was assigned above.
        hideKeyboard();
        initLodingDialog();
        // Both dialogs exist before init, so subclasses may show them from init.
        initLoadingNewDialog();
        init(savedInstanceState);
        return view;
    }

    /**
     * 设置没数据显示文本内容
     */
    public void bSetNofindText(String string) {
        // Text is only replaced for non-empty input, as judged by StringUtil.isEmpty.
        if (tv_nofindText != null && !StringUtil.isEmpty(string)) {
            tv_nofindText.setText(string);
        }
    }

    /**
     * 显示没数据
     */
    public void bShowNoFind(final View.OnClickListener listener) {
        // The listener must be non-null; a tap first shows the loading state, then calls it with
        // ll_noFind as the view.
        if (ll_noFind != null) {
            ll_noFind.setVisibility(View.VISIBLE);
            ll_noFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bShowLoadingData();
                    listener.onClick(ll_noFind);
                }
            });
        }
        if (rl_nofind != null) {
            rl_nofind.setVisibility(View.VISIBLE);
        }
        if (rl_loading_nofind != null) {
            rl_loading_nofind.setVisibility(View.GONE);
        }
        // Stops the spinner left running by an earlier loading state.
        if (iv_small_loading != null) {
            if (animation != null) {
                iv_small_loading.clearAnimation();
            }
        }
    }

    /**
     * 显示加载中
     */
    private void bShowLoadingData() {
        // Hides the tappable panel and shows the spinner; the spin starts only if initRotate
        // succeeded.
        if (rl_nofind != null) {
            rl_nofind.setVisibility(View.VISIBLE);
        }
        if (ll_noFind != null) {
            ll_noFind.setVisibility(View.GONE);
        }
        if (rl_loading_nofind != null) {
            rl_loading_nofind.setVisibility(View.VISIBLE);
        }
        if (iv_small_loading != null) {
            if (animation != null) {
                iv_small_loading.startAnimation(animation);
            }

        }

    }

    /**
     * 隐藏没数据和加载中
     */
    public void bHideNofindLoading() {
        // Hides the container and both inner areas.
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

    private RotateAnimation animation;

    /**
     * 3600000 degrees over 20000000 ms is 0.18 degrees per ms, so with the linear interpolator the
     * icon turns at a steady 180 degrees a second, one full turn every 2 seconds.
     */
    private void initRotate() {
        // 从0度旋转到3600000度，旋转中心为控件自身宽高的一半处
        animation = new RotateAnimation(0f, 3600000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(20000000);//设置动画持续时间
        LinearInterpolator interpolator = new LinearInterpolator();//线性匀速
        animation.setInterpolator(interpolator);//设置插入器
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数 无限
        animation.setRepeatMode(Animation.RESTART);//重复模式：重新开始
    }

    //显示进度条
    public void bShowLoading(boolean isShow, String msg) {
        lodingDialog.showDialog(isShow, msg);
    }

    //显示新提示框
    public void bShowNewLoading(boolean isShow) {
        // Mode 1 matches the mode this dialog was built with.
        loadingNewDialog.showDialog(isShow, 1);
    }

    //隐藏进度
    public void bHideLoading() {
        lodingDialog.dismiss();
    }

    //隐藏新提示框
    public void bHideNewLoading() {
        loadingNewDialog.dismissNew();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached in onDestroy, after onDestroyView has already unbound the views.
        presenter.detach();
        lodingDialog.dismiss();
        loadingNewDialog.dismissNew();
    }

    public void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.
                    INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开Activity，bundle不为空时以"bundle"为键附加
     *
     * @param cla 要打开的Activity
     */
    public void openActivity(Class<?> cla, Bundle bundle) {
        // Uses the cached activity as the Intent context; the target reads the extra with
        // getBundleExtra("bundle").
        Intent intent = new Intent(activity, cla);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }


    /**
     * 初始化加载动画
     */
    private void initLodingDialog() {
        lodingDialog = new Dialog_Loding(activity);
    }

    private void initLoadingNewDialog() {
        loadingNewDialog = new Dialog_Loding(activity, 1);
    }


    /**
     * 设置标题内容
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {
        // Unlike the activity version, it uses the view cached in onCreateView.
        if (tv_topTitle != null && !TextUtils.isEmpty(title)) {
            tv_topTitle.setText(title);
        }
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBack() {
        if (iv_back != null) {
            iv_back.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏标题
     */
    public void hideTopView() {
        if (topView != null)
            topView.setVisibility(View.GONE);
    }

    /**
     * 初始化右上角图片内容
     *
     * @param img 图片资源
     */
    public ImageView initTopRightImg(int img) {
        // As in BaseActivity, ll_topRight must exist when iv_topRight does; the result may be
        // null.
        if (iv_topRight != null) {
            iv_topRight.setVisibility(View.VISIBLE);
            ll_topRight.setVisibility(View.VISIBLE);
            iv_topRight.setImageDrawable(ContextCompat.getDrawable(activity, img));
        }
        return iv_topRight;
    }

    /**
     * 初始化右上角文本内容
     *
     * @param text 内容
     */
    public TextView initTopRightText(String text) {
        if (tv_topRight != null) {
            tv_topRight.setVisibility(View.VISIBLE);
            ll_topRight.setVisibility(View.VISIBLE);
            tv_topRight.setText(text);
        }
        return tv_topRight;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
