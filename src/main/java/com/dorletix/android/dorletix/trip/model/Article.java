/*
 * Holds an article's title and link and moves both through a Parcel. writeToParcel and the Parcel
 * constructor must use the same order, title then url.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行程流程信息里的一篇文章（标题和链接）。
 */
public class Article implements Parcelable {

    public String title;
    public String url;

    public Article() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * Reads back in the order writeToParcel wrote. Swapping either side would silently swap the
     * two fields, since a Parcel carries no field names.
     */
    protected Article(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
