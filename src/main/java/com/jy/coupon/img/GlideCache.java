package com.jy.coupon.img;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.jy.coupon.Config;

public class GlideCache implements GlideModule {

    /**
     * Caps Glide's disk cache at Config.IMG_DISK_CACHE_SIZE bytes in Config.IMG_CACHE_DIR,
     * evicting least-recently-used entries beyond that.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置磁盘缓存目录和大小
        builder.setDiskCache(new DiskLruCacheFactory(Config.IMG_CACHE_DIR, Config.IMG_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
