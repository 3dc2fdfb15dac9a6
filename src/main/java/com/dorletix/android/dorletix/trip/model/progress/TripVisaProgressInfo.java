/*
 * Holds the visa progress for one country: shop contact details, a customer count, and a list of
 * per-person tasks, each of which holds a list of timestamped operations. All three nested classes
 * implement Parcelable by writing their fields in a fixed order and reading them back in that same
 * order in a protected Parcel constructor, which each class's CREATOR calls. Nested lists are
 * written with writeList and rebuilt with readList into a fresh ArrayList, using the element
 * class's loader.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证进度信息实体
 */
public class TripVisaProgressInfo implements Parcelable {
    private String countryId;// 国家ID
    private String countryName;// 国家名称

    private int customerCount;
    private String shopName;
    private String shopTel;

    /**
     * Stays null until set. After unparcelling it is always a list, and a null list that was
     * written comes back as an empty one.
     */
    private List<VisaTasksEntity> visaTasks;

    public TripVisaProgressInfo() {
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopTel() {
        return shopTel;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller change this object.
     */
    public List<VisaTasksEntity> getVisaTasks() {
        return visaTasks;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public void setVisaTasks(List<VisaTasksEntity> visaTasks) {
        this.visaTasks = visaTasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeInt(this.customerCount);
        dest.writeString(this.shopName);
        dest.writeString(this.shopTel);
        // writeList writes each element together with its class name, which is why the reading
        // side needs the element class loader.
        dest.writeList(this.visaTasks);
    }

    protected TripVisaProgressInfo(Parcel in) {
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.customerCount = in.readInt();
        this.shopName = in.readString();
        this.shopTel = in.readString();
        // A new list is created before readList because readList only appends. A written count of
        // -1 for a null list runs no iterations and leaves the list empty.
        this.visaTasks = new ArrayList<VisaTasksEntity>();
        in.readList(this.visaTasks, VisaTasksEntity.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances and arrays of
     * this type.
     */
    public static final Parcelable.Creator<TripVisaProgressInfo> CREATOR = new Parcelable.Creator<TripVisaProgressInfo>() {
        public TripVisaProgressInfo createFromParcel(Parcel source) {
            return new TripVisaProgressInfo(source);
        }

        public TripVisaProgressInfo[] newArray(int size) {
            return new TripVisaProgressInfo[size];
        }
    };

    /**
     * One person's visa task: a nickname, the latest status text, and the ordered operations taken
     * on that task. It is parcelled like the outer class.
     */
    public static class VisaTasksEntity implements Parcelable{
        private String nick;
        private String latestStatus;
        private List<VisaOpsEntity> visaOps;

        public VisaTasksEntity() {
        }

        public String getLatestStatus() {
            return latestStatus;
        }

        public String getNick() {
            return nick;
        }

        public List<VisaOpsEntity> getVisaOps() {
            return visaOps;
        }

        public void setLatestStatus(String latestStatus) {
            this.latestStatus = latestStatus;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setVisaOps(List<VisaOpsEntity> visaOps) {
            this.visaOps = visaOps;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nick);
            dest.writeString(this.latestStatus);
            dest.writeList(this.visaOps);
        }

        protected VisaTasksEntity(Parcel in) {
            this.nick = in.readString();
            this.latestStatus = in.readString();
            // As in the outer class, a null visaOps list that was written comes back as an empty
            // list, not null.
            this.visaOps = new ArrayList<VisaOpsEntity>();
            in.readList(this.visaOps, VisaOpsEntity.class.getClassLoader());
        }

        public static final Creator<VisaTasksEntity> CREATOR = new Creator<VisaTasksEntity>() {
            public VisaTasksEntity createFromParcel(Parcel source) {
                return new VisaTasksEntity(source);
            }

            public VisaTasksEntity[] newArray(int size) {
                return new VisaTasksEntity[size];
            }
        };

        /**
         * One operation on a task: a message and its creation time, both kept as plain strings and
         * parcelled in that order.
         */
        public static class VisaOpsEntity implements Parcelable{
            private String opMsg;
            private String createdAt;

            public VisaOpsEntity() {
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getOpMsg() {
                return opMsg;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setOpMsg(String opMsg) {
                this.opMsg = opMsg;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.opMsg);
                dest.writeString(this.createdAt);
            }

            protected VisaOpsEntity(Parcel in) {
                this.opMsg = in.readString();
                this.createdAt = in.readString();
            }

            public static final Creator<VisaOpsEntity> CREATOR = new Creator<VisaOpsEntity>() {
                public VisaOpsEntity createFromParcel(Parcel source) {
                    return new VisaOpsEntity(source);
                }

                public VisaOpsEntity[] newArray(int size) {
                    return new VisaOpsEntity[size];
                }
            };
        }
    }
}
