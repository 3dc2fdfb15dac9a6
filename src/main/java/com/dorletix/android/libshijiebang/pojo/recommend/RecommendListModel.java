/*
 * Carries a list of RecommendModel entries tagged with string itemType, id and type values. It is
 * parcelled as three strings followed by the list, which is written through Java serialization.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendListModel implements Parcelable, Serializable {
    public String itemType;
    public String id;
    public String type;
    public ArrayList<RecommendModel> data;

    /**
     * Shows the three strings in quotes and the data list through ArrayList's own toString, so a
     * null list prints as null and each element uses its own toString.
     */
    @Override
    public String toString() {
        return "RecommendListModel{" +
                "itemType='" + itemType + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    public RecommendListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeSerializable(this.data);
    }

    /**
     * Reads the three strings in their written order before the serialized list; the cast to
     * ArrayList<RecommendModel> is unchecked.
     */
    private RecommendListModel(Parcel in) {
        this.itemType = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.data = (ArrayList<RecommendModel>) in.readSerializable();
    }

    public static final Creator<RecommendListModel> CREATOR = new Creator<RecommendListModel>() {
        @Override
        public RecommendListModel createFromParcel(Parcel source) {
            return new RecommendListModel(source);
        }

        @Override
        public RecommendListModel[] newArray(int size) {
            return new RecommendListModel[size];
        }
    };
}
