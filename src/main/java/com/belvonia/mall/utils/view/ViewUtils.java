/*
 * Sizes a ListView to the total height of all its rows plus dividers. It measures each row with no
 * size limit and writes the sum to the view's layout params.
 */
package com.belvonia.mall.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the list is left unchanged.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // UNSPECIFIED on both axes lets each row report its natural height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For 3 rows of 100 px and a 2 px divider: 300 + 2 × (3 − 1) = 304.
        params.height = height + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
