/*
 * Holds one entry of a point-of-interest traffic list as public fields with no accessors. An entry
 * has a place name and position, a group type from TripPoaTrafficGroupAdapter, and the traffic
 * mode code, name and description. It also holds nested TripPoaDetailModel rows, display flags and
 * text for a description badge. It crosses component boundaries as a Parcelable whose layout
 * writeToParcel defines. The Parcel constructor reads that layout back in the same order,
 * rebuilding each nested row through TripPoaDetailModel.CREATOR.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TripPoaTrafficModel implements Parcelable {

	public String poiName;
	public LatLng latlng;
	/**
	 * May be null; it is parcelled as -1 and restored as null.
	 */
	public TripPoaTrafficGroupAdapter.GroupType type;

	public int trafficType;
	public String trafficName;
	public String trafficDes;

	/**
	 * Written as a typed list and read back as an ArrayList through createTypedArrayList. A null
	 * list stays null after the round trip.
	 */
	public List<TripPoaDetailModel> itemList;

	/**
	 * Each of the seven flags travels as one byte, 1 or 0, and any non-zero byte reads back as
	 * true.
	 */
	public boolean isPoiTop;
	public boolean isPoiBottom;
	public boolean isPoiTopGray;
	public boolean isPoiBottomGray;
	public boolean isShowMapNav;
	public boolean isShowTypeIcon;
	public boolean isDetailWalking;

	public int whichMap;

	public String poiDescTitle;
	public String poiDescDesc;
	public String poiDescIconBgColor;
	public String poiDescIconText;
	public String poiDescIconTextColor;

	/**
	 * Written last with writeList. The constructor always allocates a fresh list before reading,
	 * so after unparcelling this is never null, and an empty list replaces a null that was
	 * written.
	 */
	public ArrayList<TripPoaDetailModel.TripPoaDetailType> trafficSubTypes;

	public TripPoaTrafficModel() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.poiName);
		dest.writeParcelable(this.latlng, flags);
		// -1 stands for a null type. Other values are GroupType ordinals, so reordering that enum
		// changes how existing parcels decode.
		dest.writeInt(this.type == null ? -1 : this.type.ordinal());
		dest.writeInt(this.trafficType);
		dest.writeString(this.trafficName);
		dest.writeString(this.trafficDes);
		dest.writeTypedList(this.itemList);
		dest.writeByte(this.isPoiTop ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isPoiBottom ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isPoiTopGray ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isPoiBottomGray ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowMapNav ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowTypeIcon ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isDetailWalking ? (byte) 1 : (byte) 0);
		dest.writeInt(this.whichMap);
		dest.writeString(this.poiDescTitle);
		dest.writeString(this.poiDescDesc);
		dest.writeString(this.poiDescIconBgColor);
		dest.writeString(this.poiDescIconText);
		dest.writeString(this.poiDescIconTextColor);
		dest.writeList(this.trafficSubTypes);
	}

	/**
	 * Reads every field in writeToParcel's order. Changing one method without the other misaligns
	 * all later fields.
	 */
	protected TripPoaTrafficModel(Parcel in) {
		this.poiName = in.readString();
		this.latlng = in.readParcelable(LatLng.class.getClassLoader());
		int tmpType = in.readInt();
		this.type = tmpType == -1 ? null : TripPoaTrafficGroupAdapter.GroupType.values()[tmpType];
		this.trafficType = in.readInt();
		this.trafficName = in.readString();
		this.trafficDes = in.readString();
		this.itemList = in.createTypedArrayList(TripPoaDetailModel.CREATOR);
		this.isPoiTop = in.readByte() != 0;
		this.isPoiBottom = in.readByte() != 0;
		this.isPoiTopGray = in.readByte() != 0;
		this.isPoiBottomGray = in.readByte() != 0;
		this.isShowMapNav = in.readByte() != 0;
		this.isShowTypeIcon = in.readByte() != 0;
		this.isDetailWalking = in.readByte() != 0;
		this.whichMap = in.readInt();
		this.poiDescTitle = in.readString();
		this.poiDescDesc = in.readString();
		this.poiDescIconBgColor = in.readString();
		this.poiDescIconText = in.readString();
		this.poiDescIconTextColor = in.readString();
		this.trafficSubTypes = new ArrayList<TripPoaDetailModel.TripPoaDetailType>();
		in.readList(this.trafficSubTypes, TripPoaDetailModel.TripPoaDetailType.class.getClassLoader());
	}

	/**
	 * Used by Android to rebuild an entry from a Parcel. newArray returns an array with every slot
	 * null.
	 */
	public static final Parcelable.Creator<TripPoaTrafficModel> CREATOR = new Parcelable
			.Creator<TripPoaTrafficModel>() {
		@Override
		public TripPoaTrafficModel createFromParcel(Parcel source) {
			return new TripPoaTrafficModel(source);
		}

		@Override
		public TripPoaTrafficModel[] newArray(int size) {
			return new TripPoaTrafficModel[size];
		}
	};
}
