/*
 * Records whether the device was found to be in China and a location string, as a small
 * Parcelable. The boolean travels as one byte, 1 or 0, and the location follows as a string.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络获取国家
 */
public class NetCountryInfo implements Parcelable
{
    private boolean inChina;
    private String location;


    public NetCountryInfo()
    {

    }


    public String getLocation()
    {
        return location;
    }


    public boolean isInChina()
    {
        return inChina;
    }


    public void setInChina(boolean inChina)
    {
        this.inChina = inChina;
    }


    public void setLocation(String location)
    {
        this.location = location;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parcel here has no boolean write, so true becomes byte 1 and false becomes byte 0.
        dest.writeByte(this.inChina ? (byte) 1 : (byte) 0);
        dest.writeString(this.location);
    }

    public static final Parcelable.Creator<NetCountryInfo> CREATOR = new Parcelable.Creator<NetCountryInfo>()
    {

        @Override
        public NetCountryInfo createFromParcel(Parcel source)
        {
            return new NetCountryInfo(source);
        }


        @Override
        public NetCountryInfo[] newArray(int size)
        {
            return new NetCountryInfo[size];
        }
    };


    protected NetCountryInfo(Parcel in)
    {
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.inChina = in.readByte() != 0;
        this.location = in.readString();
    }
}
