/*
 * Stand-in for the banner 1.4 library (not served by Maven): told which image was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
