/*
 * Carries one id/title pair used as a filter option and can be passed through a Parcel or through
 * Java serialization. writeToParcel writes id and then title, and the Parcel constructor reads
 * them back in that order.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Description: 更多筛选传递的参数
 **/
public class RecommendSelectedItemModel implements Parcelable,Serializable {

    public String id;

    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
    }

    public RecommendSelectedItemModel() {
    }

    /**
     * This constructor is private, so other code can rebuild an instance from a Parcel only
     * through CREATOR.
     */
    private RecommendSelectedItemModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    public static final Creator<RecommendSelectedItemModel> CREATOR = new Creator<RecommendSelectedItemModel>() {
        public RecommendSelectedItemModel createFromParcel(Parcel source) {
            return new RecommendSelectedItemModel(source);
        }

        public RecommendSelectedItemModel[] newArray(int size) {
            return new RecommendSelectedItemModel[size];
        }
    };
}
