/*
 * Holds the option lists for a filter screen: topic and branch as id/title items, and days and
 * price as plain strings. Each list crosses a Parcel through Java serialization rather than
 * through Parcelable writes, so every element must itself be Serializable.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 更多 选择 项目  数据
 **/
public class RecommendSelectedModel implements Parcelable,Serializable {

    public ArrayList<RecommendSelectedItemModel> topic;

    public ArrayList<RecommendSelectedItemModel> branch;

    public ArrayList<String> days;

    public ArrayList<String> price;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is topic, price, days, branch, which is not the declaration order. The
        // constructor reads in this same order, so the two must change together.
        dest.writeSerializable(this.topic);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.days);
        dest.writeSerializable(this.branch);
    }

    public RecommendSelectedModel() {
    }

    private RecommendSelectedModel(Parcel in) {
        // These casts are unchecked. A list that was null when written comes back as null.
        this.topic = (ArrayList<RecommendSelectedItemModel>) in.readSerializable();
        this.price = (ArrayList<String>) in.readSerializable();
        this.days = (ArrayList<String>) in.readSerializable();
        this.branch = (ArrayList<RecommendSelectedItemModel>) in.readSerializable();
    }

    public static final Creator<RecommendSelectedModel> CREATOR = new Creator<RecommendSelectedModel>() {
        public RecommendSelectedModel createFromParcel(Parcel source) {
            return new RecommendSelectedModel(source);
        }

        public RecommendSelectedModel[] newArray(int size) {
            return new RecommendSelectedModel[size];
        }
    };
}
