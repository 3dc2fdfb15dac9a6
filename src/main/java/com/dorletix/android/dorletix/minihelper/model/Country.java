/*
 * Holds one country's fields and carries them across a Parcel together with the base class's
 * state. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * base class first. CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country the mini helper offers; checked state as in BaseCheck. Instances are used as map keys
 * by identity.
 */
public class Country extends BaseCheck {
    private String id;
    private String lid;
    private String name;
    private int isHot;

    public Country() {
    }

    public String getId() {
        return id;
    }

    public String getLid() {
        return lid;
    }

    public String getName() {
        return name;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so the Parcel constructor calls super(in) before reading;
        // otherwise every later field would be read at the wrong position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.lid);
        dest.writeString(this.name);
        dest.writeInt(this.isHot);
    }

    protected Country(Parcel in) {
        super(in);
        // Reads must follow the write order exactly: id, lid, name, then isHot.
        this.id = in.readString();
        this.lid = in.readString();
        this.name = in.readString();
        this.isHot = in.readInt();
    }

    /**
     * Android looks up this public static field by name to unparcel Country values and arrays.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
