/*
 * Binds the home header model into a cell that holds an image carousel and a row of tabs, both fed
 * from lists of Item. Each bind rebuilds the carousel images and the tabs from the model, and
 * hides either widget when its list is null or empty. Taps on a carousel page or a tab both go to
 * the same listener method, onTopClick, with the Item behind them. When the listener is null, taps
 * do nothing. ViewHolder configures the carousel once per cell, so binds only supply data.
 */
package com.jy.coupon.viewholder;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy.coupon.R;
import com.jy.coupon.img.ImageLoader;
import com.jy.coupon.model.HomeHeaderModel;
import com.jy.coupon.net.data.Item;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomeHeaderBinder extends ItemViewBinder<HomeHeaderModel, HomeHeaderBinder.ViewHolder> {
    private OnItemClickListener mItemClickListener;

    public HomeHeaderBinder(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_home_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeHeaderModel item) {

        final List<Item> banners = item.getBanner();
        if (banners != null && banners.size() > 0) {
            // URLs are collected in the same order as banners, so the page position passed to the
            // click callback indexes the matching Item.
            List<String> images = new ArrayList<>(banners.size());
            for (Item bannerItem : banners) {
                images.add(bannerItem.getImg_url());
            }
            // The listener is replaced on every bind and captures this bind's list, so clicks
            // resolve against the current model and not a recycled one.
            holder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if(mItemClickListener!=null){
                        mItemClickListener.onTopClick(banners.get(position));
                    }
                }
            });
            holder.banner.setImages(images);
            holder.banner.start();
            holder.banner.setVisibility(View.VISIBLE);
        } else {
            holder.banner.setVisibility(View.GONE);
        }

        // Tabs are cleared first because the holder may be recycled. Without this, each bind would
        // append its tabs after the previous ones.
        holder.top.removeAllTabs();
        List<Item> tops = item.getTop();
        if (tops != null && tops.size() > 0) {
            for (final Item topItem : tops) {
                View itemView = LayoutInflater.from(holder.top.getContext()).inflate(R.layout.item_home_header_top, holder.top, false);
                TextView txtView = itemView.findViewById(R.id.text);
                txtView.setText(topItem.getName());
                ImageView imageView = itemView.findViewById(R.id.icon);
                Glide.with(holder.top.getContext())
                        .load(topItem.getImg_url())
                        .into(imageView);
                holder.top.addTab(holder.top.newTab().setCustomView(itemView));
                // The handler is attached to the custom tab view and captures topItem, which is
                // final so the anonymous class can use it.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mItemClickListener!=null){
                            mItemClickListener.onTopClick(topItem);
                        }
                    }
                });
            }
            holder.top.setVisibility(View.VISIBLE);
        } else {
            holder.top.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final Banner  banner;
        @NonNull
        private final TabLayout top;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.setBannerStyle(4);
            banner.setImageLoader(new ImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            // Autoplay and the 3000 delay are set once per cell. onBindViewHolder calls start
            // after it supplies new images.
            banner.isAutoPlay(true);
            banner.setBannerStyle(1);
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(6);
            top = itemView.findViewById(R.id.top);

        }
    }

    public interface OnItemClickListener {
        void onTopClick(Item item);
    }


}
