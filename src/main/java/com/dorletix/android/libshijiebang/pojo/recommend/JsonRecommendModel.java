/*
 * Wraps a recommendation response: the inherited ResultModel part plus a DataEntity that holds
 * home list items and theme name-value pairs. Parcelling writes the parent's fields first and then
 * the DataEntity as a nested Parcelable. The Parcel constructor reads them back in the same order
 * through super(in) and readParcelable.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.renlebex.pojo.ResultModel;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JsonRecommendModel extends ResultModel implements Parcelable, Serializable {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public JsonRecommendModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected JsonRecommendModel(Parcel in) {
        super(in);
        // DataEntity's class loader is passed so the nested object's class can be resolved when it
        // is unparcelled; a null data written above reads back as null.
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    public static final Creator<JsonRecommendModel> CREATOR = new Creator<JsonRecommendModel>() {
        @Override
        public JsonRecommendModel createFromParcel(Parcel source) {
            return new JsonRecommendModel(source);
        }

        @Override
        public JsonRecommendModel[] newArray(int size) {
            return new JsonRecommendModel[size];
        }
    };

    /**
     * Holds the content items and the themes. getContents returns the contents list itself under
     * the List type, while themes has no accessor.
     */
    public static class DataEntity implements Parcelable {
        public ArrayList<HomeListItemModel> contents;
        public ArrayList<NameValueBean> themes;

        public List<HomeListItemModel> getContents() {
            return contents;
        }

        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Themes are written before contents, the reverse of declaration order, and the
         * constructor below reads them in that same order. Swapping only one side would make each
         * list be read with the wrong creator.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.themes);
            dest.writeTypedList(this.contents);
        }

        protected DataEntity(Parcel in) {
            this.themes = in.createTypedArrayList(NameValueBean.CREATOR);
            this.contents = in.createTypedArrayList(HomeListItemModel.CREATOR);
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
