/*
 * Stores one visa entry, a country plus big and small image links, and supports both Parcel and
 * Java serialization. MineContact relies on the Serializable side when it writes its visa list
 * with writeSerializable. writeToParcel and the Parcel constructor share the order country,
 * big_url, small_url.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VisaInfo implements Parcelable, Serializable {
	/**
	 * The fields start as empty strings, but a setter or a parcel round trip can store null.
	 */
	private String country = "" ;

	private String big_url = "";

	private String small_url = "";


	public String getBig_url() {
		return big_url;
	}

	public String getCountry() {
		return country;
	}

	public String getSmall_url() {
		return small_url;
	}

	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	@Override
	public String toString() {
		// Shows the class name and hash code from Object.toString, not the country or the links.
		return "VisaInfo{" +
				       super.toString() +
				       "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.country);
		dest.writeString(this.big_url);
		dest.writeString(this.small_url);
	}

	public VisaInfo() {
	}

	public VisaInfo(Parcel in) {
		this.country = in.readString();
		this.big_url = in.readString();
		this.small_url = in.readString();
	}

	public static final Creator<VisaInfo> CREATOR = new Creator<VisaInfo>() {
		@Override public VisaInfo createFromParcel(Parcel source) {return new VisaInfo(source);}

		@Override public VisaInfo[] newArray(int size) {return new VisaInfo[size];}
	};
}
