/*
 * Groups one main RecommendModel with a list of branch RecommendModel entries and an int type that
 * defaults to 0. In a parcel, both packs go through Java serialization and type is written last.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NewRecommendModel implements Parcelable, Serializable {
    public int type = 0;
    public RecommendModel main_pack;
    public ArrayList<RecommendModel> branch_packs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeSerializable(this.main_pack);
        dest.writeSerializable(this.branch_packs);
        dest.writeInt(this.type);
    }

    public NewRecommendModel() {
    }

    /**
     * Reads main_pack, then branch_packs, then type, matching writeToParcel. The casts are
     * unchecked, and null packs written earlier come back as null.
     */
    private NewRecommendModel(Parcel in) {

        this.main_pack = (RecommendModel) in.readSerializable();

        this.branch_packs = (ArrayList<RecommendModel>) in.readSerializable();

        this.type = in.readInt();
    }

    public static final Parcelable.Creator<NewRecommendModel> CREATOR = new Parcelable.Creator<NewRecommendModel>() {
        @Override
        public NewRecommendModel createFromParcel(Parcel source) {
            return new NewRecommendModel(source);
        }

        @Override
        public NewRecommendModel[] newArray(int size) {
            return new NewRecommendModel[size];
        }
    };
}
