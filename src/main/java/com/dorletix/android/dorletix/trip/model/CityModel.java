/*
 * Holds one city's id, name and two integer counts, and can be handed between Android components
 * as a Parcelable or through Java serialization.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CityModel  implements Parcelable, Serializable {


    public String cityId;
    public String cityName;
    public int people;
    public int percent;


    public CityModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order id, name, people, percent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.people);
        dest.writeInt(this.percent);
    }

    /**
     * Reads the same sequence that writeToParcel writes; changing one order without the other
     * shifts every later field into the wrong slot.
     */
    private CityModel(Parcel in) {
        this.cityId = in.readString();
        this.cityName = in.readString();
        this.people = in.readInt();
        this.percent = in.readInt();
    }

    /**
     * Used by CommonTripDataModel to rebuild each element of its city list; newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<CityModel> CREATOR = new Parcelable.Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel source) {
            return new CityModel(source);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
}
