/*
 * Tabbed supplier screen with one RectionListFragment page per supplier category, linked to a
 * TabLayout. init starts page statistics and calls presenter.searchItemCls. The presenter then
 * calls setTabData, which asks for suppliers, and the supplier result arrives in setSupplierList,
 * which builds tabs and pages from the locally stored categories. Baidu StatService page timing
 * starts on init and when the fragment is shown again, and ends when it is hidden or destroyed.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.ui.main.fragment.rectionlist.RectionListFragment;
import com.belvonia.mall.ui.order_pay.searchgoods.Act_SearchGoods;
import com.belvonia.mall.utils.text.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RectionNewFragment extends BaseMVPFragment<IRectionNewView, RectionNewPresenter> implements IRectionNewView, View.OnClickListener {
    private View view;
    private TabLayout tab_rection;
    private ViewPager viewPager_rection;
    private List<ModularCls> modularClses = new ArrayList<>();
    private ArrayList<RectionListFragment> fragments = new ArrayList<>();
    private String[] clsArray;
    private LinearLayout ll_topRight;

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_rection_new, null);
        return view;
    }

    @Override
    public RectionNewPresenter initPresenter() {
        return new RectionNewPresenter(this);
    }

    @Override
    protected void init(Bundle bundle) {
        //百度Api发送API统计直配界面
        StatService.onPageStart(getContext(), "直配界面");
        initNewView();
    }

    private void initNewView() {
        tab_rection = (TabLayout) view.findViewById(R.id.tab_rection);
        viewPager_rection = (ViewPager) view.findViewById(R.id.viewPager_rection);
        ll_topRight = (LinearLayout) view.findViewById(R.id.ll_topRight);
        setTitle("直配");
        initTopRightImg(R.mipmap.search_goods);
        // The listener is attached only if the layout has ll_topRight; without it there is no
        // search shortcut.
        if (ll_topRight != null) {
            ll_topRight.setOnClickListener(this);
        }
        presenter.searchItemCls();
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * Only the loading indicator is hidden here; no empty view is shown.
     */
    @Override
    public void noFind() {
        bHideLoading();
    }

    @Override
    public void setTabData() {
        // Tabs are not built yet: the screen waits for the supplier fetch, and by then the
        // category table has already been written.
        presenter.searchSupcust();
    }

    /**
     * 设置列表数据，在网络请求完成后回调
     * @param suppliers
     */
    @Override
    public void setSupplierList(List<Supplier> suppliers) {
        // The categories are read back from the LitePal table that searchItemCls fills, with the
        // "全部" row saved ahead of the server rows, so the first tab is the unfiltered one.
        modularClses.clear();
        modularClses.addAll(DataSupport.findAll(ModularCls.class));
        // If the table is empty, for example after a category parse error, no tabs or pages are
        // created and the pager stays blank.
        if (!ArrayUtil.isEmpty(modularClses)) {
            for (ModularCls cls : modularClses) {
                tab_rection.addTab(tab_rection.newTab().setText(cls.getSupcustName()));
                // Each page gets its own category code and the full supplier list, so any
                // filtering by category happens inside RectionListFragment.
                fragments.add(RectionListFragment.getInstance(cls.getSupcustCls(), suppliers));
            }
            RectionViewPagerAdapter adapter = new RectionViewPagerAdapter(getChildFragmentManager(), modularClses, fragments);
            viewPager_rection.setAdapter(adapter);
            // Links tab selection with page swiping once the adapter holds one page per category.
            tab_rection.setupWithViewPager(viewPager_rection);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_topRight) {
            Bundle bundle = new Bundle();
            bundle.putInt("searchType", 2);
            openActivity(Act_SearchGoods.class, bundle);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏时结束页面统计，重新显示时开始页面统计
        if (hidden) {
            StatService.onPageEnd(getContext(), "直配界面");
        } else {
            StatService.onPageStart(getContext(), "直配界面");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the page timing on destroy so an open start call is always closed.
        StatService.onPageEnd(getContext(), "直配界面");
    }
}
