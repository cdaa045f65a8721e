/*
 * A parcelable id, name and image url read from the server, which Item extends with a list of its
 * own Subs. Parcel writes and reads go field by field in a fixed order that subclasses build on.
 */
package com.jy.coupon.net.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-category of an Item; its id is the one sent to the list request.
 */
public class Sub implements Parcelable {

    private String id;
    private String name;
    private String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, img_url must match the read constructor, and Item appends its list
        // only after these three.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img_url);
    }

    public Sub() {
    }

    protected Sub(Parcel in) {
        // Reads in the same order writeToParcel wrote, and Item's constructor calls this before it
        // reads its list.
        this.id = in.readString();
        this.name = in.readString();
        this.img_url = in.readString();
    }

    /**
     * Item uses this creator to rebuild its typed list of Subs.
     */
    public static final Parcelable.Creator<Sub> CREATOR = new Parcelable.Creator<Sub>() {
        @Override
        public Sub createFromParcel(Parcel source) {
            return new Sub(source);
        }

        @Override
        public Sub[] newArray(int size) {
            return new Sub[size];
        }
    };
}
