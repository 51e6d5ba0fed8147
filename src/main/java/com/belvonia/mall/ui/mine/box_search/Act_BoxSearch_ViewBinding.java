/*
 * Connects clicks on the back icon, the box number label and the scan icon to
 * Act_BoxSearch.onClick. The constructor finds each view by id under the given root and keeps it,
 * so that unbind can later clear its listener. unbind may run only once.
 */
package com.belvonia.mall.ui.mine.box_search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_BoxSearch_ViewBinding implements Unbinder
{
    private Act_BoxSearch target;
    private View ivBackView;
    private View tvBoxNoView;
    private View ivScanView;

    public Act_BoxSearch_ViewBinding(Act_BoxSearch target)
    {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // or the required view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public Act_BoxSearch_ViewBinding(final Act_BoxSearch target, View source)
    {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        // The debouncing listener drops a click that comes too soon after another, so a quick
        // double tap does not open two dialogs or two scanners.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_boxNo, "method 'onClick'");
        tvBoxNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        Act_BoxSearch target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind hits the null check above and throws.
        this.target = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvBoxNoView.setOnClickListener(null);
        tvBoxNoView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
    }
}
