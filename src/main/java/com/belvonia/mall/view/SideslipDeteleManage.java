package com.belvonia.mall.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvonia.mall.ui.main.fragment.cart.CartGoodsAdapter;

/**
 * 购物车侧滑删除: a cart row follows a leftward swipe; let go past a third of its width it slides
 * out and the adapter deletes the goods at position, otherwise it springs back.
 * It is made on every bind, so the row always deletes the position it shows now. The handler is
 * set on the row and on all views inside it, so a swipe may start on a button too; the button's
 * press is cancelled once the swipe starts.
 */
public class SideslipDeteleManage implements View.OnTouchListener {
    /**
     * Milliseconds, used for both the slide-out and the spring-back.
     */
    private static final long DURATION = 200;

    private View itemView;
    private ListView listView;
    private int position;
    private CartGoodsAdapter adapter;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean isSwiping;

    public SideslipDeteleManage(View itemView, ListView listView, int position, CartGoodsAdapter adapter) {
        this.itemView = itemView;
        this.listView = listView;
        this.position = position;
        this.adapter = adapter;
        this.touchSlop = ViewConfiguration.get(itemView.getContext()).getScaledTouchSlop();
        // A recycled row may still be shifted from an earlier swipe.
        itemView.animate().cancel();
        itemView.setTranslationX(0);
        setTouchListener(itemView);
    }

    private void setTouchListener(View view) {
        view.setOnTouchListener(this);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTouchListener(group.getChildAt(i));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Taken before the switch; on ACTION_DOWN it comes from the previous gesture and is not
        // used.
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                isSwiping = false;
                // The row itself keeps the gesture so the moves reach it; a view inside handles
                // its own tap.
                return v == itemView;
            case MotionEvent.ACTION_MOVE:
                // Only a leftward move past the touch slop that is more sideways than upright
                // starts a swipe, and only once per gesture.
                if (!isSwiping && -dx > touchSlop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
                    isSwiping = true;
                    // The list and the scroll view around it must not take the gesture over.
                    listView.requestDisallowInterceptTouchEvent(true);
                    // A copy of the event sent as ACTION_CANCEL clears the pressed state of the
                    // view the swipe started on; the copy is recycled because it was obtained.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isSwiping) {
                    // The row never moves right of its place.
                    itemView.setTranslationX(Math.min(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a swipe, false lets the view handle the tap or release itself.
                if (!isSwiping) {
                    return false;
                }
                isSwiping = false;
                listView.requestDisallowInterceptTouchEvent(false);
                // Only a release past a third of the width deletes: a 900 px row must move more
                // than 300 px. A cancel always springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && -dx > itemView.getWidth() / 3f) {
                    itemView.animate().translationX(-itemView.getWidth()).setDuration(DURATION)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // position is the one given at bind time.
                                    adapter.sideslipDetele(position);
                                }
                            }).start();
                } else {
                    itemView.animate().translationX(0).setDuration(DURATION).start();
                }
                return true;
        }
        return false;
    }
}
