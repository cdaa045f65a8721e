package com.jy.coupon.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A category, banner, top icon or bottom tab of the index page: a Sub with sub-categories of its
 * own.
 */
public class Item extends Sub {

    private List<Sub> sub;

    public List<Sub> getSub() {
        return sub;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.sub);
    }

    public Item() {
    }

    protected Item(Parcel in) {
        super(in);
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
