/*
 * ButterKnife-style binding for Act_Notice that finds the ll_topRight view under the given root
 * and forwards its clicks to target.onClick through a debouncing listener. unbind detaches that
 * listener, drops both references and may be called only once.
 */
package com.belvonia.mall.ui.home.notice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_Notice_ViewBinding implements Unbinder {
    private Act_Notice target;

    private View topRightView;

    public Act_Notice_ViewBinding(Act_Notice target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public Act_Notice_ViewBinding(final Act_Notice target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no ll_topRight view.
        view = Utils.findRequiredView(source, R.id.ll_topRight, "method 'onClick'");
        topRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        topRightView.setOnClickListener(null);
        topRightView = null;
    }
}
