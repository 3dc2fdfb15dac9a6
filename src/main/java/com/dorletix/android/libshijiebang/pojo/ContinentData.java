/*
 * Represents one continent entry with id, H5 link, background image, pack count and name as
 * strings, plus a list of child ContinentData entries that forms a tree. The five strings are
 * parceled in field order, and the child list travels as a single Java-serialized object.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ContinentData implements Parcelable, Serializable
{
    public String id;

    public String h5Url; //H5洲的链接

    public String bgImg;   //背景图片

    public String packNum; //锦囊数量
    public String name;    // 洲名称


    public ArrayList<ContinentData> data;  //下级数据



    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(h5Url);
        dest.writeString(bgImg);
        dest.writeString(packNum);
        dest.writeString(name);
        // writeSerializable stores the whole child list in one step, nested children included; a
        // null list is read back as null.
        dest.writeSerializable(data);
    }

    public ContinentData()
    {
    }

    private ContinentData(Parcel in)
    {
        id = in.readString();
        h5Url = in.readString();
        bgImg = in.readString();
        packNum = in.readString();
        name = in.readString();
        data = (ArrayList<ContinentData>) in.readSerializable();
    }

    public static final Creator<ContinentData> CREATOR = new Creator<ContinentData>()
    {
        public ContinentData createFromParcel(Parcel in)
        {
            return new ContinentData(in);
        }

        public ContinentData[] newArray(int size)
        {
            return new ContinentData[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
