/*
 * Splash screen that first shows a bundled welcome image. After about one second it swaps in an
 * advertising picture from the server. After another second it either opens the login screen or
 * starts an automatic login. Both steps run on the handler: message 0 loads the picture and posts
 * message 1, and message 1 reads the saved username, password and automaticLogin flag. If either
 * credential is empty or the flag is off, LoginAct opens and this screen finishes; otherwise
 * WelcomePresenter.login takes over navigation. Portrait orientation and full screen are forced,
 * and https becomes the scheme unless the user has changed it.
 */
package com.belvonia.mall.ui.about_login.welcome;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.CommonSetting;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 *
 * 欢迎界面
 */

public class Act_Welcome extends RxAppCompatActivity {


    private ImageView iv_welcome;
    private WelcomePresenter presenter;
    /**
     * Drawn first by onCreate and reused as Glide's placeholder, so the screen does not go blank
     * while the ad loads.
     */
    private int imageResource;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // When no common setting is held, the ad image is skipped, but message 1 is still
                // posted.
                final CommonSetting commonSetting = Constant.getCommonSetting();

                if (commonSetting != null && iv_welcome != null) {
                    String URL = commonSetting.getPicUrl();
                    // The ad always sits at a fixed path under picUrl; for example, picUrl "P"
                    // gives "P/upload/images/sysLogo/adPic.jpg".
                    URL = URL + "/upload/images/sysLogo/adPic.jpg";
                    LogUtils.i("启动页广告图片地址---" + URL);
                    Act_Welcome activity = Act_Welcome.this;
                    if (activity != null) {
                        // Disk caching is off, so each launch fetches the ad again instead of
                        // reading a copy stored on disk.
                        Glide.with(Act_Welcome.this)
                                .load(URL)
                                .placeholder(imageResource)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(iv_welcome);
                    }
                }
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                String username = SharedUtil.instance().getString("username");
                String password = SharedUtil.instance().getString("pass");
                boolean automaticLogin = SharedUtil.instance().getBoolean("automaticLogin");
                SharedUtil.instance().getBoolean("guide");
                // An empty username or password, or automatic login turned off, sends the user to
                // the login screen.
                if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || !automaticLogin) {
                    Tools.openActivity(Act_Welcome.this, LoginAct.class, null);
                    Act_Welcome.this.finish();
                } else {
                    // This screen is not finished here; the presenter only opens the next
                    // activity.
                    presenter.login(username, password);
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏顶部
        setContentView(R.layout.act_welcome);
        presenter = new WelcomePresenter(this);
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        imageResource=R.mipmap.welcome3;
        iv_welcome.setImageDrawable(ContextCompat.getDrawable(this, imageResource));
        // Keeps a scheme chosen on the server-address screen; otherwise https is forced on every
        // launch.
        if(!AppSetting.isChangeHttp){
            AppSetting.setHttpData(("https://"));
        }
        // Starts the two-step sequence, so the login decision comes about two seconds after
        // creation.
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "闪屏页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "闪屏页");
    }
}
