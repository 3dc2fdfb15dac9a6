/*
 * Carries the result of a catalog request to EventBus subscribers: the status code inherited from
 * BaseResult and, on success, the parsed category list. Only modelList is parceled here, written
 * as a typed list and read back with TripCategoriesModel.CREATOR. The write and the read must stay
 * in the same order.
 */
package com.dorletix.android.dorletix.ui.recommend.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.util.List;

public class CategoryModelEvent extends BaseResult implements Parcelable{
    //服务器获取的数据
    public List<TripCategoriesModel> modelList;

    public CategoryModelEvent(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(modelList);
    }

    protected CategoryModelEvent(Parcel in) {
        this.modelList = in.createTypedArrayList(TripCategoriesModel.CREATOR);
    }

    public static final Creator<CategoryModelEvent> CREATOR = new Creator<CategoryModelEvent>() {
        @Override
        public CategoryModelEvent createFromParcel(Parcel source) {
            return new CategoryModelEvent(source);
        }

        @Override
        public CategoryModelEvent[] newArray(int size) {
            return new CategoryModelEvent[size];
        }
    };
}
