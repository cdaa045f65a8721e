package com.youth.banner.listener;

/**
 * Stand-in for the banner widget's click listener (the widget is not served here).
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
