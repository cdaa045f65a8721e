package com.youth.banner;

/**
 * Stand-in for the banner widget's page animations (the widget is not served here): only the
 * default slide of a ViewPager is used.
 */
public enum Transformer {
    Default
}
