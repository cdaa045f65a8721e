/*
 * Spaces grid items: after a skipped leading run, items get half-margin gaps between columns, a
 * full margin below, and a full margin above the first row.
 */
package com.jy.coupon.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CouponGridDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int margin;
    private int halfMargin;

    /**
     * 该值表示前几条item不用添加边距。
     */
    private int offset;

    public CouponGridDecoration(int spanCount, int margin) {
        this.spanCount = spanCount;
        this.margin = margin;
        // Integer division: a margin of 5 gives 2 on each side, so two neighbours sit 4 apart.
        this.halfMargin = margin / 2;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPos = parent.getChildLayoutPosition(view);
        // 前offset条不需要设置间距
        if (itemPos < offset) return;

        int realPos = itemPos - offset;
        // Example with spanCount 3, margin 20 and offset 1: item 4 gives realPos 3 and column 0,
        // so only right 10 and bottom 20 are set.
        int column = realPos % spanCount;

        // 前 n 条需要设置顶部边距
        if (realPos < spanCount)
            outRect.top = margin;
        // 每一行第一条需要设置右边距，最后一条不需要设置右边距；中间条目都需要设置左、右边距
        if (column == 0) {
            outRect.right = halfMargin;
        } else if (column < spanCount - 1) {
            outRect.left = halfMargin;
            outRect.right = halfMargin;
        } else {
            outRect.left = halfMargin;
        }
        // 底边距
        outRect.bottom = margin;
    }
}
