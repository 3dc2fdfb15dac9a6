/*
 * Carries the passport fields parsed from an MRZ as strings, with getters and setters. It
 * implements Parcelable so it can be passed in an Intent or Bundle. writeToParcel and the Parcel
 * constructor handle the seven fields in one fixed order, and CREATOR uses that constructor to
 * rebuild instances.
 */
package com.dorletix.libpassportreader;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportInfo implements Parcelable {
    /**
     * The names start as empty strings, while the other fields stay null until set;
     * MrzParser.parse stores sex as "0" for M or "1" for F, and dates as yyyy/mm/dd.
     */
    private String  lastname_en = "",
                    firstname_en = "",
                    sex,
                    nation,
                    papers_code,
                    birthday,
                    valid;

    public PassportInfo() {

    }

    public String getBirthday() {
        return birthday;
    }

    public String getFirstname_en() {
        return firstname_en;
    }

    public String getLastname_en() {
        return lastname_en;
    }

    public String getNation() {
        return nation;
    }

    public String getPapers_code() {
        return papers_code;
    }

    public String getSex() {
        return sex;
    }

    public String getValid() {
        return valid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFirstname_en(String firstname_en) {
        this.firstname_en = firstname_en;
    }

    public void setLastname_en(String lastname_en) {
        this.lastname_en = lastname_en;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPapers_code(String papers_code) {
        this.papers_code = papers_code;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        return "PassportInfo{" +
                "lastname_en='" + lastname_en + '\'' +
                ", firstname_en='" + firstname_en + '\'' +
                ", sex='" + sex + '\'' +
                ", nation='" + nation + '\'' +
                ", papers_code=" + papers_code +
                ", birthday='" + birthday + '\'' +
                ", valid='" + valid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in PassportInfo(Parcel); adding or moving a
        // field on only one side shifts every later value.
        dest.writeString(this.lastname_en);
        dest.writeString(this.firstname_en);
        dest.writeString(this.sex);
        dest.writeString(this.nation);
        dest.writeString(this.papers_code);
        dest.writeString(this.birthday);
        dest.writeString(this.valid);
    }

    public PassportInfo(Parcel in) {
        this.lastname_en = in.readString();
        this.firstname_en = in.readString();
        this.sex = in.readString();
        this.nation = in.readString();
        this.papers_code = in.readString();
        this.birthday = in.readString();
        this.valid = in.readString();
    }

    public static final Creator<PassportInfo> CREATOR = new Creator<PassportInfo>() {
        @Override
        public PassportInfo createFromParcel(Parcel source) {
            return new PassportInfo(source);
        }

        @Override
        public PassportInfo[] newArray(int size) {
            // Parcel uses this when reading arrays of PassportInfo; the slots start as null.
            return new PassportInfo[size];
        }
    };
}
