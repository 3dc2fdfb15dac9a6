/*
 * Mutable record with public fields, so callers fill it directly. It parcels its type, two LatLng
 * lists, four names and the MapStep list in one fixed order, and the constructor reads them back
 * in that order. Nested lists are rebuilt through LatLng.CREATOR and MapStep.CREATOR, and null
 * lists survive as null.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One route to draw on the timeline map: its traffic type, the route's points, its stops, the
 * names of its first and last stop and, for navigation, its steps.
 */
public class MapModel implements Parcelable {
    /**
     * Public and mutable; the values this int takes are set by callers, not checked here.
     */
    public int type;
    public List<LatLng> routeList;
    public List<LatLng> poiList;
    public String startPoiName;
    public String endPoiName;
    /** The Chinese names of the first and last stop, shown before the plain ones. */
    public String startCPoiName;
    public String endCPoiName;
    public List<MapStep> steps;

    public MapModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // Both coordinate lists travel as typed lists and are rebuilt with LatLng.CREATOR.
        dest.writeTypedList(this.routeList);
        dest.writeTypedList(this.poiList);
        dest.writeString(this.startPoiName);
        dest.writeString(this.endPoiName);
        dest.writeString(this.startCPoiName);
        dest.writeString(this.endCPoiName);
        // Steps are written last; moving any line here needs the same move in the constructor.
        dest.writeTypedList(this.steps);
    }

    protected MapModel(Parcel in) {
        this.type = in.readInt();
        this.routeList = in.createTypedArrayList(LatLng.CREATOR);
        this.poiList = in.createTypedArrayList(LatLng.CREATOR);
        this.startPoiName = in.readString();
        this.endPoiName = in.readString();
        this.startCPoiName = in.readString();
        this.endCPoiName = in.readString();
        this.steps = in.createTypedArrayList(MapStep.CREATOR);
    }

    public static final Parcelable.Creator<MapModel> CREATOR = new Parcelable.Creator<MapModel>() {
        public MapModel createFromParcel(Parcel source) {
            return new MapModel(source);
        }

        public MapModel[] newArray(int size) {
            return new MapModel[size];
        }
    };
}
