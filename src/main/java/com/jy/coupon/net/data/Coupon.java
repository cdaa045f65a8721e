/*
 * Holds one coupon as a flat set of ids, timestamps, price strings, counters and links, with a
 * getter and setter per field and Android Parcelable support. writeToParcel and the Parcel
 * constructor walk all 25 fields in one fixed order, and CREATOR calls that constructor, so a
 * Coupon written into a Parcel comes back with every field equal. It also extends DBFlow's
 * BaseModel, and the public no-argument constructor yields an empty instance to be filled through
 * the setters.
 */
package com.jy.coupon.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Extending BaseModel gives the object DBFlow's model methods, such as save and delete, alongside
 * the Parcel support below.
 */
public class Coupon extends BaseModel implements Parcelable {//优惠券

    private long coupon_id;
    /**
     * Start, end and dateline are stored as plain longs; this class applies no unit or time-zone
     * conversion to them.
     */
    private long coupon_start_time;
    private long coupon_end_time;
    private long dateline;
    private String description;
    private String detail_url;
    /**
     * The three prices are kept as strings exactly as set, so this class does no arithmetic or
     * rounding; a caller comparing raw_price with coupon_price must parse them first, and any of
     * them may be null.
     */
    private String raw_price;
    private String coupon_price;
    private String gap_price;
    private boolean is_new;
    private long item_id;
    private int month_sales;
    private int platform_id;
    private int post_free;
    private int product_type;
    /**
     * progress is a float, carried with writeFloat and readFloat, so it keeps only float
     * precision.
     */
    private float progress;
    private int status;
    private int store_type;
    private int subcate_id;
    private String subtitle;
    private String thumbnail_pic;
    private String title;
    private String url;
    private int save_type;
    private long create_time;

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public long getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(long coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public long getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(long coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getRaw_price() {
        return raw_price;
    }

    public void setRaw_price(String raw_price) {
        this.raw_price = raw_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getGap_price() {
        return gap_price;
    }

    public void setGap_price(String gap_price) {
        this.gap_price = gap_price;
    }

    public boolean is_new() {
        return is_new;
    }

    /**
     * setIs_new and set_new both assign the same field, so either spelling gives the same result.
     */
    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void set_new(boolean is_new) {
        this.is_new = is_new;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public int getMonth_sales() {
        return month_sales;
    }

    public void setMonth_sales(int month_sales) {
        this.month_sales = month_sales;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public int getPost_free() {
        return post_free;
    }

    public void setPost_free(int post_free) {
        this.post_free = post_free;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStore_type() {
        return store_type;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    public int getSubcate_id() {
        return subcate_id;
    }

    public void setSubcate_id(int subcate_id) {
        this.subcate_id = subcate_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumbnail_pic() {
        return thumbnail_pic;
    }

    public void setThumbnail_pic(String thumbnail_pic) {
        this.thumbnail_pic = thumbnail_pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSave_type() {
        return save_type;
    }

    public void setSave_type(int save_type) {
        this.save_type = save_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel layout: the constructor below must read the same
        // types in the same sequence, so a field added, removed or moved here must change there at
        // the same position, or every later field reads shifted bytes.
        dest.writeLong(this.coupon_id);
        dest.writeLong(this.coupon_start_time);
        dest.writeLong(this.coupon_end_time);
        dest.writeLong(this.dateline);
        // writeString accepts null and readString returns null for it, so unset strings survive
        // the round trip.
        dest.writeString(this.description);
        dest.writeString(this.detail_url);
        dest.writeString(this.raw_price);
        dest.writeString(this.coupon_price);
        dest.writeString(this.gap_price);
        // Stored as one byte, 1 for true and 0 for false, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.is_new ? (byte) 1 : (byte) 0);
        dest.writeLong(this.item_id);
        // The int block follows: month_sales through subcate_id are written as four-byte ints in
        // declaration order.
        dest.writeInt(this.month_sales);
        dest.writeInt(this.platform_id);
        dest.writeInt(this.post_free);
        dest.writeInt(this.product_type);
        dest.writeFloat(this.progress);
        dest.writeInt(this.status);
        dest.writeInt(this.store_type);
        dest.writeInt(this.subcate_id);
        dest.writeString(this.subtitle);
        dest.writeString(this.thumbnail_pic);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.save_type);
        dest.writeLong(this.create_time);
    }

    /**
     * An empty instance has every number at 0, every string null and is_new false until the
     * setters fill it.
     */
    public Coupon() {
    }

    protected Coupon(Parcel in) {
        // Reads mirror writeToParcel one for one; for example, coupon_id is the first long written
        // and so the first long read.
        this.coupon_id = in.readLong();
        this.coupon_start_time = in.readLong();
        this.coupon_end_time = in.readLong();
        this.dateline = in.readLong();
        this.description = in.readString();
        this.detail_url = in.readString();
        this.raw_price = in.readString();
        this.coupon_price = in.readString();
        this.gap_price = in.readString();
        this.is_new = in.readByte() != 0;
        this.item_id = in.readLong();
        this.month_sales = in.readInt();
        this.platform_id = in.readInt();
        this.post_free = in.readInt();
        this.product_type = in.readInt();
        this.progress = in.readFloat();
        this.status = in.readInt();
        this.store_type = in.readInt();
        this.subcate_id = in.readInt();
        this.subtitle = in.readString();
        this.thumbnail_pic = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.save_type = in.readInt();
        this.create_time = in.readLong();
    }

    /**
     * Parcel looks up this static CREATOR to rebuild Coupon objects; createFromParcel delegates to
     * the protected constructor.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            // newArray only allocates the array; its slots stay null until Parcel fills them.
            return new Coupon[size];
        }
    };
}
