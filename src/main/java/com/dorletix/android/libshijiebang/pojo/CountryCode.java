/*
 * Holds a country entry's name, code and title as strings, printable through toString and
 * transferable by Parcel or by Java serialization. CountryCodeModel carries lists of it.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CountryCode implements Parcelable, Serializable
{
    public String name;
    public String code;
    public String title;

    @Override
    public String toString()
    {
        return "CountryCode [name=" + name + ", code=" + code + ", title=" + title + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(title);
    }

    public CountryCode()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads name, code and title in the same order writeToParcel writes them; a Parcel has no
     * field names, so a mismatch would silently swap values.
     */
    private CountryCode(Parcel in)
    {
        this.name = in.readString();
        this.code = in.readString();
        this.title = in.readString();
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>()
    {
        public CountryCode createFromParcel(Parcel in)
        {
            return new CountryCode(in);
        }

        public CountryCode[] newArray(int size)
        {
            return new CountryCode[size];
        }
    };

}
