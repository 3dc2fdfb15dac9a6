/*
 * Holds a schema string and a background image string, and lets the pair travel through an Android
 * Parcel or through Java serialization. ContinentAndThemeModel rebuilds lists of it from a Parcel
 * through CREATOR.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClickImageSchemeModel implements Parcelable,Serializable {
    public String schema;
    public String bgImg;

    public ClickImageSchemeModel(String schema, String bgImg) {
        this.schema = schema;
        this.bgImg = bgImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.schema);
        dest.writeString(this.bgImg);
    }

    /**
     * Reads the strings in the order writeToParcel writes them, schema and then bgImg, because a
     * Parcel keeps values by position only.
     */
    protected ClickImageSchemeModel(Parcel in) {
        this.schema = in.readString();
        this.bgImg = in.readString();
    }

    public static final Creator<ClickImageSchemeModel> CREATOR = new Creator<ClickImageSchemeModel>() {
        @Override
        public ClickImageSchemeModel createFromParcel(Parcel source) {
            return new ClickImageSchemeModel(source);
        }

        @Override
        public ClickImageSchemeModel[] newArray(int size) {
            return new ClickImageSchemeModel[size];
        }
    };
}
