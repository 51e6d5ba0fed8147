/*
 * Stand-in for the banner 1.4 library (not served by Maven): a simple image banner without
 * ViewPager. It shows one image at a time through the app's ImageLoader, moves on by itself every
 * few seconds while auto play is on, goes to the next/previous image on a horizontal fling and
 * reports a tap with OnBannerClick(position).
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's ViewPager banner, a fling here switches images at once with no page
 * animation, the auto play delay is fixed at two seconds with no setter, and every style other
 * than NOT_INDICATOR shows the position as "n/m" text where the library draws dots for its circle
 * style; the style starts at NOT_INDICATOR, so no indicator shows until one is set.
 */
public class Banner extends FrameLayout {

    private static final long DELAY_MILLIS = 2000;

    private final ImageView imageView;
    private final TextView indicator;
    private final GestureDetector gestureDetector;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.NOT_INDICATOR;
    private boolean autoPlay = true;
    private int current;

    private final Runnable nextImage = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, DELAY_MILLIS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                show(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Shows the first image and starts auto play when it is on and there is more than one image. */
    public Banner start() {
        removeCallbacks(nextImage);
        show(0);
        if (autoPlay && images.size() > 1) postDelayed(nextImage, DELAY_MILLIS);
        return this;
    }

    private void show(int position) {
        if (images.isEmpty()) {
            imageView.setImageDrawable(null);
            indicator.setVisibility(GONE);
            return;
        }
        current = (position + images.size()) % images.size();
        if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(current), imageView);
        indicator.setVisibility(bannerStyle == BannerConfig.NOT_INDICATOR ? GONE : VISIBLE);
        indicator.setText((current + 1) + "/" + images.size());
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener == null || images.isEmpty()) return handled;
        listener.OnBannerClick(current);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(nextImage);
        if (autoPlay && images.size() > 1) postDelayed(nextImage, DELAY_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextImage);
        super.onDetachedFromWindow();
    }
}
