/*
 * A ListView that measures every row at full height, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容高度全部展开的ListView
 */
public class BaseListView extends ListView {
    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受父布局限制，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits; AT_MOST with this large bound lets the list take the full height of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
