/*
 * Describes one menu entry with a sort position, a gap value, an image link, a title and a target
 * link, and can be both parcelled and sorted. writeToParcel and the protected Parcel constructor
 * share the field order sequence, gap, picUrl, title, url. compareTo orders entries by sequence
 * alone.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我模块的附属模块
 */
public class MineMenuMode implements Parcelable, Comparable<MineMenuMode>{
	public int sequence;
	public int gap;
	public String picUrl;
	public String title;
	public String url;

	public MineMenuMode(){}

	@Override public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.sequence);
		dest.writeInt(this.gap);
		dest.writeString(this.picUrl);
		dest.writeString(this.title);
		dest.writeString(this.url);
	}

	protected MineMenuMode(Parcel in) {
		this.sequence = in.readInt();
		this.gap = in.readInt();
		this.picUrl = in.readString();
		this.title = in.readString();
		this.url = in.readString();
	}

	public static final Parcelable.Creator<MineMenuMode> CREATOR = new Parcelable.Creator<MineMenuMode>() {
		@Override public MineMenuMode createFromParcel(Parcel source) {return new MineMenuMode(source);}

		@Override public MineMenuMode[] newArray(int size) {return new MineMenuMode[size];}
	};

	@Override public int compareTo(MineMenuMode another) {
		// Subtraction gives ascending order by sequence: sequence 3 against 5 returns -2, so 3
		// sorts first. Equal sequences compare as 0, with no further tie-break.
		return this.sequence - another.sequence;
	}
}
