/*
 * Static helpers that fit a RecyclerView with a layout manager and a DefaultItemAnimator. All of
 * them except setStaggeredGrid also add a SpaceItemDecoration. Each call adds one more decoration,
 * so calling one twice on the same view stacks the spacing; callers guard nested lists with a view
 * tag for this reason. The linear and staggered helpers return their layout manager so the caller
 * can adjust it further.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyManager {
    /**
     * Vertical linear list with the given spacing; items run top to bottom.
     */
    public static LinearLayoutManager setBase(Context context, RecyclerView recycler, int space) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(space));
        return layoutManager;
    }

    /**
     * Same as the method above, but a true reverseLayout lays items out from the end, starting at
     * the bottom.
     */
    public static LinearLayoutManager setBase(Context context, RecyclerView recycler, int space, boolean reverseLayout) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, reverseLayout);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(space));
        return layoutManager;
    }


    /**
     * Horizontal version of setBase, with items in a single row.
     */
    public static LinearLayoutManager setHorizontalBase(Context context, RecyclerView recycler, int space) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(space));
        return layoutManager;
    }

    /**
     * Grid with spanCount columns; the manager is not returned.
     */
    public static void setGridBase(Context context, RecyclerView recycler, int space, int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(space));
    }

    public static StaggeredGridLayoutManager setStaggeredGrid(RecyclerView recycler, int orientation, int space, int spanCount) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        // GAP_HANDLING_NONE keeps items in place and does not move them to fill gaps between
        // spans.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);
        return layoutManager;
    }
}
