/*
 * Holds the settings of the home-page floating window: icon URL, H5 link, a show flag and an
 * in-app schema, all as strings behind getters and setters. writeToParcel and the Parcel
 * constructor move the four fields in one fixed order. It implements Parcelable but not
 * Serializable, and MainFloatModelV2.FloatWin repeats the same four fields.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APP首页浮窗
 */

public class MainFloatModel implements Parcelable{

    //浮窗icon图片url
    private String icon_url;
    //悬浮窗点击跳转H5链接地址
    private String h5_url;
    //是否显示浮窗内容
    private String can_show;
    //APP协议层内部跳转schema
    private String schema;

    public MainFloatModel() {
    }

    /**
     * can_show is a string, not a boolean; this class does not interpret it, so callers decide
     * which value means show.
     */
    public String getCan_show() {
        return can_show;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getSchema() {
        return schema;
    }

    public void setCan_show(String can_show) {
        this.can_show = can_show;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon_url);
        dest.writeString(this.h5_url);
        dest.writeString(this.can_show);
        dest.writeString(this.schema);
    }

    /**
     * Reads icon_url, h5_url, can_show and schema in the order writeToParcel writes them.
     */
    protected MainFloatModel(Parcel in) {
        this.icon_url = in.readString();
        this.h5_url = in.readString();
        this.can_show = in.readString();
        this.schema = in.readString();
    }

    public static final Creator<MainFloatModel> CREATOR = new Creator<MainFloatModel>() {
        @Override
        public MainFloatModel createFromParcel(Parcel source) {
            return new MainFloatModel(source);
        }

        @Override
        public MainFloatModel[] newArray(int size) {
            return new MainFloatModel[size];
        }
    };
}
