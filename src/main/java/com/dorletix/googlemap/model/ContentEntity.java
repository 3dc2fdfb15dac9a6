/*
 * Parcelable pair of strings, type and value, with a fluent setType and a plain setValue. It is
 * parceled type first, then value.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of rich content (text, title, image, ...): its type string and its value.
 */
public class ContentEntity implements Parcelable {
    private String type;
    private String value;

    public ContentEntity() {
    }

    /**
     * Takes value before type, the reverse of field and parcel order, so swapping the arguments
     * silently swaps the fields.
     */
    public ContentEntity(String value, String type) {
        this.value = value;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns this so a type can be chained onto a new entity; setValue returns nothing.
     */
    public ContentEntity setType(String type) {
        this.type = type;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is written before value; the constructor below reads them back in the same order.
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    protected ContentEntity(Parcel in) {
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<ContentEntity> CREATOR = new Parcelable.Creator<ContentEntity>() {
        public ContentEntity createFromParcel(Parcel source) {
            return new ContentEntity(source);
        }

        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };
}
