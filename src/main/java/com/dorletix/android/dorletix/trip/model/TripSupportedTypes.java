/*
 * Translates between three place-type keys, their Chinese display names, and TripPoaDetailType
 * values, and also carries a parcelable title/type pair. The static lookups return an empty string
 * when nothing matches. The one exception is getPlaceType4Json, which passes unmatched input back
 * unchanged. The display names and the keys are paired by position: gas station, restaurant,
 * parking.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class TripSupportedTypes implements Parcelable{

    /**
     * Display names returned by the lookups; each one matches the key constant of the same
     * position below.
     */
    public static final String GAS_STATION_NAME = "加油站";
    public static final String RESTAURANT_NAME = "餐厅";
    public static final String PARKING_NAME ="停车场";

    public static final String GAS_STATION = "gas_station";
    public static final String RESTAURANT = "restaurant";
    public static final String PARKING = "parking";

    /**
     * title : 加油站
     * types : gas_station
     */

    private String title;
    /**
     * Expected to hold one of the key constants, matching the display name held in title.
     */
    private String types;

    public TripSupportedTypes(String title, String types) {
        this.title = title;
        this.types = types;
    }

    public String getTitle() {
        return title;
    }

    public String getTypes() {
        return types;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    /**
     * 根据 types 获取 PlaceName
     */
    public static String getPlaceName4PlaceType(String type) {
        // The constant is the receiver of equals, so a null or unknown type falls through and
        // returns "". For example "parking" gives 停车场, while "gas" gives "" because only the full
        // key gas_station matches.
        String placeName = "";
        if (TripSupportedTypes.PARKING.equals(type)) {
            placeName = TripSupportedTypes.PARKING_NAME;
        } else if (TripSupportedTypes.RESTAURANT.equals(type)) {
            placeName = TripSupportedTypes.RESTAURANT_NAME;
        } else if (TripSupportedTypes.GAS_STATION.equals(type)) {
            placeName = TripSupportedTypes.GAS_STATION_NAME;
        }

        return placeName;
    }

    /**
     * 根据PlaceType获取 PlaceName
     * @param type 不是典型的PlaceType，但是本质是一个，本意是触发这次展示的标签：停车场、加油站、餐厅
     */
    public static String getPlaceName4TripPoaDetailType(TripPoaDetailModel.TripPoaDetailType type){
        // Type must not be null, because switching on a null enum throws NullPointerException.
        // Both gas-station tab values map to the same name, and every other detail type returns
        // "".
        String placeName = "";
        switch (type){
            case NEAR_RESTAURANT:
                placeName = TripSupportedTypes.RESTAURANT_NAME;
                break;
            case NEAR_TRAFFIC_TAB_GAS_STATION:
            case NEAR_TRAFFIC_TAB_GAS_STATION_2:
                placeName = TripSupportedTypes.GAS_STATION_NAME;
                break;
            case NEAR_TRAFFIC_TAB_PARKING:
                placeName = TripSupportedTypes.PARKING_NAME;
                break;
            default:
                break;
        }
        return placeName;
    }

    public static String getPlaceType4TripPoaDetailType(TripPoaDetailModel.TripPoaDetailType type){
        // Uses the same case grouping as getPlaceName4TripPoaDetailType but returns the key
        // instead of the name, so the two methods must change together.
        String placeType = "";
        switch (type){
            case NEAR_RESTAURANT:
                placeType = TripSupportedTypes.RESTAURANT;
                break;
            case NEAR_TRAFFIC_TAB_GAS_STATION:
            case NEAR_TRAFFIC_TAB_GAS_STATION_2:
                placeType = TripSupportedTypes.GAS_STATION;
                break;
            case NEAR_TRAFFIC_TAB_PARKING:
                placeType = TripSupportedTypes.PARKING;
                break;
            default:
                break;
        }
        return placeType;
    }

    /**
     * Normalises a place type read from JSON to a key constant. Only "gas" actually changes,
     * becoming gas_station; "restaurant" and "parking" already equal their keys, and any other
     * string is returned unchanged.
     */
    @NonNull
    public static String getPlaceType4Json(String placeType) {
        // placeType is the receiver of equals, so a null argument throws NullPointerException even
        // though the method is annotated @NonNull.
        if(placeType.equals("restaurant"))
            placeType = RESTAURANT;
        else if(placeType.equals("gas"))
            placeType = GAS_STATION;
        else if(placeType.equals("parking"))
            placeType = PARKING;
        return placeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title is written before types; the Parcel constructor reads them in that same order.
        dest.writeString(this.title);
        dest.writeString(this.types);
    }

    protected TripSupportedTypes(Parcel in) {
        this.title = in.readString();
        this.types = in.readString();
    }

    public static final Parcelable.Creator<TripSupportedTypes> CREATOR = new Parcelable.Creator<TripSupportedTypes>() {
        @Override
        public TripSupportedTypes createFromParcel(Parcel source) {
            return new TripSupportedTypes(source);
        }

        @Override
        public TripSupportedTypes[] newArray(int size) {
            return new TripSupportedTypes[size];
        }
    };
}
