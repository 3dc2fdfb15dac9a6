/*
 * Carries one route for a map screen: a list of map-library LatLng points, the PolylineOptions to
 * draw, an integer traffic type, and start and end place names. It is Parcelable only, not
 * Serializable, so it can travel in Intents and Bundles as a Parcel.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class GaodeMapModel implements Parcelable{
    public List<LatLng> poiList;
    public PolylineOptions polylineOptions;
    public int trafficType;
    public String startPoiName;
    public String endPoiName;

    public GaodeMapModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name with the data, so the reader needs a class loader
        // that can find PolylineOptions.
        dest.writeParcelable(this.polylineOptions, flags);
        dest.writeInt(this.trafficType);
        dest.writeString(this.startPoiName);
        dest.writeString(this.endPoiName);
        // The point list is written last and must also be read last.
        dest.writeTypedList(this.poiList);
    }

    protected GaodeMapModel(Parcel in) {
        // Passes PolylineOptions' own class loader so the class name recorded by writeParcelable
        // can be resolved.
        this.polylineOptions = in.readParcelable(PolylineOptions.class.getClassLoader());
        this.trafficType = in.readInt();
        this.startPoiName = in.readString();
        this.endPoiName = in.readString();
        this.poiList = in.createTypedArrayList(LatLng.CREATOR);
    }

    public static final Parcelable.Creator<GaodeMapModel> CREATOR = new Parcelable.Creator<GaodeMapModel>() {
        @Override
        public GaodeMapModel createFromParcel(Parcel source) {
            return new GaodeMapModel(source);
        }

        @Override
        public GaodeMapModel[] newArray(int size) {
            return new GaodeMapModel[size];
        }
    };
}
