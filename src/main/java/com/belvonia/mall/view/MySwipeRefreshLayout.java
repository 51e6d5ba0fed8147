/*
 * Follows each gesture from its down point. Once the finger moves sideways past the touch slop and
 * further than vertically, it stops intercepting for the rest of that gesture, so the child keeps
 * the events. isHorizontalDrag holds this per-gesture state and is cleared on down, up and cancel.
 */
package com.belvonia.mall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新: a sideways swipe is left to the page inside (e.g. a banner in the home web page);
 * only a mostly vertical pull starts the refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean isHorizontalDrag;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density-scaled distance a finger may move before the movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once sideways, the gesture stays with the child even if it later turns vertical.
                if (isHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example: with a slop of 16, dx 20 and dy 10 is sideways, while dx 20 and dy 30
                // goes on to super.
                if (dx > touchSlop && dx > dy) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
        }
        // Down, up and cancel always reach super, which keeps its own gesture state in step.
        return super.onInterceptTouchEvent(ev);
    }
}
