/*
 * Shows a four-page swipeable image guide, then sends the user to the login screen. `init` makes
 * the status bar translucent with a white tint and builds one inflated page per image. It then
 * hands those prebuilt views to an inner pager adapter, which only adds and removes them. Every
 * page's button opens `LoginAct` and finishes this activity. `onResume` and `onPause` bracket page
 * timing in `StatService`.
 */
package com.belvonia.mall.ui.about_login.guide;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.utils.system.Tools;

public class Act_Guide extends BaseMvpActivity<IGuideView, GuidePresenter> implements IGuideView {

    private Integer[] ids;
    private RelativeLayout[] pics;
    private ViewPager viewPager;

    @Override
    public GuidePresenter initPresenter() {
        return new GuidePresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The translucent status bar is set only on KitKat and later, but the tint manager runs on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // status bar tint color
        tintManager.setStatusBarTintResource(R.color.white);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initImageView();
        viewPager.setAdapter(new GuidePagerAdapter());
    }


    /**
     * `init` calls this before setting the adapter, because `getCount` reads `pics`, and a null
     * array would report zero pages.
     */
    private void initImageView() {
        ids = new Integer[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};
        pics = new RelativeLayout[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Inflated with no parent, so the view stays detached until `instantiateItem` adds it
            // to the pager.
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_guide, null);
            TextView tv_out_guide = (TextView) item.findViewById(R.id.tv_out_guide);
            ImageView iv_guide = (ImageView) item.findViewById(R.id.iv_guide);
            iv_guide.setImageResource(ids[i]);
            pics[i] = item;
            if (i == ids.length - 1) {//最后一页显示确定
                tv_out_guide.setText("确定");
            } else {
                tv_out_guide.setText("跳过");
            }
            // Skip and confirm act alike, and finishing keeps Back from returning to the guide.
            tv_out_guide.setOnClickListener(view -> {
                        Tools.openActivity(this, LoginAct.class, null);
                        finish();
                    }
            );
        }
    }


    /**
     * Pages are never recreated: `instantiateItem` re-adds the cached view and `destroyItem`
     * removes it again.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics == null ? 0 : pics.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pics[position]);
            return pics[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pics[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the page view itself, so an identity check matches it.
            return view == object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in `onPause`, so the start and end events pair up.
        StatService.onPageStart(this, "引导页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "引导页");
    }

    @Override
    protected int initViewId() {
        // This layout must contain `R.id.viewPager`, since `init` looks it up and casts it.
        return R.layout.act_guide;
    }

}
