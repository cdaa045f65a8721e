/*
 * Keeps the search history as one string in the default SharedPreferences, caching that
 * SharedPreferences object after the first lookup.
 */
package com.jy.coupon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    /**
     * 搜索历史
     */
    private final static String SEARCH_HISTORY = "search_history";

    private volatile static SharedPreferences sInstance = null;

    /**
     * Double-checked locking on the volatile field means the first Context passed in picks the
     * instance, and later contexts are ignored.
     */
    private static SharedPreferences get(Context ctx) {
        if (sInstance == null) {
            synchronized (Prefs.class) {
                if (sInstance == null)
                    sInstance = PreferenceManager.getDefaultSharedPreferences(ctx);
            }
        }
        return sInstance;
    }

    public static void saveSearchHistory(Context c, String searchHistory) {
        SharedPreferences sp = get(c);
        sp.edit().putString(SEARCH_HISTORY, searchHistory).apply();
    }

    public static String getSearchHistory(Context c) {
        // Returns an empty string when nothing has been saved yet.
        return get(c).getString(SEARCH_HISTORY, "");
    }

}
