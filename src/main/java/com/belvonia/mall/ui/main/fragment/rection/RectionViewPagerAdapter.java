/*
 * Serves one page per item category to a ViewPager, using each category's getSupcustName as the
 * tab title and a prebuilt RectionListFragment as its page.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.ui.main.fragment.rectionlist.RectionListFragment;

import java.util.ArrayList;
import java.util.List;

public class RectionViewPagerAdapter extends FragmentPagerAdapter {
    private List<ModularCls> modularClses;
    private ArrayList<RectionListFragment> fragments;

    public RectionViewPagerAdapter(FragmentManager fm,
                                   List<ModularCls> modularClses,
                                   ArrayList<RectionListFragment> fragments) {
        super(fm);
        this.modularClses = modularClses;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the categories, but pages come from fragments by the same
        // index. Both lists must stay the same length and order.
        return modularClses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modularClses.get(position).getSupcustName();
    }

    /**
     * super is never called, so pages that scroll out of range are not detached and keep their
     * views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }
}
