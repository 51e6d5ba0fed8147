/*
 * A RecyclerView scroll listener that asks subclasses for the next page when the list nears its
 * end. Each onScrolled call reads the child count, the adapter item count and the first visible
 * position from the given LinearLayoutManager. The loading flag blocks further requests until the
 * item count grows past previousTotal, so onLoadMore runs once per page and again only after new
 * items arrive.
 */
package com.belvonia.mall.utils.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecylceView 加载更多 滑动监听
 */

public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Starting at 1 with loading true means no page is requested until the list holds at least two
     * items.
     */
    private int previousTotal = 1;
    private boolean loading = true;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private int currentPage = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //获取列表可见范围内的项目个数
        visibleItemCount = recyclerView.getChildCount();
        //获取列表项目总个数
        totalItemCount = mLinearLayoutManager.getItemCount();
        //查到到第一个可见项目的位置
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (loading) {
            if (totalItemCount > previousTotal) { //如果先前的总个数小于当前的总个数
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // 如果不是正在加载,并且 (列表项目总个数-列表可见范围内的项目个数)<=列表中可见项目的位置
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            // 则认为已经滑动到底部
            currentPage++;
            // currentPage starts at 1 and is incremented before the call, so the first request is
            // for page 2; nothing here resets it.
            onLoadMore(currentPage);
            // Set after onLoadMore, so if a load adds no items loading stays true and no further
            // page is requested.
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
