/*
 * Holds a destination id and name as strings and moves them through a Parcel or through Java
 * serialization.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Location implements Serializable,Parcelable
{

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
     * compatible edits do not break reading earlier serialized data.
     */
    private static final long serialVersionUID = -458326765058347672L;
    public String lid;  //目的地id
    public String cname;  //目的地名称


    @Override
    public String toString()
    {
        return "LocationCls [lid=" + lid + ", cname=" + cname + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lid);
        dest.writeString(cname);
    }


    public Location() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads lid and then cname, matching writeToParcel.
     */
    private Location(Parcel in) {
        this.lid = in.readString();
        this.cname = in.readString();
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

}
