/*
 * Holds one city of the destination data: ids tying it to a country and a region, a lid, a name, a
 * day cost, a days value, a star value and a hot flag, plus an isChecked selection flag. The
 * selection flag works the same way as in BaseCheck. AdvisorParams.putCitys copies the name, lid
 * and countryId of chosen cities into the shared JSON. Parcelable support lets lists of cities
 * travel between components, as CountryRegion does through City.CREATOR.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class City implements Parcelable, Serializable {
    private String countryId;
    private String regionId;
    private String lid;
    private String dayCost;
    private String name;
    private int star;
    private String days;
    private String id;
    private int isHot;
    /**
     * 0 means not chosen and 1 means chosen; it is parcelled too, so a selection survives being
     * handed on.
     */
    private int isChecked;

    public City() {
    }

    public void clear() {
        isChecked = 0;
    }

    /**
     * Turns 0 into 1 and any other value into 0.
     */
    public void click() {
        isChecked = isChecked == 0 ? 1 : 0;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDayCost() {
        return dayCost;
    }

    public String getDays() {
        return days;
    }

    public String getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
    }

    public String getLid() {
        return lid;
    }

    public String getName() {
        return name;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getStar() {
        return star;
    }

    public boolean isCheck() {
        return isChecked == 1;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDayCost(String dayCost) {
        this.dayCost = dayCost;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the declaration order, starting with star and ending with
     * isChecked; the Parcel constructor must mirror it exactly, int for int and string for string,
     * or every later field reads the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.star);
        dest.writeString(this.regionId);
        dest.writeString(this.lid);
        dest.writeString(this.dayCost);
        dest.writeString(this.name);
        dest.writeString(this.days);
        dest.writeString(this.id);
        dest.writeInt(this.isHot);
        dest.writeString(this.countryId);
        dest.writeInt(this.isChecked);
    }

    protected City(Parcel in) {
        this.star = in.readInt();
        this.regionId = in.readString();
        this.lid = in.readString();
        this.dayCost = in.readString();
        this.name = in.readString();
        this.days = in.readString();
        this.id = in.readString();
        this.isHot = in.readInt();
        this.countryId = in.readString();
        this.isChecked = in.readInt();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
