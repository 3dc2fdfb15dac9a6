/*
 * Describes one feature button for a scenic spot: a type code, description text, a new-item flag,
 * an icon and a merchandise count. Only the description, type, flag and count travel in a parcel.
 */
package com.dorletix.android.dorletix.trip.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 景点按钮point的响应状态 0x0000 标记
 */

public class PoaSceneryFeatureModel implements Parcelable
{
    /**
     * feature type
     */
    public int featureType;

    /**
     * 景点说明
     */
    public String description;

    /**
     * 是否新添加
     */
    public boolean newFlag = false;

    /**
     * feature icon
     */
    public Drawable featureIcon;

    /**
     * merchandises 字段长度
     */
    public int merchandisesSize = 0;

    public PoaSceneryFeatureModel()
    {

    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    /**
     * Writes description first, then type, flag byte and count; this order differs from the field
     * declarations but must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.description);
        dest.writeInt(this.featureType);
        dest.writeByte(this.newFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.merchandisesSize);
    }

    /**
     * Any nonzero flag byte reads back as newFlag true.
     */
    protected PoaSceneryFeatureModel(Parcel in)
    {
        this.description = in.readString();
        this.featureType = in.readInt();
        this.newFlag = in.readByte() != 0;
        this.merchandisesSize = in.readInt();
    }

    public static final Creator<PoaSceneryFeatureModel> CREATOR = new Creator<PoaSceneryFeatureModel>()
    {
        @Override
        public PoaSceneryFeatureModel createFromParcel(Parcel source)
        {
            return new PoaSceneryFeatureModel(source);
        }

        @Override
        public PoaSceneryFeatureModel[] newArray(int size)
        {
            return new PoaSceneryFeatureModel[size];
        }
    };
}
