/*
 * Groups a title with a list of CountryCode entries. On the Parcel path the title is a plain
 * string and the list goes through Java serialization, so CountryCode's own CREATOR plays no part
 * here.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryCodeModel implements Serializable,Parcelable
{

    public String title;
    public ArrayList<CountryCode> list;

    @Override
    public String toString()
    {
        return "CountryCode [title=" + title + ", list=" + list + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        // The list is written with Java serialization; CountryCode implements Serializable.
        dest.writeSerializable(list);
    }

    public CountryCodeModel()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads the title and then the list, matching writeToParcel.
     */
    private CountryCodeModel(Parcel in)
    {
        this.title = in.readString();
        // Unchecked cast of whatever object readSerializable restores; a null list written by
        // writeToParcel comes back as null.
        this.list = (ArrayList<CountryCode>) in.readSerializable();
    }

    public static final Creator<CountryCodeModel> CREATOR = new Creator<CountryCodeModel>()
    {
        public CountryCodeModel createFromParcel(Parcel in)
        {
            return new CountryCodeModel(in);
        }

        public CountryCodeModel[] newArray(int size)
        {
            return new CountryCodeModel[size];
        }
    };


}
