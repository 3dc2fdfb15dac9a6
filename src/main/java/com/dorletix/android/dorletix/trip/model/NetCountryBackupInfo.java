/*
 * Holds a location lookup result from a network service: a return code, a description, two integer
 * bounds named start and end, and ISP, province, district, city, country and type text. All state
 * is private and set through plain setters, which neither validate nor convert values. It can be
 * passed between Android components as a Parcelable, and writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络获取国家
 */
public class NetCountryBackupInfo implements Parcelable
{
    private int ret;
    private String desc;
    private int start;
    private String isp;
    private String province;
    private String type;
    private String district;
    private int end;
    private String city;
    private String country;


    /**
     * Used by deserializers and callers that fill the object through the setters; every String
     * stays null and every int stays 0 until set.
     */
    public NetCountryBackupInfo()
    {

    }


    /**
     * The getters return stored values unchanged, so a field never set comes back as null or 0.
     */
    public String getCity()
    {
        return city;
    }


    public String getCountry()
    {
        return country;
    }


    public String getDesc()
    {
        return desc;
    }


    public String getDistrict()
    {
        return district;
    }


    public int getEnd()
    {
        return end;
    }


    public String getIsp()
    {
        return isp;
    }


    public String getProvince()
    {
        return province;
    }


    public int getRet()
    {
        return ret;
    }


    public int getStart()
    {
        return start;
    }


    public String getType()
    {
        return type;
    }


    public void setCity(String city)
    {
        this.city = city;
    }


    public void setCountry(String country)
    {
        this.country = country;
    }


    public void setDesc(String desc)
    {
        this.desc = desc;
    }


    public void setDistrict(String district)
    {
        this.district = district;
    }


    public void setEnd(int end)
    {
        this.end = end;
    }


    public void setIsp(String isp)
    {
        this.isp = isp;
    }


    public void setProvince(String province)
    {
        this.province = province;
    }


    public void setRet(int ret)
    {
        this.ret = ret;
    }


    public void setStart(int start)
    {
        this.start = start;
    }


    public void setType(String type)
    {
        this.type = type;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    /**
     * The write order, with ints and strings interleaved, is the parcel format; it must match the
     * read order in the protected constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.ret);
        dest.writeString(this.desc);
        dest.writeInt(this.start);
        dest.writeString(this.isp);
        dest.writeString(this.province);
        dest.writeString(this.type);
        dest.writeString(this.district);
        dest.writeInt(this.end);
        dest.writeString(this.city);
        dest.writeString(this.country);
    }

    /**
     * Android looks this field up by name when unparcelling.
     */
    public static final Parcelable.Creator<NetCountryBackupInfo> CREATOR = new Parcelable.Creator<NetCountryBackupInfo>()
    {

        @Override
        public NetCountryBackupInfo createFromParcel(Parcel source)
        {
            return new NetCountryBackupInfo(source);
        }


        @Override
        public NetCountryBackupInfo[] newArray(int size)
        {
            return new NetCountryBackupInfo[size];
        }
    };


    /**
     * Reads in exactly the order writeToParcel wrote; swapping any two reads misaligns the later
     * int and string reads.
     */
    protected NetCountryBackupInfo(Parcel in)
    {
        this.ret = in.readInt();
        this.desc = in.readString();
        this.start = in.readInt();
        this.isp = in.readString();
        this.province = in.readString();
        this.type = in.readString();
        this.district = in.readString();
        this.end = in.readInt();
        this.city = in.readString();
        this.country = in.readString();
    }
}
