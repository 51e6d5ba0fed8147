/*
 * Stand-in for the FlowLayout library (com.zhy:flowlayout-lib, not served by Maven): makes the tag
 * views of a TagFlowLayout from a list and is told when a tag is selected or unselected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks the tag view selected; overrides restyle it and call this. */
    public void onSelected(int position, View view) {
        view.setSelected(true);
    }

    public void unSelected(int position, View view) {
        view.setSelected(false);
    }
}
