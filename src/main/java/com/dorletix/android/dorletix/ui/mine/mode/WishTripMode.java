/*
 * Carries wish-guide data between Android components as a Parcelable tree: a list of
 * LocationEntity, each with a country list of CountryEntity, plus a separate list of DayEntity.
 * Each class writes its fields in a fixed order in writeToParcel and reads them back in the same
 * order in its Parcel constructor. Its public static CREATOR is what createTypedArrayList and the
 * framework use to rebuild instances. Booleans travel as one byte, 1 or 0, and any non-zero byte
 * reads back as true. Fields are public, and the selection flags, the expand flag and the image
 * URLs have no getters or setters.
 */
package com.dorletix.android.dorletix.ui.mine.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description:
 * 心愿指导数据
 * <p/>
 */
public class WishTripMode implements Parcelable {
    /**
     * Parceled with writeTypedList. A null list is written as a count of -1 and read back as null,
     * so null survives the round trip instead of turning into an empty list.
     */
    public List<LocationEntity> location;
    public List<DayEntity> day;

    public List<DayEntity> getDay()
    {
        return day;
    }

    public List<LocationEntity> getLocation()
    {
        return location;
    }

    public void setDay(List<DayEntity> day)
    {
        this.day = day;
    }

    public void setLocation(List<LocationEntity> location)
    {
        this.location = location;
    }


    /**
     * 0 declares that no file descriptors are carried. That matches every class here, since they
     * write only strings, bytes and typed lists.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // location must be written before day because the Parcel constructor reads them in that
        // order; changing one side alone would misread the data.
        dest.writeTypedList(this.location);
        dest.writeTypedList(this.day);
    }

    public WishTripMode() {
    }

    /**
     * Protected, so code outside this package and its subclasses rebuilds instances only through
     * CREATOR.
     */
    protected WishTripMode(Parcel in) {
        this.location = in.createTypedArrayList(LocationEntity.CREATOR);
        this.day = in.createTypedArrayList(DayEntity.CREATOR);
    }

    /**
     * Android looks this up by the exact name CREATOR. newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<WishTripMode> CREATOR = new Creator<WishTripMode>() {
        @Override
        public WishTripMode createFromParcel(Parcel source) {
            return new WishTripMode(source);
        }

        @Override
        public WishTripMode[] newArray(int size) {
            return new WishTripMode[size];
        }
    };

    /**
     * A single day entry, written as desc, date and imageUrl, then the isSelected byte.
     */
    public static class DayEntity implements Parcelable {
        public String desc;
        public String date;
        public String imageUrl;
        public boolean isSelected;

        public String getDate()
        {
            return date;
        }

        public String getDesc()
        {
            return desc;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeString(this.date);
            dest.writeString(this.imageUrl);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        }

        public DayEntity() {
        }

        /**
         * Reads the strings in the same desc, date, imageUrl order; a null written by writeString
         * comes back as null.
         */
        protected DayEntity(Parcel in) {
            this.desc = in.readString();
            this.date = in.readString();
            this.imageUrl = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        public static final Creator<DayEntity> CREATOR = new Creator<DayEntity>() {
            @Override
            public DayEntity createFromParcel(Parcel source) {
                return new DayEntity(source);
            }

            @Override
            public DayEntity[] newArray(int size) {
                return new DayEntity[size];
            }
        };
    }

    /**
     * A continent entry whose country list adds a third Parcelable level below WishTripMode.
     */
    public static class LocationEntity implements Parcelable {

        public String continent;
        public String desc;
        public String id;
        /**
         * Parceled with the data, so an expanded state survives when the object passes through a
         * Parcel.
         */
        public boolean isExpand;

        public String getContinent()
        {
            return continent;
        }

        public List<CountryEntity> getCountry()
        {
            return country;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getId()
        {
            return id;
        }

        public void setContinent(String continent)
        {
            this.continent = continent;
        }

        public void setCountry(List<CountryEntity> country)
        {
            this.country = country;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        /**
         * Static nested class, so it can be created without a LocationEntity; it is reached
         * through the country field.
         */
        public static class CountryEntity implements Parcelable {
            public String name;
            public String id;
            public boolean isSelected;
            public String imageUrl;

            public String getId()
            {
                return id;
            }

            public String getName()
            {
                return name;
            }

            public void setId(String id)
            {
                this.id = id;

            }

            public void setName(String name)
            {
                this.name = name;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Unlike DayEntity, the boolean byte sits between id and imageUrl here, and the
             * constructor below mirrors exactly this order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.id);
                dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                dest.writeString(this.imageUrl);
            }

            public CountryEntity() {
            }

            protected CountryEntity(Parcel in) {
                this.name = in.readString();
                this.id = in.readString();
                this.isSelected = in.readByte() != 0;
                this.imageUrl = in.readString();
            }

            public static final Parcelable.Creator<CountryEntity> CREATOR = new Parcelable.Creator<CountryEntity>() {
                @Override
                public CountryEntity createFromParcel(Parcel source) {
                    return new CountryEntity(source);
                }

                @Override
                public CountryEntity[] newArray(int size) {
                    return new CountryEntity[size];
                }
            };
        }

        /**
         * Declared after the nested class but written last in writeToParcel; where a field sits in
         * the source has no effect on the parcel order.
         */
        public List<CountryEntity> country;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.continent);
            dest.writeString(this.desc);
            dest.writeString(this.id);
            dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
            // The country list goes last, after the expand byte, so each country's own fields
            // follow it in the parcel.
            dest.writeTypedList(this.country);
        }

        public LocationEntity() {
        }

        /**
         * Reads back in write order and rebuilds country with CountryEntity.CREATOR, one element
         * per country written.
         */
        protected LocationEntity(Parcel in) {
            this.continent = in.readString();
            this.desc = in.readString();
            this.id = in.readString();
            this.isExpand = in.readByte() != 0;
            this.country = in.createTypedArrayList(CountryEntity.CREATOR);
        }

        public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
            @Override
            public LocationEntity createFromParcel(Parcel source) {
                return new LocationEntity(source);
            }

            @Override
            public LocationEntity[] newArray(int size) {
                return new LocationEntity[size];
            }
        };
    }
}
