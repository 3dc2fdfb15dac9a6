/*
 * Holds a voucher overview made of a title, a notice, a list of per-day entries and a list of
 * other orders, and moves it between Android components through Parcel. Each DaysBean groups
 * traffic, hotel and active entries for one day. TrafficBean and its TripOrdersBean are
 * Serializable; the other types are Parcelable. Each Parcelable writes its fields in a fixed order
 * in writeToParcel and reads them back in that same order in its Parcel constructor, which its
 * CREATOR calls. Getters return the stored references and setters store the given ones, so callers
 * share the lists with this object.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container. With the no-argument constructor every field starts null until a setter
 * fills it.
 */
public class VoucherMode implements Parcelable {

    private String title;

    /**
     * One DaysBean per day. writeList tags each element with its class name, so readList can
     * rebuild it.
     */
    private List<DaysBean> days;

    /**
     * Parceled after days, using the same writeList and readList pattern.
     */
    private List<OtherordersBean> otherorders;

    private String notice;

    /**
     * Used when fields are filled through setters; unparceling goes through the Parcel constructor
     * instead.
     */
    public VoucherMode() {
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object and
     * anything parceled later.
     */
    public List<DaysBean> getDays() {
        return days;
    }

    public String getNotice() {
        return notice;
    }

    public List<OtherordersBean> getOtherorders() {
        return otherorders;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the list reference without copying; null is accepted.
     */
    public void setDays(List<DaysBean> days) {
        this.days = days;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOtherorders(List<OtherordersBean> otherorders) {
        this.otherorders = otherorders;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One day of the voucher: a date string, an int day number and three entry lists. It is
     * parceled as date, day, traffic, hotel and active, in that order.
     */
    public static class DaysBean implements Parcelable {

        private String date;

        /**
         * An int here, unlike the String day fields in the entry beans, so it is parceled with
         * writeInt.
         */
        private int day;

        /**
         * TrafficBean is Serializable rather than Parcelable, so writeList stores each of these
         * elements through Java serialization.
         */
        private List<TrafficBean> traffic;

        private List<HotelBean> hotel;

        private List<ActiveBean> active;

        public DaysBean() {
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<DaysBean.ActiveBean> getActive() {
            return active;
        }

        public String getDate() {
            return date;
        }

        public int getDay() {
            return day;
        }

        public List<DaysBean.HotelBean> getHotel() {
            return hotel;
        }

        public List<TrafficBean> getTraffic() {
            return traffic;
        }

        public void setActive(List<DaysBean.ActiveBean> active) {
            this.active = active;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setHotel(List<DaysBean.HotelBean> hotel) {
            this.hotel = hotel;
        }

        public void setTraffic(List<TrafficBean> traffic) {
            this.traffic = traffic;
        }

        /**
         * Has the same fields and parcel order as OtherordersBean, and the same fields as the
         * first part of HotelBean. Each class has its own reader, so a layout change must be made
         * in that class's writeToParcel and constructor together.
         */
        public static class ActiveBean implements Parcelable {

            private String name;

            private String productId;

            private String type;

            private String day;

            private String categoryId;

            /**
             * Stored as the byte 1 or 0 in the parcel and read back as true for any nonzero byte.
             */
            private boolean normal;

            private String orderId;

            private String startdate;

            /**
             * Parceled with writeStringList, which keeps element order; a null list reads back as
             * null through createStringArrayList.
             */
            private List<String> vouchers;

            public ActiveBean() {
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getDay() {
                return day;
            }

            public String getName() {
                return name;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getProductId() {
                return productId;
            }

            public String getStartdate() {
                return startdate;
            }

            public String getType() {
                return type;
            }

            /**
             * Returns the stored list, not a copy.
             */
            public List<String> getVouchers() {
                return vouchers;
            }

            public boolean isNormal() {
                return normal;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNormal(boolean normal) {
                this.normal = normal;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVouchers(List<String> vouchers) {
                this.vouchers = vouchers;
            }

            /**
             * 0 means the parcel holds no file descriptors.
             */
            @Override public int describeContents() {
                return 0;
            }

            /**
             * The field order here must match the Parcel constructor exactly; swapping two values
             * would shift every value read after them.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.productId);
                dest.writeString(this.type);
                dest.writeString(this.day);
                dest.writeString(this.categoryId);
                dest.writeByte(normal ? (byte) 1 : (byte) 0);
                dest.writeString(this.orderId);
                dest.writeString(this.startdate);
                dest.writeStringList(this.vouchers);
            }

            /**
             * Called by CREATOR.createFromParcel and reads the fields in writeToParcel order.
             */
            protected ActiveBean(Parcel in) {
                this.name = in.readString();
                this.productId = in.readString();
                this.type = in.readString();
                this.day = in.readString();
                this.categoryId = in.readString();
                this.normal = in.readByte() != 0;
                this.orderId = in.readString();
                this.startdate = in.readString();
                // createStringArrayList returns a new ArrayList, or null when null was written.
                this.vouchers = in.createStringArrayList();
            }

            /**
             * Android looks up this static field by name when reading an ActiveBean back,
             * including elements of the DaysBean active list.
             */
            public static final Parcelable.Creator<ActiveBean> CREATOR =
                    new Parcelable.Creator<ActiveBean>() {
                        @Override public ActiveBean createFromParcel(Parcel source) {
                            return new ActiveBean(source);
                        }

                        // Supplies typed arrays for Parcel array reads; the entries start null.
                        @Override public ActiveBean[] newArray(int size) {
                            return new ActiveBean[size];
                        }
                    };
        }

        /**
         * Adds location, two hotel names, star and room strings to the common entry fields. Unlike
         * ActiveBean, its vouchers go through writeList and readList instead of the string-list
         * calls.
         */
        public static class HotelBean implements Parcelable {

            private String name;

            private String productId;

            private String type;

            private String day;

            private String categoryId;

            private boolean normal;

            private String orderId;

            private String startdate;

            private String location;

            private String hotelName;

            private String hotelNameEn;

            private String star;

            private String room;

            /**
             * Parceled with writeList, so after unparceling it is a freshly built list rather than
             * the one that was written.
             */
            private List<String> vouchers;

            public HotelBean() {
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getDay() {
                return day;
            }

            public String getHotelName() {
                return hotelName;
            }

            public String getHotelNameEn() {
                return hotelNameEn;
            }

            public String getLocation() {
                return location;
            }

            public String getName() {
                return name;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getProductId() {
                return productId;
            }

            public String getRoom() {
                return room;
            }

            public String getStar() {
                return star;
            }

            public String getStartdate() {
                return startdate;
            }

            public String getType() {
                return type;
            }

            /**
             * Returns the stored list, not a copy.
             */
            public List<String> getVouchers() {
                return vouchers;
            }

            public boolean isNormal() {
                return normal;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHotelName(String hotelName) {
                this.hotelName = hotelName;
            }

            public void setHotelNameEn(String hotelNameEn) {
                this.hotelNameEn = hotelNameEn;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNormal(boolean normal) {
                this.normal = normal;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setRoom(String room) {
                this.room = room;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVouchers(List<String> vouchers) {
                this.vouchers = vouchers;
            }

            @Override public int describeContents() {
                return 0;
            }

            /**
             * The first eight values follow the same order as ActiveBean, then come the five hotel
             * strings, then vouchers.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.productId);
                dest.writeString(this.type);
                dest.writeString(this.day);
                dest.writeString(this.categoryId);
                dest.writeByte(normal ? (byte) 1 : (byte) 0);
                dest.writeString(this.orderId);
                dest.writeString(this.startdate);
                dest.writeString(this.location);
                dest.writeString(this.hotelName);
                dest.writeString(this.hotelNameEn);
                dest.writeString(this.star);
                dest.writeString(this.room);
                // writeList tags each element with its value type; the matching read is the last
                // step of the Parcel constructor.
                dest.writeList(this.vouchers);
            }

            protected HotelBean(Parcel in) {
                this.name = in.readString();
                this.productId = in.readString();
                this.type = in.readString();
                this.day = in.readString();
                this.categoryId = in.readString();
                this.normal = in.readByte() != 0;
                this.orderId = in.readString();
                this.startdate = in.readString();
                this.location = in.readString();
                this.hotelName = in.readString();
                this.hotelNameEn = in.readString();
                this.star = in.readString();
                this.room = in.readString();
                // A fresh list is created because readList adds into a list it is given and does
                // not create one, so vouchers is non-null after reading.
                this.vouchers = new ArrayList<String>();
                // The class loader matters only for elements with a class of their own; plain
                // String values are read without it.
                in.readList(this.vouchers, String.class.getClassLoader());
            }

            /**
             * Android uses this field to rebuild a HotelBean, including elements of the DaysBean
             * hotel list.
             */
            public static final Parcelable.Creator<HotelBean> CREATOR =
                    new Parcelable.Creator<HotelBean>() {
                        @Override public HotelBean createFromParcel(Parcel source) {
                            return new HotelBean(source);
                        }

                        @Override public HotelBean[] newArray(int size) {
                            return new HotelBean[size];
                        }
                    };
        }

        /**
         * Serializable, not Parcelable, so it has no writeToParcel or CREATOR. Inside a parcel it
         * is written by Java serialization, which requires every field value, including the
         * tripOrders list and its elements, to be Serializable.
         */
        public static class TrafficBean implements Serializable {

            private String name;

            private String productId;

            private String type;

            private String day;

            private String categoryId;

            private boolean normal;

            private String orderId;

            private String startdate;

            private List<String> vouchers;

            /**
             * Serialized together with its traffic entry; the runtime list and each element must
             * be Serializable for writeList to succeed.
             */
            private List<TripOrdersBean> tripOrders;

            /**
             * Java deserialization does not run this constructor; the fields come straight from
             * the stream.
             */
            public TrafficBean() {
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getDay() {
                return day;
            }

            public String getName() {
                return name;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getProductId() {
                return productId;
            }

            public String getStartdate() {
                return startdate;
            }

            /**
             * Returns the stored list, not a copy.
             */
            public List<TripOrdersBean> getTripOrders() {
                return tripOrders;
            }

            public String getType() {
                return type;
            }

            public List<String> getVouchers() {
                return vouchers;
            }

            public boolean isNormal() {
                return normal;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNormal(boolean normal) {
                this.normal = normal;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public void setTripOrders(List<TripOrdersBean> tripOrders) {
                this.tripOrders = tripOrders;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVouchers(List<String> vouchers) {
                this.vouchers = vouchers;
            }

            /**
             * Has no parcel code of its own; within a parcel it travels inside its TrafficBean's
             * serialized form.
             */
            public static class TripOrdersBean implements Serializable {

                private String startAt;

                private String endAt;

                private String flyTime;

                /**
                 * The only non-String field of this bean.
                 */
                private boolean endNextDay;

                private String cityEnd;

                private String planeNo;

                private String planeType;

                private String airportStart;

                private String cityStart;

                private String airportEnd;

                private String dateStartStr;

                private String dateEndStr;

                /**
                 * Both dayInterval and dayIntervalString are plain strings; nothing here parses
                 * them or keeps them consistent.
                 */
                private String dayInterval;

                private String dayIntervalString;

                public TripOrdersBean() {
                }

                public String getAirportEnd() {
                    return airportEnd;
                }

                public String getAirportStart() {
                    return airportStart;
                }

                public String getCityEnd() {
                    return cityEnd;
                }

                public String getCityStart() {
                    return cityStart;
                }

                public String getDateEndStr() {
                    return dateEndStr;
                }

                public String getDateStartStr() {
                    return dateStartStr;
                }

                public String getDayInterval() {
                    return dayInterval;
                }

                public String getDayIntervalString() {
                    return dayIntervalString;
                }

                public String getEndAt() {
                    return endAt;
                }

                public String getFlyTime() {
                    return flyTime;
                }

                public String getPlaneNo() {
                    return planeNo;
                }

                public String getPlaneType() {
                    return planeType;
                }

                public String getStartAt() {
                    return startAt;
                }

                public boolean isEndNextDay() {
                    return endNextDay;
                }

                public void setAirportEnd(String airportEnd) {
                    this.airportEnd = airportEnd;
                }

                public void setAirportStart(String airportStart) {
                    this.airportStart = airportStart;
                }

                public void setCityEnd(String cityEnd) {
                    this.cityEnd = cityEnd;
                }

                public void setCityStart(String cityStart) {
                    this.cityStart = cityStart;
                }

                public void setDateEndStr(String dateEndStr) {
                    this.dateEndStr = dateEndStr;
                }

                public void setDateStartStr(String dateStartStr) {
                    this.dateStartStr = dateStartStr;
                }

                public void setDayInterval(String dayInterval) {
                    this.dayInterval = dayInterval;
                }

                public void setDayIntervalString(String dayIntervalString) {
                    this.dayIntervalString = dayIntervalString;
                }

                public void setEndAt(String endAt) {
                    this.endAt = endAt;
                }

                public void setEndNextDay(boolean endNextDay) {
                    this.endNextDay = endNextDay;
                }

                public void setFlyTime(String flyTime) {
                    this.flyTime = flyTime;
                }

                public void setPlaneNo(String planeNo) {
                    this.planeNo = planeNo;
                }

                public void setPlaneType(String planeType) {
                    this.planeType = planeType;
                }

                public void setStartAt(String startAt) {
                    this.startAt = startAt;
                }
            }
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override public int describeContents() {
            return 0;
        }

        /**
         * Writes date and day first, then the three lists in traffic, hotel, active order, which
         * the Parcel constructor reads back in the same order.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.date);
            dest.writeInt(this.day);
            // Each TrafficBean element is written as a serialized value; each HotelBean or
            // ActiveBean element is written through its own writeToParcel.
            dest.writeList(this.traffic);
            dest.writeList(this.hotel);
            dest.writeList(this.active);
        }

        /**
         * Called by CREATOR.createFromParcel; the read order must stay in step with writeToParcel
         * above.
         */
        protected DaysBean(Parcel in) {
            this.date = in.readString();
            this.day = in.readInt();
            this.traffic = new ArrayList<TrafficBean>();
            // The class loader lets readList find each element's class. A fresh ArrayList is
            // filled for each of the three lists, so none of them is null after reading.
            in.readList(this.traffic, TrafficBean.class.getClassLoader());
            this.hotel = new ArrayList<HotelBean>();
            in.readList(this.hotel, HotelBean.class.getClassLoader());
            this.active = new ArrayList<ActiveBean>();
            in.readList(this.active, ActiveBean.class.getClassLoader());
        }

        /**
         * Android uses this field to rebuild each element of VoucherMode's days list, found
         * through DaysBean's class loader.
         */
        public static final Creator<DaysBean> CREATOR = new Creator<DaysBean>() {
            @Override public DaysBean createFromParcel(Parcel source) {
                return new DaysBean(source);
            }

            @Override public DaysBean[] newArray(int size) {
                return new DaysBean[size];
            }
        };
    }

    /**
     * Same fields, parcel order and voucher handling as ActiveBean, but kept as a separate type
     * with its own CREATOR.
     */
    public static class OtherordersBean implements Parcelable {

        private String name;

        private String productId;

        private String type;

        private String day;

        private String categoryId;

        /**
         * Stored as the byte 1 or 0 and read back as true for any nonzero byte.
         */
        private boolean normal;

        private String orderId;

        private String startdate;

        /**
         * Written with writeStringList and read with createStringArrayList, so a null list stays
         * null after a round trip.
         */
        private List<String> vouchers;

        public OtherordersBean() {
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getDay() {
            return day;
        }

        public String getName() {
            return name;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductId() {
            return productId;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<String> getVouchers() {
            return vouchers;
        }

        public boolean isNormal() {
            return normal;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Stores the reference; writeToParcel writes whatever the list holds at the moment it
         * runs.
         */
        public void setVouchers(List<String> vouchers) {
            this.vouchers = vouchers;
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override public int describeContents() {
            return 0;
        }

        /**
         * Must list the fields in the same order as the Parcel constructor below, or every value
         * after the first mismatch is read into the wrong field.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.productId);
            dest.writeString(this.type);
            dest.writeString(this.day);
            dest.writeString(this.categoryId);
            dest.writeByte(normal ? (byte) 1 : (byte) 0);
            dest.writeString(this.orderId);
            dest.writeString(this.startdate);
            dest.writeStringList(this.vouchers);
        }

        /**
         * Called by CREATOR.createFromParcel and reads the fields in writeToParcel order.
         */
        protected OtherordersBean(Parcel in) {
            this.name = in.readString();
            this.productId = in.readString();
            this.type = in.readString();
            this.day = in.readString();
            this.categoryId = in.readString();
            this.normal = in.readByte() != 0;
            this.orderId = in.readString();
            this.startdate = in.readString();
            // createStringArrayList returns a new ArrayList, or null when null was written.
            this.vouchers = in.createStringArrayList();
        }

        /**
         * Android uses this field to rebuild each element of VoucherMode's otherorders list.
         */
        public static final Parcelable.Creator<OtherordersBean> CREATOR =
                new Parcelable.Creator<OtherordersBean>() {
                    @Override public OtherordersBean createFromParcel(Parcel source) {
                        return new OtherordersBean(source);
                    }

                    @Override public OtherordersBean[] newArray(int size) {
                        return new OtherordersBean[size];
                    }
                };
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title and notice before the two lists, which differs from the field declaration
     * order; the Parcel constructor reads in this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.notice);
        // writeList nests each DaysBean's own writeToParcel output, so the whole tree of days,
        // entries and vouchers goes into one parcel.
        dest.writeList(this.days);
        dest.writeList(this.otherorders);
    }

    /**
     * Rebuilds the object from a parcel written by writeToParcel; days and otherorders are always
     * new lists here and so are non-null after reading.
     */
    protected VoucherMode(Parcel in) {
        this.title = in.readString();
        this.notice = in.readString();
        this.days = new ArrayList<DaysBean>();
        // DaysBean's class loader is passed so that readList can load DaysBean and reach its
        // CREATOR.
        in.readList(this.days, DaysBean.class.getClassLoader());
        this.otherorders = new ArrayList<OtherordersBean>();
        in.readList(this.otherorders, OtherordersBean.class.getClassLoader());
    }

    /**
     * Required public static field that Android uses to rebuild a VoucherMode when a parcel
     * holding one is read.
     */
    public static final Parcelable.Creator<VoucherMode> CREATOR =
            new Parcelable.Creator<VoucherMode>() {
                @Override
                public VoucherMode createFromParcel(Parcel source) {
                    return new VoucherMode(source);
                }

                @Override
                public VoucherMode[] newArray(int size) {
                    // Supplies typed arrays for Parcel array reads; the entries start null.
                    return new VoucherMode[size];
                }
            };
}
