/*
 * Pairs a display name with a value, plus an optional image link, a hot flag and a type, and can
 * travel both by Parcel and by Java serialization. Each public constructor fills only its own
 * subset, and anything it skips stays null or 0. The Parcel constructor restores all five fields
 * in the order writeToParcel writes them.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NameValueBean implements Parcelable, Serializable {
	public String name;
	public String imgUrl;
	public String value;
	/**
	 * An int flag rather than a boolean; it stays 0 unless a constructor taking isHot is used.
	 */
	public int isHot;
	public int type;

	public NameValueBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public NameValueBean(String name, String value, int isHot) {
		this.name = name;
		this.value = value;
		this.isHot = isHot;
	}
	/**
	 * Mind the parameter order: the image link comes third, after value, and type stays 0.
	 */
	public NameValueBean(String name, String value,String imgUrl, int isHot) {
		this.name = name;
		this.imgUrl=imgUrl;
		this.value = value;
		this.isHot = isHot;
	}
	/**
	 * The only constructor that sets type; imgUrl is left null.
	 */
	public NameValueBean(String name, String value, int isHot,int type) {
		this.name = name;
		this.value = value;
		this.isHot = isHot;
		this.type=type;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order name, imgUrl, value, isHot, type must match the Parcel constructor exactly,
		// since Parcel reads by position.
		dest.writeString(this.name);
		dest.writeString(this.imgUrl);
		dest.writeString(this.value);
		dest.writeInt(this.isHot);
		dest.writeInt(this.type);
	}

	protected NameValueBean(Parcel in) {
		this.name = in.readString();
		this.imgUrl = in.readString();
		this.value = in.readString();
		this.isHot = in.readInt();
		this.type = in.readInt();
	}

	public static final Creator<NameValueBean> CREATOR = new Creator<NameValueBean>() {
		@Override public NameValueBean createFromParcel(Parcel source) {return new NameValueBean(source);}

		@Override public NameValueBean[] newArray(int size) {return new NameValueBean[size];}
	};
}
