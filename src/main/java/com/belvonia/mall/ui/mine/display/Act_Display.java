/*
 * Lists a branch's displays with pull-to-refresh, in a mode chosen by the "type" string in the
 * launching intent's bundle. The same type is sent to the presenter as its approval-flag filter,
 * and is passed to the detail screen. Type "0" adds a top-right button that opens this same
 * activity with type "1"; any other value shows only the history title. The presenter answers
 * through setDisplayList, which copies the items into the adapter's list and switches between the
 * list and the no-result view.
 */
package com.belvonia.mall.ui.mine.display;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Display;
import com.belvonia.mall.ui.mine.display_detail.Act_DisplayDetail;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的陈列
 */
public class Act_Display extends BaseMvpActivity<IDisplayView, DisplayPresenter> implements IDisplayView, View.OnClickListener {

    private SwipeRefreshLayout srl_display;
    private RecyclerView rcy_display;
    private LinearLayout ll_displayList;

    /**
     * Owned by this activity and bound to the adapter; setDisplayList refills it in place.
     */
    private List<Display> displayList;
    private BaseRecyclerAdapter<Display> adapter;
    /**
     * The intent's type value, which is also sent as the approveFlag request parameter.
     */
    private String type;

    @Override
    public DisplayPresenter initPresenter() {
        return new DisplayPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The intent must carry a bundle under "bundle"; if it is absent, getBundleExtra returns
        // null and this line throws.
        type = getIntent().getBundleExtra("bundle").getString("type");

        if ("0".equals(type)){
            setTitle("我的陈列");
            initTopRightText("历史陈列");
            setTopRightClickListener(this);
        }else {
            setTitle("历史陈列");
        }


        srl_display = findViewById(R.id.srl_display);
        rcy_display = findViewById(R.id.rcy_display);
        ll_displayList = findViewById(R.id.ll_displayList);

        displayList = new ArrayList<>();

        initRcy();

        // This is the first load; the refresh listener below repeats the same request with the
        // same type.
        presenter.getBranchExhibit(type);

        srl_display.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getBranchExhibit(type);
            }
        });


    }

    private void initRcy() {

        RecyManager.setBase(this,rcy_display, LinearLayoutManager.VERTICAL);

        adapter = new BaseRecyclerAdapter<Display>(this, R.layout.item_display) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Display item, int position, boolean isScrolling) {

                // substring(0,10) keeps the first ten characters of the end date, so endDate must
                // be non-null and at least ten characters long, or this throws.
                holder.setText(R.id.tv_displayName,item.getExhibitName())
                        .setText(R.id.tv_displayEndTime,item.getEndDate().substring(0,10))
                        .setText(R.id.tv_displayState,getStateText(item.getApproveFlag()));

                // Flags "0" and "1" get the theme colour; no other branch sets a colour here.
                if ("1".equals(item.getApproveFlag()) || "0".equals(item.getApproveFlag())){
                    holder.setTextColor(R.id.tv_displayState, R.color.themeCorlor);
                }




                // The clicked item and the current type are sent to the detail screen. The item is
                // final so the listener can capture it.
                holder.getView(R.id.ll_displayItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("display",item);
                        bundle.putString("type",type);
                        openActivity(Act_DisplayDetail.class,bundle);
                    }
                });

            }
        };

        adapter.setData(displayList);
        rcy_display.setAdapter(adapter);

    }

    /**
     * Maps "0", "1" and "2" to their labels and any other value to a catch-all label. A null
     * approveFlag makes the string switch throw NullPointerException.
     */
    private String getStateText(String approveFlag){
        String stateText = "";

        switch (approveFlag){
            case "0":
                stateText = "未审核";
                break;
            case "1":
                stateText = "已审核";
                break;
            case "2":
                stateText = "未开始";
                break;
            default:
                stateText = "其它";
                break;
        }

        return stateText;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // This listener is only registered when type is "0", so the history screen cannot open
            // another history screen.
            case R.id.ll_topRight:
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                openActivity(Act_Display.class,bundle);
                break;
        }
    }

    @Override
    public void setDisplayList(List<Display> displays) {

        // Copying into this activity's own list means the presenter can clear or replace its list
        // on the next request without changing what is shown.
        displayList.clear();
        displayList.addAll(displays);

        // An empty result hides the list and shows the no-result view, whose retry repeats the
        // request with the same type.
        if (ArrayUtil.isEmpty(displays)||displays.size()<=0){
            bShowNoFind(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.getBranchExhibit(type);
                }
            });
            ll_displayList.setVisibility(View.GONE);

        }else {

            adapter.setData(displayList);
            bHideNofindLoading();
            ll_displayList.setVisibility(View.VISIBLE);
        }

        // This runs on both branches. The presenter calls setDisplayList on every outcome, so the
        // refresh spinner also stops after a failed request.
        srl_display.setRefreshing(false);

    }

    @Override
    protected int initViewId() {
        return R.layout.act_display;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the same page name in both modes.
        StatService.onPageStart(this, "我的陈列");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的陈列");
    }

}
