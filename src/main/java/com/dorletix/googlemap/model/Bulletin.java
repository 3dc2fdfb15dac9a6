/*
 * Parcelable holding a typed list of the nested BulletinTip and a list of voucher id strings. The
 * outer class writes the tips through their own writeToParcel and rebuilds them with
 * BulletinTip.CREATOR, so both classes must keep their field order in step. Neither class has
 * setters; values arrive through the parcel constructor or code outside these classes.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A day's bulletin on the timeline: its tips (weather and such, each a title, text and unit) and
 * the ids of the vouchers it points to.
 */
public class Bulletin implements Parcelable {
    private List<BulletinTip> tips;
    private List<String> vouchers;

    public Bulletin() {
    }

    public List<BulletinTip> getTips() {
        return tips;
    }

    public List<String> getVouchers() {
        return vouchers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Tips first, then vouchers; the constructor reads in the same order.
        dest.writeTypedList(this.tips);
        // A null string list is written as -1 and read back as null by createStringArrayList.
        dest.writeStringList(this.vouchers);
    }

    protected Bulletin(Parcel in) {
        this.tips = in.createTypedArrayList(BulletinTip.CREATOR);
        this.vouchers = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Bulletin> CREATOR = new Parcelable.Creator<Bulletin>() {
        public Bulletin createFromParcel(Parcel source) {
            return new Bulletin(source);
        }

        public Bulletin[] newArray(int size) {
            return new Bulletin[size];
        }
    };

    /**
     * Three strings, parceled as title, text, unit; the order at 639 and 645 must match.
     */
    public static class BulletinTip implements Parcelable {
        private String title;
        private String text;
        private String unit;

        public BulletinTip() {
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUnit() {
            return unit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.text);
            dest.writeString(this.unit);
        }

        protected BulletinTip(Parcel in) {
            this.title = in.readString();
            this.text = in.readString();
            this.unit = in.readString();
        }

        /**
         * Used by Bulletin's constructor to rebuild each tip of its typed list.
         */
        public static final Parcelable.Creator<BulletinTip> CREATOR = new Parcelable.Creator<BulletinTip>() {
            public BulletinTip createFromParcel(Parcel source) {
                return new BulletinTip(source);
            }

            public BulletinTip[] newArray(int size) {
                return new BulletinTip[size];
            }
        };
    }
}
