/*
 * Pairs a line of text with an icon resource id, both fixed at construction, and carries them
 * through a Parcel. Each value has two getters returning the same field.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 锦囊条目：一行文字和它的图标，见 {@link PoaDetailBibleCellEnum}。
 */
public class BibleItem implements Parcelable {

    private String description;

    private int iconRes;

    public BibleItem(String description, int iconRes) {
        this.description = description;
        this.iconRes = iconRes;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the description itself, so callers asking for a title get the same text as
     * getDescription.
     */
    public String getTitle() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Same value as getIconRes, under a second name.
     */
    public int getIcon() {
        return iconRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeInt(this.iconRes);
    }

    /**
     * Must read in writeToParcel's order, string before int. Otherwise readInt would consume part
     * of the string and every value would misalign.
     */
    protected BibleItem(Parcel in) {
        this.description = in.readString();
        this.iconRes = in.readInt();
    }

    public static final Creator<BibleItem> CREATOR = new Creator<BibleItem>() {
        @Override
        public BibleItem createFromParcel(Parcel source) {
            return new BibleItem(source);
        }

        @Override
        public BibleItem[] newArray(int size) {
            return new BibleItem[size];
        }
    };
}
