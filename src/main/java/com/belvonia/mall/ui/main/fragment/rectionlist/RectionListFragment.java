/*
 * Shows one category's suppliers in a pull-to-refresh list. getInstance puts a category key and a
 * supplier list into the arguments. init reads them back and asks RectionListPresenter to filter,
 * and the presenter calls back setSupplierList to draw the list or a no-find state. The
 * RecyclerView adapter is created lazily, on the first non-empty result. EventBus Supplier events
 * redraw the rows for the whole time the view exists.
 */
package com.belvonia.mall.ui.main.fragment.rectionlist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RectionListFragment extends BaseMVPFragment<IRectionListView, RectionListPresenter>
        implements IRectionListView {
    private View view;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rcv_supplier;
    private String key;
    private List<Supplier> suppliers;
    private BaseRecyclerAdapter<Supplier> adapter;

    /**
     * The list is cast to Serializable, so callers must pass an implementation that is
     * Serializable, such as ArrayList; any other kind fails with ClassCastException.
     */
    public static RectionListFragment getInstance(String key, List<Supplier> suppliers) {
        RectionListFragment rectionListFragment = new RectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putSerializable("suppliers", (Serializable) suppliers);
        rectionListFragment.setArguments(bundle);
        return rectionListFragment;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_rection_list, null);
        return view;
    }

    @Override
    public RectionListPresenter initPresenter() {
        return new RectionListPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView. EventBus refuses to register the same
        // subscriber twice, so init must not run again before that.
        EventBus.getDefault().register(this);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh_supplier);
        rcv_supplier = (RecyclerView) view.findViewById(R.id.rcv_supplier);
        Bundle bundle = getArguments();
        // Without arguments, key and suppliers stay null. The empty check below then shows
        // no-find, and refresh passes null to the presenter.
        if (bundle != null) {
            key = bundle.getString("key");
            suppliers = (List<Supplier>) bundle.getSerializable("suppliers");
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only filters the list from the arguments again; it makes no network
                // request.
                presenter.filterSupplier(suppliers, key);
            }
        });
        // An empty list goes straight to the no-find state. Otherwise the presenter filters by
        // key, and its call to setSupplierList draws the result.
        if (ArrayUtil.isEmpty(suppliers) || suppliers.size() <= 0) {
            setSupplierList(suppliers);
        } else {
            presenter.filterSupplier(suppliers, key);
        }

    }

    private void initRcy() {
        RecyManager.setBase(getContext(), rcv_supplier, 1);
        adapter = new BaseRecyclerAdapter<Supplier>(getContext(), R.layout.item_supplier) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Supplier item, int position, boolean isScrolling) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_supplier);
                // The image URL joins the configured picture host, a fixed supplier-image path and
                // the item's picUrl. Glide shows the default picture if the load fails.
                String imgUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/supplier/" + item.getPicUrl();
                Glide.with(RectionListFragment.this.getContext()).load(imgUrl).error(R.mipmap.default_picture).into(imageView);
                holder.setText(R.id.tv_supplierName, item.getSupplierName())
                        .setText(R.id.tv_attachInfo, "简介：" + StringUtil.getNotNullDefaultText(item.getAttachInfo(), "--"))
                        .setText(R.id.tv_supplierScope, "经营范围：" + StringUtil.getNotNullDefaultText(item.getItemClsName(),"---"))
                        .setText(R.id.tv_supplierPhone, "电话：" + StringUtil.getNotNullDefaultText(item.getSupTel(),"---"))
                        .setText(R.id.tv_supplierStart, "起送：" + StringUtil.getIntOrDoubleString(item.getMinDeliveryMomey()) + "元");

                RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The tapped supplier is passed whole to Act_Supplier as a Serializable
                        // extra.
                        bundle.putSerializable("supplier", item);
                        openActivity(Act_Supplier.class, bundle);
                    }
                });
            }
        };
        rcv_supplier.setAdapter(adapter);
    }

    @Override
    public void setSupplierList(List<Supplier> suppliers) {
        // Stops the refresh spinner in both branches, whether the spinner came from a pull or not.
        swipeRefresh.setRefreshing(false);
        if (ArrayUtil.isEmpty(suppliers) || suppliers.size() <= 0) {
            // Tapping retry runs the filter again on the argument list. The parameter here shadows
            // that field, hence the explicit this.
            bShowNoFind(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.filterSupplier(RectionListFragment.this.suppliers, key);
                }
            });
        } else {
            // The adapter is built only on the first non-empty result, so an empty start leaves
            // rcv_supplier without an adapter.
            if (adapter == null) {
                initRcy();
            }
            adapter.setData(suppliers);
            bHideNofindLoading();
        }

    }

    /**
     * Any posted Supplier event redraws every row on the main thread. The event's own contents are
     * not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupplier(Supplier supplier) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
