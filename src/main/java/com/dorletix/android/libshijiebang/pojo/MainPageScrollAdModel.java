/*
 * Describes one ad in the home-page scrolling slot: three ints (pid, did, type) and six strings
 * (isWeb, downUrl, schema, img, city, cityId), each behind a getter and setter. writeToParcel puts
 * the three ints first and then the six strings, and the Parcel constructor reads them back in
 * exactly that order. It implements Parcelable only, not Serializable.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页滚动广告模型
 */

public class MainPageScrollAdModel implements Parcelable{

    //行程类型pid
    private int pid;
    //具体行程或锦囊id
    private int did;
    //广告位类型
    private int type;
    /**
     * isWeb is kept as a string; this class never checks its value, so callers decide how to read
     * it.
     */
    private String isWeb;
    //图片地址
    private String downUrl;
    //apk内部跳转schema
    private String schema;
    //万能图片地址
    private String img;
    //广告位城市名称
    private String city;
    //广告位城市 id
    private String cityId;

    public MainPageScrollAdModel() {
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public int getDid() {
        return did;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getImg() {
        return img;
    }

    public String getIsWeb() {
        return isWeb;
    }

    public int getPid() {
        return pid;
    }

    public String getSchema() {
        return schema;
    }

    public int getType() {
        return type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsWeb(String isWeb) {
        this.isWeb = isWeb;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means inserting a write here and a read at the same position in the
        // Parcel constructor; a write without its matching read shifts every later value.
        dest.writeInt(this.pid);
        dest.writeInt(this.did);
        dest.writeInt(this.type);
        dest.writeString(this.isWeb);
        dest.writeString(this.downUrl);
        dest.writeString(this.schema);
        dest.writeString(this.img);
        dest.writeString(this.city);
        dest.writeString(this.cityId);
    }

    /**
     * Mirrors writeToParcel: pid, did, type, then isWeb, downUrl, schema, img, city and cityId.
     */
    protected MainPageScrollAdModel(Parcel in) {
        this.pid = in.readInt();
        this.did = in.readInt();
        this.type = in.readInt();
        this.isWeb = in.readString();
        this.downUrl = in.readString();
        this.schema = in.readString();
        this.img = in.readString();
        this.city = in.readString();
        this.cityId = in.readString();
    }

    /**
     * Lets Android rebuild the ad from a Parcel and size arrays of it; newArray returns a new
     * array with every slot null.
     */
    public static final Creator<MainPageScrollAdModel> CREATOR = new Creator<MainPageScrollAdModel>() {
        @Override
        public MainPageScrollAdModel createFromParcel(Parcel source) {
            return new MainPageScrollAdModel(source);
        }

        @Override
        public MainPageScrollAdModel[] newArray(int size) {
            return new MainPageScrollAdModel[size];
        }
    };
}
