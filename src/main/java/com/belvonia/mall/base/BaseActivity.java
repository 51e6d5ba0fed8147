/*
 * Abstract base activity whose onCreate locks portrait orientation, makes the status bar
 * translucent and tinted, inflates the layout id from initViewId, binds ButterKnife, wires
 * optional title-bar views, creates the loading dialog, and only then calls the subclass's init.
 * Subclasses therefore see bound views and a ready dialog inside init. Title-bar helpers look
 * views up by fixed ids and do nothing when a layout lacks them.
 */
package com.belvonia.mall.base;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvonia.mall.R;
import com.belvonia.mall.dialog.Dialog_Loding;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 功能:Activity封装
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected Context mContext;

    private Dialog_Loding lodingDialog;
    private ImageView iv_back, iv_topRight;
    private LinearLayout ll_topRight;
    private TextView tv_topRight;
    private RelativeLayout topView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed for every subclass; a subclass wanting another orientation must set it after this
        // call.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;

        //这里主要是对沉浸式状态栏的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // The tint is applied on all versions, but the translucent flag is only set from KitKat,
        // so on older versions the content is not drawn under the bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.themeCorlor);//通知栏所需颜色

        // Must precede ButterKnife.bind and findViewById, which search the inflated content.
        setContentView(initViewId());
        ButterKnife.bind(this);

        // Optional; layouts without iv_back get no back handler.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Cached for initTopRightImg and initTopRightText.
        ll_topRight = (LinearLayout) findViewById(R.id.ll_topRight);
        iv_topRight = (ImageView) findViewById(R.id.iv_topRight);
        tv_topRight = (TextView) findViewById(R.id.tv_topRight);
        hideKeyboard();
        initLodingDialog();//此处引用了Dialog_Loding控件


        // Called last so the layout, bindings and loading dialog all exist.
        init(savedInstanceState);
    }


    /**
     * Changes only the translucent-status bit and keeps all other window flags; on=false clears
     * just that bit.
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //显示进度条
    public void showLoading(boolean isShow, String msg) {
        // Relies on the dialog created in onCreate; calling it before onCreate throws.
        lodingDialog.showDialog(isShow, msg);
    }

    //隐藏进度
    public void hideLoading() {
        lodingDialog.dismiss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        lodingDialog.dismiss();

    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Does nothing when no view has focus, as is usual during onCreate.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.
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
        Intent intent = new Intent(this, cla);
        if (bundle != null) {
            // The target reads it with getIntent().getBundleExtra("bundle"); a null bundle adds no
            // extra.
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }


    /**
     * 初始化加载动画
     */
    private void initLodingDialog() {
        lodingDialog = new Dialog_Loding(this);
    }


    /**
     * 设置标题内容
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {
        // An overload taking String, separate from Activity.setTitle(CharSequence); it looks the
        // view up on each call and leaves the text unchanged for null or empty input.
        TextView tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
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
     * 初始化右上角图片内容
     *
     * @param img 图片资源
     */
    public ImageView initTopRightImg(int img) {
        // The layout must also contain ll_topRight whenever it has iv_topRight; the returned view,
        // possibly null, lets callers attach a click listener.
        if (iv_topRight != null) {
            iv_topRight.setVisibility(View.VISIBLE);
            ll_topRight.setVisibility(View.VISIBLE);
            iv_topRight.setImageDrawable(ContextCompat.getDrawable(this, img));
        }
        return iv_topRight;
    }

    /**
     * 初始化右上角文本内容
     *
     * @param text 内容
     */
    public TextView initTopRightText(String text) {
        // Same rules as initTopRightImg: ll_topRight must exist when tv_topRight does, and the
        // result may be null.
        if (tv_topRight != null) {
            tv_topRight.setVisibility(View.VISIBLE);
            ll_topRight.setVisibility(View.VISIBLE);
            tv_topRight.setText(text);
        }
        return tv_topRight;
    }

    public void hideTopView() {
        if (topView != null)
            topView.setVisibility(View.GONE);
    }

    //抽象方法初始化
    protected abstract int initViewId();

    /**
     * Receives the same saved-state bundle passed to onCreate.
     */
    public abstract void init(Bundle savedInstanceState);

}
