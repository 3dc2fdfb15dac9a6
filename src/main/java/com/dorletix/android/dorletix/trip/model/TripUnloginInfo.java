/*
 * Models the payload laid out in the class comment: one sample trip with its author and visible
 * users, plus a list of trips whose packs are CommonTripModel routes. Every class here is both
 * Parcelable and Serializable. Single nested objects go through writeParcelable and are read back
 * with readParcelable and that class's loader. Lists go through writeTypedList and are rebuilt
 * with createTypedArrayList and the element's CREATOR. In every class the write method and the
 * protected Parcel constructor must keep the same field order. Fields are public, so callers can
 * set them directly as well as through the getters and setters.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 {
 sampleTrip:
 { tid: 数字,
 title: 字符串,
 days: 数字,
 inChina: (0-不是国内行程1-国内行程),
 image: 图片地址,
 author: {
 uid: 用户id,
 nick: 昵称
 },
 visible_users: [
 {
 uid: 用户id,
 nick: 昵称
 },
 ...
 ]
 },
 trips: [
 {
 name: 行程名称,
 id:行程id,
 packs: 路线数组(参照模板一路线),
 },
 ...
 ]
 }
 */
public class TripUnloginInfo implements Parcelable,Serializable{

    /**
     * Both fields are public and have no defaults, so they stay null until set directly, through a
     * setter, or from a Parcel.
     */
    public SampleTripEntity sampleTrip;
    public List<TripsEntity> trips;

    public SampleTripEntity getSampleTrip() {
        return sampleTrip;
    }

    public List<TripsEntity> getTrips() {
        return trips;
    }

    public void setSampleTrip(SampleTripEntity sampleTrip) {
        this.sampleTrip = sampleTrip;
    }

    public void setTrips(List<TripsEntity> trips) {
        this.trips = trips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sampleTrip is written before trips, and the Parcel constructor reads them in that same
        // order.
        dest.writeParcelable(this.sampleTrip, flags);
        dest.writeTypedList(this.trips);
    }

    public TripUnloginInfo() {
    }

    protected TripUnloginInfo(Parcel in) {
        // A null sampleTrip is written as null by writeParcelable and comes back as null here. The
        // class loader lets readParcelable find SampleTripEntity.CREATOR.
        this.sampleTrip = in.readParcelable(SampleTripEntity.class.getClassLoader());
        // A trips list written as null comes back as null; otherwise every element is rebuilt
        // through TripsEntity.CREATOR.
        this.trips = in.createTypedArrayList(TripsEntity.CREATOR);
    }

    public static final Parcelable.Creator<TripUnloginInfo> CREATOR = new Parcelable.Creator<TripUnloginInfo>() {
        @Override
        public TripUnloginInfo createFromParcel(Parcel source) {
            return new TripUnloginInfo(source);
        }

        @Override
        public TripUnloginInfo[] newArray(int size) {
            return new TripUnloginInfo[size];
        }
    };

    /**
     * One sample trip: ids and numbers as ints, strings for title and image, one author, and a
     * list of users. Everything is copied field by field.
     */
    public static class SampleTripEntity implements Parcelable,Serializable{

        public int tid;
        public String title;
        public int days;
        /**
         * Kept as a raw int; nothing here checks it against the values listed in the class
         * comment.
         */
        public int inChina;
        public String image;
        public AuthorEntity author;
        public List<VisibleUsersEntity> visible_users;

        public AuthorEntity getAuthor() {
            return author;
        }

        public int getDays() {
            return days;
        }

        public String getImage() {
            return image;
        }

        public int getInChina() {
            return inChina;
        }

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public List<VisibleUsersEntity> getVisible_users() {
            return visible_users;
        }

        public void setAuthor(AuthorEntity author) {
            this.author = author;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInChina(int inChina) {
            this.inChina = inChina;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisible_users(List<VisibleUsersEntity> visible_users) {
            this.visible_users = visible_users;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is tid, title, days, inChina, image, author, visible_users. The Parcel
            // constructor reads the same sequence, so a new field must go in at matching positions
            // in both places.
            dest.writeInt(this.tid);
            dest.writeString(this.title);
            dest.writeInt(this.days);
            dest.writeInt(this.inChina);
            dest.writeString(this.image);
            dest.writeParcelable(this.author, flags);
            dest.writeTypedList(this.visible_users);
        }

        public SampleTripEntity() {
        }

        protected SampleTripEntity(Parcel in) {
            this.tid = in.readInt();
            this.title = in.readString();
            this.days = in.readInt();
            this.inChina = in.readInt();
            this.image = in.readString();
            // Mirrors writeParcelable above, so a missing author is read back as null.
            this.author = in.readParcelable(AuthorEntity.class.getClassLoader());
            // Rebuilt through VisibleUsersEntity.CREATOR; a null list stays null.
            this.visible_users = in.createTypedArrayList(VisibleUsersEntity.CREATOR);
        }

        public static final Parcelable.Creator<SampleTripEntity> CREATOR = new Parcelable.Creator<SampleTripEntity>() {
            @Override
            public SampleTripEntity createFromParcel(Parcel source) {
                return new SampleTripEntity(source);
            }

            @Override
            public SampleTripEntity[] newArray(int size) {
                return new SampleTripEntity[size];
            }
        };

        /**
         * Author of the sample trip: a uid and a nick, written to a Parcel as an int followed by a
         * string.
         */
        public static class AuthorEntity implements Parcelable,Serializable{

            public int uid;
            public String nick;

            public String getNick() {
                return nick;
            }

            public int getUid() {
                return uid;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // uid is written before nick, and the Parcel constructor reads them in that order.
                dest.writeInt(this.uid);
                dest.writeString(this.nick);
            }

            public AuthorEntity() {
            }

            protected AuthorEntity(Parcel in) {
                this.uid = in.readInt();
                this.nick = in.readString();
            }

            public static final Parcelable.Creator<AuthorEntity> CREATOR = new Parcelable.Creator<AuthorEntity>() {
                @Override
                public AuthorEntity createFromParcel(Parcel source) {
                    return new AuthorEntity(source);
                }

                @Override
                public AuthorEntity[] newArray(int size) {
                    return new AuthorEntity[size];
                }
            };
        }

        /**
         * Has the same layout as AuthorEntity but is its own class; its CREATOR is the one used to
         * rebuild visible_users.
         */
        public static class VisibleUsersEntity implements Parcelable,Serializable{

            public int uid;
            public String nick;

            public String getNick() {
                return nick;
            }

            public int getUid() {
                return uid;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same int-then-string order as the Parcel constructor below.
                dest.writeInt(this.uid);
                dest.writeString(this.nick);
            }

            public VisibleUsersEntity() {
            }

            protected VisibleUsersEntity(Parcel in) {
                this.uid = in.readInt();
                this.nick = in.readString();
            }

            public static final Parcelable.Creator<VisibleUsersEntity> CREATOR = new Parcelable.Creator<VisibleUsersEntity>() {
                @Override
                public VisibleUsersEntity createFromParcel(Parcel source) {
                    return new VisibleUsersEntity(source);
                }

                @Override
                public VisibleUsersEntity[] newArray(int size) {
                    return new VisibleUsersEntity[size];
                }
            };
        }
    }

    /**
     * One trip: a long id, a name, and its route packs.
     */
    public static class TripsEntity implements Parcelable,Serializable{

        public long id;
        public String name;
        /**
         * Has no getter or setter, so it is reachable only through the public field.
         */
        public List<CommonTripModel> packs;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is id, name, packs, mirrored by the Parcel constructor. The packs are rebuilt
            // with CommonTripModel.CREATOR.
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeTypedList(this.packs);
        }

        public TripsEntity() {
        }

        protected TripsEntity(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.packs = in.createTypedArrayList(CommonTripModel.CREATOR);
        }

        /**
         * Used by the outer Parcel constructor to rebuild each element of trips.
         */
        public static final Parcelable.Creator<TripsEntity> CREATOR = new Parcelable.Creator<TripsEntity>() {
            @Override
            public TripsEntity createFromParcel(Parcel source) {
                return new TripsEntity(source);
            }

            @Override
            public TripsEntity[] newArray(int size) {
                return new TripsEntity[size];
            }
        };
    }
}
