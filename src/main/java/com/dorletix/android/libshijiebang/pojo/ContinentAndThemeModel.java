/*
 * Gathers the data for the app's home page: a pack count, an int flag for the liked-destination
 * picker, a background image string, and lists of continents, themes, ad slots, announcements and
 * liked destinations. The two nested types, Annoncement and LikeCountryEntity, are Parcelable.
 * That lets writeToParcel send every list with writeTypedList, and lets the Parcel constructor
 * rebuild each list with the matching CREATOR. A Parcel stores values by position, so the
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ContinentAndThemeModel implements Parcelable,Serializable
{
    public int packCount;
    /**
     * showLikeCountry is an int flag rather than a boolean, and the Parcel carries it with
     * writeInt and readInt.
     */
    public int showLikeCountry;//是否显示当前页面选择喜欢的目的地
    public String appBgImg; //首页背景图
    public ArrayList<ContinentData> continents;  //洲数据
    public ArrayList<NameValueBean> themeNew;  //首页主题
    public ArrayList<ClickImageSchemeModel> homepageAdNew;  //首页广告位
    public ArrayList<Annoncement> annoncement; //公告列表
    /**
     * Unlike the other lists, this one is private and is reached through getLikeCountry and
     * setLikeCountry. The getter hands out the list itself, so changes a caller makes show up in
     * this model.
     */
    private ArrayList<LikeCountryEntity> likeCountry; // 喜欢的目的地

    public ContinentAndThemeModel()
    {
    }

    public ArrayList<LikeCountryEntity> getLikeCountry()
    {
        return likeCountry;
    }

    public void setLikeCountry(ArrayList<LikeCountryEntity> likeCountry)
    {
        this.likeCountry = likeCountry;
    }

    /**
     * One announcement, holding expire_at, title and create_md as raw strings with no date parsing
     * here. It is written and read as three strings in that field order.
     */
    public static class Annoncement implements Parcelable, Serializable  {
        private String expire_at;
        private String title;
        private String create_md;

        public Annoncement(String expire_at, String title, String create_md) {
            this.expire_at = expire_at;
            this.title = title;
            this.create_md = create_md;
        }

        public String getCreate_md() {
            return create_md;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public String getTitle() {
            return title;
        }

        public void setCreate_md(String create_md) {
            this.create_md = create_md;
        }

        public void setExpire_at(String expire_at) {
            this.expire_at = expire_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.expire_at);
            dest.writeString(this.title);
            dest.writeString(this.create_md);
        }

        /**
         * Unlike the other Parcel constructors in this file, this one is public. It must read the
         * three strings in the same order writeToParcel writes them.
         */
        public Annoncement(Parcel in) {
            this.expire_at = in.readString();
            this.title = in.readString();
            this.create_md = in.readString();
        }

        public static final Creator<Annoncement> CREATOR = new Creator<Annoncement>() {
            @Override
            public Annoncement createFromParcel(Parcel source) {
                return new Annoncement(source);
            }

            @Override
            public Annoncement[] newArray(int size) {
                return new Annoncement[size];
            }
        };
    }

    /**
     * 喜欢的目的地
     */
    public static class LikeCountryEntity implements Parcelable, Serializable
    {
        public long id;    // 目的国家 id
        public String name;
        /**
         * writeToParcel writes only id and name, so an entity rebuilt from a Parcel starts with
         * isSelected false.
         */
        public boolean isSelected;    // 本地增加，表示是否被选中，不参与序列化

        public LikeCountryEntity()
        {
        }


        public long getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(this.id);
            dest.writeString(this.name);
        }

        /**
         * Reads the long id before the name string, matching writeToParcel.
         */
        protected LikeCountryEntity(Parcel in)
        {
            this.id = in.readLong();
            this.name = in.readString();
        }

        public static final Creator<LikeCountryEntity> CREATOR = new Creator<LikeCountryEntity>()
        {
            @Override
            public LikeCountryEntity createFromParcel(Parcel source)
            {
                return new LikeCountryEntity(source);
            }

            @Override
            public LikeCountryEntity[] newArray(int size)
            {
                return new LikeCountryEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The scalars and the background string go first, then the five lists in a fixed order;
        // the Parcel constructor below must keep this exact sequence.
        dest.writeInt(this.packCount);
        dest.writeInt(this.showLikeCountry);
        dest.writeString(this.appBgImg);
        // writeTypedList accepts a null list and records it as absent, so createTypedArrayList
        // gives back null rather than an empty list.
        dest.writeTypedList(this.continents);
        dest.writeTypedList(this.themeNew);
        dest.writeTypedList(this.homepageAdNew);
        dest.writeTypedList(this.annoncement);
        dest.writeTypedList(this.likeCountry);
    }

    protected ContinentAndThemeModel(Parcel in) {
        this.packCount = in.readInt();
        this.showLikeCountry = in.readInt();
        this.appBgImg = in.readString();
        // Each list is rebuilt with its element type's CREATOR; ContinentData in turn restores its
        // own child lists through Java serialization.
        this.continents = in.createTypedArrayList(ContinentData.CREATOR);
        this.themeNew = in.createTypedArrayList(NameValueBean.CREATOR);
        this.homepageAdNew = in.createTypedArrayList(ClickImageSchemeModel.CREATOR);
        this.annoncement = in.createTypedArrayList(Annoncement.CREATOR);
        this.likeCountry = in.createTypedArrayList(LikeCountryEntity.CREATOR);
    }

    public static final Creator<ContinentAndThemeModel> CREATOR = new Creator<ContinentAndThemeModel>() {
        @Override
        public ContinentAndThemeModel createFromParcel(Parcel source) {
            return new ContinentAndThemeModel(source);
        }

        @Override
        public ContinentAndThemeModel[] newArray(int size) {
            return new ContinentAndThemeModel[size];
        }
    };
}
