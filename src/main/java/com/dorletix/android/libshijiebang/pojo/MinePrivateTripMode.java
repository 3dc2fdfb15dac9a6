/*
 * Carries a short trip summary across Android components as a Parcelable: a numeric tid, title,
 * image, author and an array of location names. The write and read methods mirror each other field
 * for field, so the order tid, title, image, author, locations must stay in step on both sides.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简写版 私人行程
 * 请确保不与TripMode字段冲突
 */

public class MinePrivateTripMode implements Parcelable {
	public int tid;
	public String title;
	public String image;
	public String author;
	public String[] locations;

	public MinePrivateTripMode(){}

	@Override public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.tid);
		dest.writeString(this.title);
		dest.writeString(this.image);
		dest.writeString(this.author);
		// writeStringArray stores the length first, so createStringArray in the Parcel constructor
		// rebuilds an array of the same size, and a null array comes back as null.
		dest.writeStringArray(this.locations);
	}

	protected MinePrivateTripMode(Parcel in) {
		this.tid = in.readInt();
		this.title = in.readString();
		this.image = in.readString();
		this.author = in.readString();
		this.locations = in.createStringArray();
	}

	public static final Parcelable.Creator<MinePrivateTripMode> CREATOR = new Parcelable.Creator<MinePrivateTripMode>() {
		@Override public MinePrivateTripMode createFromParcel(Parcel source) {return new MinePrivateTripMode(source);}

		@Override public MinePrivateTripMode[] newArray(int size) {return new MinePrivateTripMode[size];}
	};
}
