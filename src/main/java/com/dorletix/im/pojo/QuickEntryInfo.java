/*
 * Carries a group of related addresses (order, demand, trip, shell), a trip id, an info string and
 * a list of fellows, and moves them through Java serialization or an Android Parcel. Each nested
 * Fellows holds a uid, a mobile and a name, and compares by uid alone. The Parcel writer and
 * constructor use the same field order. The fellows list is written element by element and rebuilt
 * through Fellows.CREATOR.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class QuickEntryInfo implements Serializable, Parcelable {

    private String order_url;
    private String demand_url;
    private String trip_url;
    /**
     * Kept as a String, unlike the long uid in Fellows.
     */
    private String trip_id;
    private String shell_url;
    private List<Fellows> fellows;
    private String info;

    public String getDemand_url() {
        return demand_url;
    }

    public List<Fellows> getFellows() {
        return fellows;
    }

    public String getInfo() {
        return info;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getShell_url() {
        return shell_url;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public String getTrip_url() {
        return trip_url;
    }

    public void setDemand_url(String demand_url) {
        this.demand_url = demand_url;
    }

    public void setFellows(List<Fellows> fellows) {
        this.fellows = fellows;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public void setShell_url(String shell_url) {
        this.shell_url = shell_url;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public void setTrip_url(String trip_url) {
        this.trip_url = trip_url;
    }

    /**
     * Equality and hashing use uid only. Two entries with the same uid but a different mobile or
     * name are equal, and a Set keeps only the first one added.
     */
    public static class Fellows implements Serializable, Parcelable {

        long uid;
        String mobile;
        String name;

        public long getUid() {
            return uid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Fellows.class != o.getClass()) return false;

            Fellows fellows = (Fellows) o;

            return uid == fellows.uid;

        }

        @Override public int hashCode() {
            // Same fold as Long.hashCode: uid 7 hashes to 7, and uid 2^32 hashes to 1.
            return (int) (uid ^ (uid >>> 32));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, mobile and then uid, which differs from the field declaration order.
            // The Parcel constructor reads in this same order.
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeLong(this.uid);
        }

        public Fellows() {
        }

        protected Fellows(Parcel in) {
            this.name = in.readString();
            this.mobile = in.readString();
            this.uid = in.readLong();
        }

        public static final Creator<Fellows> CREATOR = new Creator<Fellows>() {
            @Override
            public Fellows createFromParcel(Parcel source) {
                return new Fellows(source);
            }

            @Override
            public Fellows[] newArray(int size) {
                return new Fellows[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_url);
        dest.writeString(this.demand_url);
        dest.writeString(this.trip_url);
        dest.writeString(this.trip_id);
        dest.writeString(this.shell_url);
        // Writes the list size and then each Fellows through its writeToParcel. A null list goes
        // in as a marker and reads back as null; an empty list reads back as an empty ArrayList.
        dest.writeTypedList(this.fellows);
        dest.writeString(this.info);
    }

    public QuickEntryInfo() {
    }

    protected QuickEntryInfo(Parcel in) {
        this.order_url = in.readString();
        this.demand_url = in.readString();
        this.trip_url = in.readString();
        this.trip_id = in.readString();
        this.shell_url = in.readString();
        // The fellows list comes back as a new ArrayList built with Fellows.CREATOR. info is read
        // only after it, so the whole list must be consumed first.
        this.fellows = in.createTypedArrayList(Fellows.CREATOR);
        this.info = in.readString();
    }

    public static final Creator<QuickEntryInfo> CREATOR = new Creator<QuickEntryInfo>() {
        @Override
        public QuickEntryInfo createFromParcel(Parcel source) {
            return new QuickEntryInfo(source);
        }

        @Override
        public QuickEntryInfo[] newArray(int size) {
            return new QuickEntryInfo[size];
        }
    };
}
