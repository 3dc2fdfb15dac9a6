/*
 * Bundles a list of top-level dish categories with one HotMode block and moves them through
 * Android Parcels. writeToParcel and the Parcel constructor must handle the two fields in the same
 * order, list first.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 美食指南相关对象
 */
public class DietGuide implements Parcelable {

    private ArrayList<DishToptypeMode> diet;

    private HotMode hots;

    public ArrayList<DishToptypeMode> getDiet() {
        return diet;
    }

    public HotMode getHots() {
        return hots;
    }

    public void setDiet(ArrayList<DishToptypeMode> diet) {
        this.diet = diet;
    }

    public void setHots(HotMode hots) {
        this.hots = hots;
    }

    public DietGuide() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.diet);
        dest.writeParcelable(this.hots, flags);
    }

    protected DietGuide(Parcel in) {
        this.diet = in.createTypedArrayList(DishToptypeMode.CREATOR);
        // A null hots survives the round trip as null. The HotMode class loader is needed to find
        // its CREATOR.
        this.hots = in.readParcelable(HotMode.class.getClassLoader());
    }

    public static final Creator<DietGuide> CREATOR = new Creator<DietGuide>() {
        @Override
        public DietGuide createFromParcel(Parcel source) {
            return new DietGuide(source);
        }

        @Override
        public DietGuide[] newArray(int size) {
            return new DietGuide[size];
        }
    };
}
