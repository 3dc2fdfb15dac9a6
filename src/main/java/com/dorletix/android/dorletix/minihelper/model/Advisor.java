/*
 * Holds one trip query: a start date split into year, month and day, a days value, a change value,
 * a continent, the chosen countries and cities, and head counts split into total, old, children
 * and adult. AdvisorParams.getAdvisor builds it by passing the shared JSON through Gson, so each
 * field name must stay equal to its key constant in AdvisorParams. Every field except the two
 * lists is a String, matching how AdvisorParams stores most counts as text. The Parcelable and
 * Serializable support lets an instance be passed between Android components.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Advisor implements Serializable, Parcelable {
    public String year;
    public String month;
    public String day;
    public String days;
    public String change;
    public String continent;
    /**
     * Chosen countries, one NameLid each with name, lid and countryId;
     * AdvisorParams.getCountryCitysMap groups the entries of goCitys under these by countryId.
     */
    public List<NameLid> goCountrys;
    public List<NameLid> goCitys;
    public String totalPerson;
    public String old;
    public String children;
    /**
     * Holds whatever AdvisorParams wrote, which is total minus old minus children as text; nothing
     * in this class recomputes it when the other counts change.
     */
    public String adult;

    public Advisor() {
    }

    public String getAdult() {
        return adult;
    }

    public String getChange() {
        return change;
    }

    public String getChildren() {
        return children;
    }

    public String getContinent() {
        return continent;
    }

    public String getDay() {
        return day;
    }

    public String getDays() {
        return days;
    }

    public List<NameLid> getGoCitys() {
        return goCitys;
    }

    public List<NameLid> getGoCountrys() {
        return goCountrys;
    }

    public String getMonth() {
        return month;
    }

    public String getOld() {
        return old;
    }

    public String getTotalPerson() {
        return totalPerson;
    }

    public String getYear() {
        return year;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setGoCitys(List<NameLid> goCitys) {
        this.goCitys = goCitys;
    }

    public void setGoCountrys(List<NameLid> goCountrys) {
        this.goCountrys = goCountrys;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public void setTotalPerson(String totalPerson) {
        this.totalPerson = totalPerson;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or reordering a field here without the same change there shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeString(this.days);
        dest.writeString(this.change);
        dest.writeString(this.continent);
        // writeList stores each NameLid as a generic parcel value that carries its class name, so
        // the reader can find NameLid.CREATOR.
        dest.writeList(this.goCountrys);
        dest.writeList(this.goCitys);
        dest.writeString(this.totalPerson);
        dest.writeString(this.old);
        dest.writeString(this.children);
        dest.writeString(this.adult);
    }

    /**
     * Rebuilds an Advisor in exactly the order writeToParcel used.
     */
    protected Advisor(Parcel in) {
        this.year = in.readString();
        this.month = in.readString();
        this.day = in.readString();
        this.days = in.readString();
        this.change = in.readString();
        this.continent = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is made first; a list
        // written as null comes back empty rather than null.
        this.goCountrys = new ArrayList<NameLid>();
        in.readList(this.goCountrys, NameLid.class.getClassLoader());
        this.goCitys = new ArrayList<NameLid>();
        in.readList(this.goCitys, NameLid.class.getClassLoader());
        this.totalPerson = in.readString();
        this.old = in.readString();
        this.children = in.readString();
        this.adult = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Advisor objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<Advisor> CREATOR = new Creator<Advisor>() {
        @Override
        public Advisor createFromParcel(Parcel source) {
            return new Advisor(source);
        }

        @Override
        public Advisor[] newArray(int size) {
            return new Advisor[size];
        }
    };

    /**
     * Name, lid and country id of one chosen country or city; the three field names match the keys
     * that AdvisorParams.putContinentCountrys and putCitys write, which is what lets Gson fill
     * them.
     */
    public static class NameLid implements Serializable, Parcelable {
        public String name;
        public String lid;
        public String countryId;

        public NameLid() {
        }

        public String getCountryId() {
            return countryId;
        }

        public String getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Three strings, read back in the same order by the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.lid);
            dest.writeString(this.countryId);
        }

        protected NameLid(Parcel in) {
            this.name = in.readString();
            this.lid = in.readString();
            this.countryId = in.readString();
        }

        public static final Creator<NameLid> CREATOR = new Creator<NameLid>() {
            @Override
            public NameLid createFromParcel(Parcel source) {
                return new NameLid(source);
            }

            @Override
            public NameLid[] newArray(int size) {
                return new NameLid[size];
            }
        };
    }

}
