package com.jy.coupon.model;

/**
 * The list footer: loading while the next page is asked for.
 */
public class LoadMoreModel {
    private boolean loadMore;

    public LoadMoreModel(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
