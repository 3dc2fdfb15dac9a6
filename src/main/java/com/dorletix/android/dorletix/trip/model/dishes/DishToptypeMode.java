/*
 * Describes one top-level dish category for Parcel transport: English and Chinese names, an int
 * type id and a list of second-level SubTypesBean entries. SubTypesBean is a static nested
 * Parcelable with its own fixed field order. The outer class writes the list with writeList and
 * reads it back with readList into a new ArrayList, unlike the typed-list calls used by the other
 * Parcelables here.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 购好客美食  一级菜品对象
 */
public class DishToptypeMode implements Parcelable {

    private String ename;
    private String cname;
    private int typeId;
    private List<SubTypesBean> subTypes;

    public DishToptypeMode() {
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public List<SubTypesBean> getSubTypes() {
        return subTypes;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setSubTypes(List<SubTypesBean> subTypes) {
        this.subTypes = subTypes;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Being static, an instance holds no reference to an enclosing DishToptypeMode and can be
     * built or parceled on its own.
     */
    public static class SubTypesBean implements Parcelable {

        private String ename;
        private String lname;
        private String cname;
        private int subTypeId;

        public SubTypesBean() {
        }

        public String getCname() {
            return cname;
        }

        public String getEname() {
            return ename;
        }

        public String getLname() {
            return lname;
        }

        public int getSubTypeId() {
            return subTypeId;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public void setSubTypeId(int subTypeId) {
            this.subTypeId = subTypeId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is ename, lname, cname, subTypeId. The Parcel constructor below reads in
            // the same order.
            dest.writeString(this.ename);
            dest.writeString(this.lname);
            dest.writeString(this.cname);
            dest.writeInt(this.subTypeId);
        }

        protected SubTypesBean(Parcel in) {
            this.ename = in.readString();
            this.lname = in.readString();
            this.cname = in.readString();
            this.subTypeId = in.readInt();
        }

        public static final Creator<SubTypesBean> CREATOR = new Creator<SubTypesBean>() {
            @Override
            public SubTypesBean createFromParcel(Parcel source) {
                return new SubTypesBean(source);
            }

            @Override
            public SubTypesBean[] newArray(int size) {
                return new SubTypesBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ename);
        dest.writeString(this.cname);
        dest.writeInt(this.typeId);
        // writeList writes each element as a tagged value that includes its class name. A null
        // list is written as a -1 count.
        dest.writeList(this.subTypes);
    }

    protected DishToptypeMode(Parcel in) {
        this.ename = in.readString();
        this.cname = in.readString();
        this.typeId = in.readInt();
        // readList appends into the list it is given, so a new ArrayList is needed. After a -1
        // count nothing is added, so a null subTypes comes back as an empty list, not null.
        this.subTypes = new ArrayList<SubTypesBean>();
        // The SubTypesBean class loader lets readList resolve each element's stored class name.
        in.readList(this.subTypes, SubTypesBean.class.getClassLoader());
    }

    public static final Creator<DishToptypeMode> CREATOR = new Creator<DishToptypeMode>() {
        @Override
        public DishToptypeMode createFromParcel(Parcel source) {
            return new DishToptypeMode(source);
        }

        @Override
        public DishToptypeMode[] newArray(int size) {
            return new DishToptypeMode[size];
        }
    };
}
