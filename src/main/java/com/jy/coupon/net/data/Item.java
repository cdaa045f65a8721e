package com.jy.coupon.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A category, banner, top icon or bottom tab of the index page, with its sub-categories.
 */
public class Item implements Parcelable {

    private String id;
    private String name;
    private String img_url;
    private List<Sub> sub;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<Sub> getSub() {
        return sub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img_url);
        dest.writeTypedList(this.sub);
    }

    public Item() {
    }

    protected Item(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.img_url = in.readString();
        this.sub = in.createTypedArrayList(Sub.CREATOR);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
