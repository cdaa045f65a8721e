/*
 * Works out directory paths once at start-up and keeps them in public static fields that other
 * code reads. FILE_DIR always comes from internal storage. The cache root prefers a writable
 * external cache and falls back to the internal cache, and the image cache lives in an "img"
 * folder below it.
 */
package com.jy.coupon;

import android.content.Context;
import android.os.Environment;

import com.jy.coupon.util.LogUtil;

import java.io.File;

public class Config {

    public static final int IMG_DISK_CACHE_SIZE = 1024 * 1024 * 200; // 200MB

    public static String CACHE_DIR;
    public static String IMG_CACHE_DIR;
    public static String FILE_DIR;

    public static void init(Context context) {
        FILE_DIR = context.getFilesDir().getPath();
        initCache(context);
    }

    private static void initCache(Context context) {
        String cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = context.getExternalCacheDir();
            if (file != null && file.canWrite()) {
                cacheDir = file.getAbsolutePath();
            }
        }
        if (cacheDir == null) {
            File file = context.getCacheDir();
            if (file != null) {
                cacheDir = file.getAbsolutePath();
            }
        }
        // When neither cache directory is available, CACHE_DIR and IMG_CACHE_DIR keep their
        // earlier values (null on a first call), so readers must allow for null.
        if (cacheDir == null) {
            LogUtil.i("Config", "CACHE_DIR == null");
            return;
        }

        CACHE_DIR = cacheDir;
        IMG_CACHE_DIR = CACHE_DIR + "/img";
    }

}
