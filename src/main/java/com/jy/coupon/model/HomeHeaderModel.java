/*
 * Bundles two lists of Item for the home header and makes them Parcelable. writeToParcel writes
 * banner and then top as typed lists, and the Parcel constructor, reached through CREATOR,
 * rebuilds them in that order with Item.CREATOR.
 */
package com.jy.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jy.coupon.net.data.Item;

import java.util.List;

public class HomeHeaderModel implements Parcelable {

    private List<Item> banner;//轮播图
    private List<Item> top;//头部固定的icon

    public HomeHeaderModel(List<Item> banner, List<Item> top) {
        this.banner = banner;
        this.top = top;
    }

    public List<Item> getBanner() {
        return banner;
    }

    public void setBanner(List<Item> banner) {
        this.banner = banner;
    }

    public List<Item> getTop() {
        return top;
    }

    public void setTop(List<Item> top) {
        this.top = top;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: the Parcel constructor reads banner first, so writing top first
        // would swap the two lists on arrival.
        dest.writeTypedList(this.banner);
        dest.writeTypedList(this.top);
    }

    protected HomeHeaderModel(Parcel in) {
        // A null list, written as a -1 length, comes back as null rather than as an empty list.
        this.banner = in.createTypedArrayList(Item.CREATOR);
        this.top = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Parcelable.Creator<HomeHeaderModel> CREATOR = new Parcelable.Creator<HomeHeaderModel>() {
        @Override
        public HomeHeaderModel createFromParcel(Parcel source) {
            return new HomeHeaderModel(source);
        }

        @Override
        public HomeHeaderModel[] newArray(int size) {
            return new HomeHeaderModel[size];
        }
    };
}
