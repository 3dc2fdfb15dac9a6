/*
 * Flattens one person's visa progress, with the country and shop fields, nickname and latest
 * status, and that person's operations, into public fields that can be parcelled. Unlike
 * TripVisaProgressInfo, it writes the operations with writeTypedList and reads them back through
 * VisaOpsEntity.CREATOR, so no per-element class names go into the parcel.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripVisaProgressPersonInfo implements Parcelable {
	public String countryId;// 国家ID
	public String countryName;// 国家名称
	public String shopName;
	public String shopTel;
	public String nick;
	public String lastestStatus;
	public List<TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity> visaOps;

	public TripVisaProgressPersonInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.countryId);
		dest.writeString(this.countryName);
		dest.writeString(this.shopName);
		dest.writeString(this.shopTel);
		dest.writeString(this.nick);
		dest.writeString(this.lastestStatus);
		// writeTypedList writes no class name for each element, so the reader must use the
		// matching CREATOR, as the Parcel constructor does.
		dest.writeTypedList(this.visaOps);
	}

	protected TripVisaProgressPersonInfo(Parcel in) {
		this.countryId = in.readString();
		this.countryName = in.readString();
		this.shopName = in.readString();
		this.shopTel = in.readString();
		this.nick = in.readString();
		this.lastestStatus = in.readString();
		// createTypedArrayList returns null when the written list was null, unlike readList in
		// TripVisaProgressInfo, which yields an empty list.
		this.visaOps = in.createTypedArrayList(TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity.CREATOR);
	}

	public static final Parcelable.Creator<TripVisaProgressPersonInfo> CREATOR = new Parcelable.Creator<TripVisaProgressPersonInfo>() {
		public TripVisaProgressPersonInfo createFromParcel(Parcel source) {
			return new TripVisaProgressPersonInfo(source);
		}

		public TripVisaProgressPersonInfo[] newArray(int size) {
			return new TripVisaProgressPersonInfo[size];
		}
	};
}
