/*
 * Top of a parcelable tree: countries hold type groups, those hold tags or categories of tags, and
 * tags hold detail entries. Writing this object recurses through each level's writeToParcel, and
 * reading rebuilds each level through its CREATOR.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BibleModel implements Parcelable {
    private List<BibleCountriesEntity> countries;

    public BibleModel() {
    }

    public List<BibleCountriesEntity> getCountries() {
        return countries;
    }

    public void setCountries(List<BibleCountriesEntity> countries) {
        this.countries = countries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(countries);
    }

    protected BibleModel(Parcel in) {
        // A null countries list is written as a length marker and comes back as null, not as an
        // empty list.
        countries = in.createTypedArrayList(BibleCountriesEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BibleModel> CREATOR = new Creator<BibleModel>() {
        @Override
        public BibleModel createFromParcel(Parcel in) {
            return new BibleModel(in);
        }

        @Override
        public BibleModel[] newArray(int size) {
            return new BibleModel[size];
        }
    };
}
