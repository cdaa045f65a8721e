/*
 * Holds one index page made of a main Item, three Item lists and a keyword list, and lets Android
 * pass it between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the five fields in the same order, because a Parcel stores values by position with no field
 * names; CREATOR is what Android calls to rebuild instances from a Parcel.
 */
package com.jy.coupon.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IndexPage implements Parcelable {

    private Item index;
    private List<Item> banner;
    private List<Item> top;
    private List<Item> bottom;
    private ArrayList<String> keywords;

    public Item getIndex() {
        return index;
    }

    public void setIndex(Item index) {
        this.index = index;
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

    public List<Item> getBottom() {
        return bottom;
    }

    public void setBottom(List<Item> bottom) {
        this.bottom = bottom;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is index, banner, top, bottom, keywords; the Parcel constructor reads
        // them back in exactly this order.
        dest.writeParcelable(this.index, flags);
        dest.writeTypedList(this.banner);
        dest.writeTypedList(this.top);
        dest.writeTypedList(this.bottom);
        dest.writeStringList(this.keywords);
    }

    public IndexPage() {
    }

    protected IndexPage(Parcel in) {
        // Item's class loader is passed so the framework can find the Item class when it rebuilds
        // the object.
        this.index = in.readParcelable(Item.class.getClassLoader());
        // Each list is rebuilt as an ArrayList using Item.CREATOR, matching writeTypedList above.
        this.banner = in.createTypedArrayList(Item.CREATOR);
        this.top = in.createTypedArrayList(Item.CREATOR);
        this.bottom = in.createTypedArrayList(Item.CREATOR);
        this.keywords = in.createStringArrayList();
    }

    public static final Parcelable.Creator<IndexPage> CREATOR = new Parcelable.Creator<IndexPage>() {
        @Override
        public IndexPage createFromParcel(Parcel source) {
            return new IndexPage(source);
        }

        @Override
        public IndexPage[] newArray(int size) {
            return new IndexPage[size];
        }
    };
}
