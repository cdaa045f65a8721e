/*
 * Binds the list's footer row from a LoadMoreModel: while the flag is set it shows the spinner and
 * a loading text, otherwise it hides the spinner and shows a pull-up hint. The view holder looks
 * up both views once, so each rebind only switches visibility and text.
 */
package com.jy.coupon.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy.coupon.R;
import com.jy.coupon.model.LoadMoreModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the list footer: a spinner and a loading text while the next page loads, a hint otherwise.
 */
public class LoadMoreBinder extends ItemViewBinder<LoadMoreModel, LoadMoreBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passes attachToRoot false because the RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_load_more, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadMoreModel item) {
        // Both branches set both the visibility and the text, so a recycled holder never keeps the
        // other state.
        if (item.isLoadMore()) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.text.setText("正在加载…");
        } else {
            holder.progress.setVisibility(View.GONE);
            holder.text.setText("上拉加载更多");
        }
    }

    /**
     * Caches the two lookups so binding does not search the view tree each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View progress;
        private TextView text;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            text = itemView.findViewById(R.id.text);
        }
    }
}
