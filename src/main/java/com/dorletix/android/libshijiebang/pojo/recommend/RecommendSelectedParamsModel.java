/*
 * Holds the filter choices picked on a filter screen as six nullable strings, passed between
 * components through a Parcel. Unlike the other filter models, it is Parcelable only and not
 * Serializable. clearData resets every choice so that one instance can be reused. writeToParcel
 * and the Parcel constructor keep the same six-field order.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 更多筛选 后的返回
 **/
public class RecommendSelectedParamsModel implements Parcelable {

    public String branch;

    public String location;

    public String theme;

    public String supers;

    public String keywords;
    public String sortType;
    /**
     * Sets all six fields to null, which matches a newly built instance. Any field added to this
     * class must be cleared here as well as written to and read from the Parcel.
     */
    public void clearData() {
        this.branch = null;
        this.location =null;
        this.theme =null;
        this.supers =null;
        this.keywords = null;
        this.sortType = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.branch);
        dest.writeString(this.location);
        dest.writeString(this.theme);
        dest.writeString(this.supers);
        dest.writeString(this.keywords);
        dest.writeString(this.sortType);
    }

    public RecommendSelectedParamsModel() {
    }

    private RecommendSelectedParamsModel(Parcel in) {
        this.branch = in.readString();
        this.location = in.readString();
        this.theme = in.readString();
        this.supers = in.readString();
        this.keywords = in.readString();
        this.sortType = in.readString();
    }

    public static final Creator<RecommendSelectedParamsModel> CREATOR = new Creator<RecommendSelectedParamsModel>() {
        public RecommendSelectedParamsModel createFromParcel(Parcel source) {
            return new RecommendSelectedParamsModel(source);
        }

        public RecommendSelectedParamsModel[] newArray(int size) {
            return new RecommendSelectedParamsModel[size];
        }
    };
}
