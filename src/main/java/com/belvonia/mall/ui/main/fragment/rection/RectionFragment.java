/*
 * Shows a searchable, pull-to-refresh list of suppliers above a horizontal row of category tabs,
 * driven by RectionPresenter. init binds the views, hands the search EditText to the presenter,
 * issues the first category request with the current supplierCls, and then builds both adapters.
 * The presenter calls back into the IRectionView methods to fill them. Tapping a category stores
 * its row index in selectCls and its code in supplierCls, clears the search text and asks the
 * presenter to filter. Pull-to-refresh reissues the category request with the stored supplierCls.
 * Category rows come from the local LitePal ModularCls table, behind a "全部" entry at index 0 that
 * means no filter.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.ui.order_pay.searchgoods.Act_SearchGoods;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.litepal.crud.DataSupport;

public class RectionFragment extends BaseMVPFragment<IRectionView, RectionPresenter> implements IRectionView, View.OnClickListener {
    private View view;
    private List<ModularCls> modularClses = new ArrayList<>();
    private BaseRecyclerAdapter<Supplier> supplierAdapter;
    private BaseRecyclerAdapter<ModularCls> clsAdapter;
    private RecyclerView rcv_supplier;
    private RecyclerView rcv_cls;
    /**
     * One span instance is reused by every supplier row to colour the first five characters of the
     * business-range label red.
     */
    private ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
    private EditText et_supplier;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView iv_topRight;
    private LinearLayout ll_topRight;
    /**
     * Index of the highlighted row in clsAdapter; the default 0 points at the "全部" entry that
     * setClsAdapter always puts first.
     */
    private int selectCls = 0;
    /**
     * Category code of the selected tab, or the empty string for "全部"; the refresh listener sends
     * it again so a refresh keeps the current filter.
     */
    private String supplierCls = "";


    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_rection, null);
        return view;
    }

    @Override
    public RectionPresenter initPresenter() {
        return new RectionPresenter(this);
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle("直配进货");
        hideBack();
        et_supplier = (EditText) view.findViewById(R.id.et_supplier);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        rcv_supplier = (RecyclerView) view.findViewById(R.id.rcv_supplier);
        rcv_cls = (RecyclerView) view.findViewById(R.id.rcv_cls);
        ll_topRight = (LinearLayout) view.findViewById(R.id.ll_topRight);
        iv_topRight = (ImageView) view.findViewById(R.id.iv_topRight);
        ll_topRight.setVisibility(View.VISIBLE);
        iv_topRight.setVisibility(View.VISIBLE);
        iv_topRight.setImageResource(R.mipmap.search_goods);
        ll_topRight.setOnClickListener(this);
        presenter.setEditText(et_supplier);
        swipeRefresh.setColorSchemeColors(Color.BLUE, Color.WHITE, Color.BLUE, Color.WHITE);
        // Starts with the spinner off; hideLoading turns it off again after each request finishes.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.searchItemCls(supplierCls);
            }
        });
        presenter.searchItemCls(supplierCls);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyManager.setBase(getActivity(), rcv_supplier, 0);
        supplierAdapter = new BaseRecyclerAdapter<Supplier>(getActivity(), R.layout.adapter_supplier) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Supplier supplier, int position, boolean b) {
                holder.setText(R.id.tv_name, supplier.getSupplierName());
                holder.setText(R.id.tv_name, supplier.getSupplierName());
                // Concatenating with "" turns the minimum delivery value into the String that
                // setText takes.
                holder.setText(R.id.tv_minMoney, "" + supplier.getMinDeliveryMomey());
                TextView tv_tel = (TextView) holder.getView(R.id.tv_tel);
                // Trimming first means a number made only of spaces counts as empty and hides the
                // phone view.
                if (StringUtil.isEmpty(supplier.getSupTel().trim())) {
                    tv_tel.setVisibility(View.GONE);
                } else {
                    tv_tel.setVisibility(View.VISIBLE);
                    tv_tel.setText(supplier.getSupTel());
                }
                // The call listener is attached even when the view is GONE, but a GONE view cannot
                // be tapped, so the dialog only opens for a shown number.
                tv_tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Dialog_Call(getActivity(), supplier.getSupcustName(), supplier.getSupTel()).showDialog();
                    }
                });
                ImageView iv_supLogo = (ImageView) holder.getView(R.id.iv_supLogo);
                // The logo URL joins the configured picture host, a fixed supplier image folder
                // and the supplier's own file name; Glide shows default_picture if loading fails.
                String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/supplier/" + supplier.getPicUrl();
                Glide.with(getActivity()).load(url).error(R.mipmap.default_picture).into(iv_supLogo);
                TextView tv_range = (TextView) holder.getView(R.id.tv_range);
                if (StringUtil.isEmpty(supplier.getItemClsName())) {
                    tv_range.setText("经营范围: 暂无");
                } else {
                    tv_range.setText("经营范围: " + supplier.getItemClsName());
                }
                // Both branches above start with the same five-character prefix "经营范围:", so the
                // span range 0 to 5 always fits the text and colours just that prefix.
                SpannableStringBuilder builder = new SpannableStringBuilder(tv_range.getText().toString());
                builder.setSpan(redSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_range.setText(builder);
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The whole Supplier travels serialized under the key "supplier", so
                        // Act_Supplier gets it without another lookup.
                        bundle.putSerializable("supplier", supplier);
                        openActivity(Act_Supplier.class, bundle);
                    }
                });
            }
        };
        // The wrapper fades rows in over 500 ms, and setFirstOnly limits the animation to a row's
        // first appearance rather than every scroll.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(supplierAdapter);
        alphaInAnimationAdapter.setFirstOnly(true);
        alphaInAnimationAdapter.setDuration(500);
        rcv_supplier.setAdapter(alphaInAnimationAdapter);

        RecyManager.setHorizontalBase(getActivity(), rcv_cls, 0);
        clsAdapter = new BaseRecyclerAdapter<ModularCls>(getActivity(), R.layout.adapter_suppliercls) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ModularCls modularCls, final int i, boolean b) {
                holder.setText(R.id.tv_clsName, modularCls.getSupcustName());

                // Rows are rebound after each tap, so comparing the position with selectCls moves
                // the theme colour and visible underline to the new tab and resets every other row
                // to gray with a hidden underline.
                if (i == selectCls) {
                    holder.setTextColor(R.id.tv_clsName, R.color.themeCorlor);
                    holder.setViewVisible(R.id.v_line, View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.tv_clsName, R.color.gray_333);
                    holder.setViewVisible(R.id.v_line, View.INVISIBLE);
                }

                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already selected does nothing, so no duplicate
                        // filter request is made.
                        if (i != selectCls) {
                            selectCls = i;
                            // The search box is emptied so the old query text does not stay on
                            // screen after switching category.
                            et_supplier.setText("");
                            // Index 0 is the "全部" row, which setClsAdapter creates without a
                            // category code, so the empty string is used instead.
                            if (i == 0) {
                                // The assignment inside the argument updates supplierCls for later
                                // refreshes and passes the same value to the filter.
                                presenter.filterSupplier(supplierCls = "");
                            } else {
                                presenter.filterSupplier(supplierCls = modularCls.getSupcustCls());
                            }
                            // Rebinding every row is what moves the highlight from the old tab to
                            // the new one.
                            clsAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        rcv_cls.setAdapter(clsAdapter);
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        // Stops both the pull-to-refresh spinner and the base loading indicator, since a request
        // may have started either one.
        swipeRefresh.setRefreshing(false);
        bHideLoading();
    }

    @Override
    public void noFind() {
        // The list is hidden so that the base class's no-find view is not covered by stale rows.
        rcv_supplier.setVisibility(View.GONE);
        bShowNoFind(null);
    }

    @Override
    public void setSupplierAdapter(List<Supplier> suppliers) {
        // For a null or empty list nothing changes here and the rows already on screen stay.
        if (suppliers != null && suppliers.size() > 0) {
            rcv_supplier.setVisibility(View.VISIBLE);
            bHideNofindLoading();
            sortSuppliers(suppliers);
        }
    }

    /**
     * Sorts the caller's list in place by ascending sortNum before giving it to the adapter.
     */
    private void sortSuppliers(List<Supplier> suppliers) {
        Collections.sort(suppliers, new Comparator<Supplier>() {
            @Override
            public int compare(Supplier supplier1, Supplier supplier2) {
                // The difference orders by sortNum: for 3 and 1 it returns 2, so the supplier with
                // 1 comes first.
                return (supplier1.getSortNum() - supplier2.getSortNum());
            }
        });
        supplierAdapter.setData(suppliers);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_topRight) {
            Bundle bundle = new Bundle();
            // searchType 2 tells Act_SearchGoods which kind of search to open.
            bundle.putInt("searchType", 2);
            openActivity(Act_SearchGoods.class, bundle);
        }
    }

    /**
     * 设置供应商分类列表
     */
    @Override
    public void setClsAdapter() {
        // The list is rebuilt from scratch so repeated calls do not stack duplicate categories.
        modularClses.clear();
        // The "全部" entry is added first so it sits at index 0, matching the default selectCls and
        // the i == 0 branch in the click handler.
        ModularCls allCls = new ModularCls();
        allCls.setSupcustName("全部");
        modularClses.add(allCls);
        modularClses.addAll(DataSupport.findAll(ModularCls.class));
        clsAdapter.setData(modularClses);
    }
}
