/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically further than
 * the system touch slop since it went down. Taps and small movements still reach child views,
 * while a real vertical drag scrolls this view instead of a nested list. The slop is read from
 * ViewConfiguration in every constructor.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {
    /**
     * Distance in pixels, scaled for screen density, before a move counts as a drag.
     */
    private int slop;
    /**
     * Raw Y of the last ACTION_DOWN, the reference point for later moves.
     */
    private int touch;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    // Takes over vertical drags beyond the touch slop so nested lists don't steal the scroll
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not change when the content scrolls, so the comparison
                // stays stable.
                touch = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int absY = (int) ev.getRawY();
                // For example, with a slop of 24, a down at 500 and a move at 530 gives 30 > 24,
                // so the gesture is intercepted; horizontal movement is never checked.
                if (Math.abs(absY - touch) > slop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Any other event falls back to ScrollView's own interception logic.
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.slop = configuration.getScaledTouchSlop();
    }

}
