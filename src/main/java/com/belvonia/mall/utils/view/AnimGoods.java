package com.belvonia.mall.utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 加入购物车动画: a copy of the goods picture flies along a curve from the picture to the cart and
 * shrinks on the way.
 */
public class AnimGoods {
    private static final long DURATION = 600;

    /**
     * @param goodsImg 商品图片, where the flight starts
     * @param root     layout the copy is drawn in; it covers both ends of the flight
     * @param target   the cart (or the anchor above the cart tab)
     * @param type     0 ends at the centre of target, 1 at the middle of its bottom edge
     */
    public static void startAnim(Activity activity, ImageView goodsImg, final RelativeLayout root, View target, int type) {
        final ImageView flying = new ImageView(activity);
        flying.setImageDrawable(goodsImg.getDrawable());
        final int width = goodsImg.getWidth();
        final int height = goodsImg.getHeight();
        root.addView(flying, new RelativeLayout.LayoutParams(width, height));

        int[] rootLoc = new int[2];
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        goodsImg.getLocationInWindow(startLoc);
        target.getLocationInWindow(endLoc);

        float startX = startLoc[0] - rootLoc[0] + width / 2f;
        float startY = startLoc[1] - rootLoc[1] + height / 2f;
        float endX = endLoc[0] - rootLoc[0] + target.getWidth() / 2f;
        float endY = endLoc[1] - rootLoc[1] + (type == 1 ? target.getHeight() : target.getHeight() / 2f);

        // The control point level with the start and above the end gives a throw that falls
        // onto the cart.
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(endX, startY, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float[] point = new float[2];

        ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pathMeasure.getPosTan((float) animation.getAnimatedValue(), point, null);
                flying.setTranslationX(point[0] - width / 2f);
                flying.setTranslationY(point[1] - height / 2f);
                float scale = 1f - 0.8f * animation.getAnimatedFraction();
                flying.setScaleX(scale);
                flying.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(flying);
            }
        });
        animator.start();
    }
}
