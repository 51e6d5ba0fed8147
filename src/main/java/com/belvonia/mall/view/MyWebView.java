package com.belvonia.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the app's H5 pages: JavaScript and DOM storage are on, and links open inside the
 * view unless the screen sets its own WebViewClient. PlayFinish is told once the loaded page
 * has drawn its content, whatever clients the screen sets.
 */
public class MyWebView extends WebView {
    private PlayFinish playFinish;
    private boolean isFinished;

    public interface PlayFinish {
        void onPlayFinish();
    }

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A client that overrides nothing keeps link taps inside this view; with no client set,
        // they would open in another app.
        setWebViewClient(new WebViewClient());
    }

    public void setPlayFinish(PlayFinish playFinish) {
        this.playFinish = playFinish;
    }

    /**
     * A new page is reported again when it has drawn; running a javascript: snippet is not a new
     * page.
     */
    @Override
    public void loadUrl(String url) {
        // A null url leaves the flag as it is.
        if (url != null && !url.startsWith("javascript:")) {
            isFinished = false;
        }
        super.loadUrl(url);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A content height above 0 means the page has drawn something; isFinished keeps it to one
        // report per page.
        if (!isFinished && getContentHeight() > 0) {
            isFinished = true;
            if (playFinish != null) {
                playFinish.onPlayFinish();
            }
        }
    }
}
