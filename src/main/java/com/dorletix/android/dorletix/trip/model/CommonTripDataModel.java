/*
 * Bundles what a trip list screen needs: a count, toolbar and header text, a button image and
 * link, a list of trips, a list of cities and share fields. The two lists are flattened by handing
 * each element to its own writeToParcel, so this class's Parcel format includes CommonTripModel's
 * and CityModel's formats. It also implements Serializable, so those element types must stay
 * serializable too.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通用的旅途列表数据结构
 *
 */
public class CommonTripDataModel implements Parcelable, Serializable{

    public int size;
    public String toolbarTitle;
    public String headerUrl;
    public String headerTitle;
    public ArrayList<CommonTripModel> trips;
    public ArrayList<CityModel> citys;
    public String shareUrl;
    public String shareTitle;
    public String shareImage;
    public String shareDetail;
    public String btnImg;
    public String btnUrl;


    public CommonTripDataModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from the declaration order: btnImg and btnUrl come before the
        // lists and the share fields after them, and the Parcel constructor must follow this write
        // order, not the declaration order.
        dest.writeInt(this.size);
        dest.writeString(this.toolbarTitle);
        dest.writeString(this.headerUrl);
        dest.writeString(this.headerTitle);
        dest.writeString(this.btnImg);
        dest.writeString(this.btnUrl);
        // writeTypedList records the list length, or a null marker when the field is null, then
        // each element through its own writeToParcel.
        dest.writeTypedList(this.trips);
        dest.writeTypedList(this.citys);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareDetail);
    }

    protected CommonTripDataModel(Parcel in) {
        this.size = in.readInt();
        this.toolbarTitle = in.readString();
        this.headerUrl = in.readString();
        this.headerTitle = in.readString();
        this.btnImg = in.readString();
        this.btnUrl = in.readString();
        // createTypedArrayList reads back what writeTypedList wrote: a null list comes back null
        // and an empty list comes back as an empty ArrayList, so readers must still check for
        // null.
        this.trips = in.createTypedArrayList(CommonTripModel.CREATOR);
        this.citys = in.createTypedArrayList(CityModel.CREATOR);
        this.shareUrl = in.readString();
        this.shareTitle = in.readString();
        this.shareImage = in.readString();
        this.shareDetail = in.readString();
    }

    public static final Parcelable.Creator<CommonTripDataModel> CREATOR = new Parcelable.Creator<CommonTripDataModel>() {
        @Override
        public CommonTripDataModel createFromParcel(Parcel source) {
            return new CommonTripDataModel(source);
        }

        @Override
        public CommonTripDataModel[] newArray(int size) {
            return new CommonTripDataModel[size];
        }
    };
}
