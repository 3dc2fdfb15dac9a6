/*
 * Describes one row of a point-of-interest detail list. type selects the kind of row, and the
 * public fields hold whatever that row needs, from text, icons and image URLs to nested rows in
 * subList. Most fields are public and are set directly; the getters and setters cover only a
 * subset. writeToParcel and the Parcel constructor share one field order. desc, clickListener and
 * position are never written, so an object rebuilt from a parcel has them at their defaults (null,
 * null, 0).
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;

public class TripPoaDetailModel implements Parcelable {

	/**
	 * writeToParcel stores a kind by its ordinal, so inserting or reordering constants changes
	 * what an already written parcel decodes to.
	 */
	public enum TripPoaDetailType {
		DES_HEADER,

		DES_WIKI,

		DES_COMMON,

		DES_COMMON_NEAR,

		DES_WITHOUT_UNDERSCORE,

		DES_TIPS,

		DES_ADDRESS,

		DES_ADDRESS_GO_ASK,

		DES_DIVIDER,

		TIP_HEADER,

		TIP_TITLE,

		TIP_CONTENT,

		TIP_BANG_TITLE,

		TIP_BANG_CONTENT,

		TIP_HOTEL_TITLE,

		TIP_HOTEL_SECOND,

		TIP_HOTEL_THRID,

		TIP_HOTEL_TIPS,

		TRAFFIC_IMG,

		TRAFFIC_STEP,

		TRAFFIC_SUBSTEP,

		BIBLES,

		TRAFFIC_MAP,

		TRAFFIC_JAPAN_MAP,

		//poi -详情页边主要玩法 Tab
		NEAR_TAB,

		NEAR_TAB_ERROR_OR_EMPTY,

		//poi - 详情页边主要玩法 list
		NEAR_LIST,

		//poi - 详情页边主要玩法 当地美食 list
		NEAR_RESTAURANT,

		NEAR_TRAFFIC_TAB_GAS_STATION,
		
		NEAR_TRAFFIC_TAB_GAS_STATION_2,
		
		NEAR_TRAFFIC_TAB_PARKING,

		ASSIST_BIBLE_TITLE,

		ASSIST_BIBLE_SECOND_TITLE,

		ASSIST_BIBLE_CONTENT_TEXT,

		ASSIST_BIBLE_CONTENT_IMAGE

		;
	}

	/**
	 * May be null; it is then parcelled as -1 and restored as null.
	 */
	public TripPoaDetailType type;
	public int whichMap;
	public String tripId;
	public String poaId;

	public String tip;
	public int icon;
	public int select;

	public String title;
	public String description;
	/**
	 * getDescription prefers this over description when it is non-empty. It is never parcelled, so
	 * after a round trip only description survives.
	 */
	public CharSequence desc;
	public ArrayList<String> imgUrls;

	public ArrayList<TripPoaDetailType> trafficSubTypes;
	public ArrayList<TripPoaDetailModel> subList;

	public ArrayList<TripSupportedTypes> supportedTypes;
	public ArrayList<BibleItem> bibles;
	public ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categories;
	public String bibleUrl;

	public Merchandises merchandises;

	public GooglePlace googlePlace;

	public CPlanDetail.DetailContent.Voice voice;

	/**
	 * New instances start with this true. It travels as a single byte, 1 or 0.
	 */
	public boolean isShowLoading = true;

	/**
	 * Neither this nor position is written to the parcel.
	 */
	public View.OnClickListener clickListener;

	public int position;

	public TripPoaDetailModel() {
		super();
	}

	public String getBibleUrl() {
		return bibleUrl;
	}

	/**
	 * For example, with desc set to a styled span and description set to plain text, the span is
	 * returned. With desc null or zero-length, the plain text is returned.
	 */
	public CharSequence getDescription() {
		return TextUtils.isEmpty(desc) ? description : desc;
	}

	public int getIcon() {
		return icon;
	}

	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}

	public String getPoaId() {
		return poaId;
	}

	public int getSelect() {
		return select;
	}

	public ArrayList<TripPoaDetailModel> getSubList() {
		return subList;
	}

	public ArrayList<TripSupportedTypes> getSupportedTypes() {
		return supportedTypes;
	}

	public String getTip() {
		return tip;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<TripPoaDetailType> getTrafficSubTypes() {
		return trafficSubTypes;
	}

	public TripPoaDetailType getType() {
		return type;
	}

	public void setBibleUrl(String bibleUrl) {
		this.bibleUrl = bibleUrl;
	}

	/**
	 * Overload resolution picks this method for a String argument, so text passed as a String
	 * lands in description. Only a CharSequence-typed argument reaches the overload that sets
	 * desc.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public void setSubList(ArrayList<TripPoaDetailModel> subList) {
		this.subList = subList;
	}

	public void setSupportedTypes(ArrayList<TripSupportedTypes> supportedTypes) {
		this.supportedTypes = supportedTypes;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrafficSubTypes(ArrayList<TripPoaDetailType> trafficSubTypes) {
		this.trafficSubTypes = trafficSubTypes;
	}

	public void setType(TripPoaDetailType type) {
		this.type = type;
	}

	public void setDescription(CharSequence desc) {
		this.desc = desc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// -1 stands for a null type. Any other value is the ordinal looked up again in the
		// constructor.
		dest.writeInt(this.type == null ? -1 : this.type.ordinal());
		// writeList tags each element with its type. The typed-list writes for subList,
		// supportedTypes and categories carry no class names and rely on the matching CREATOR when
		// reading. The constructor pairs each write with the corresponding read.
		dest.writeList(this.trafficSubTypes);
		dest.writeString(this.tripId);
		dest.writeString(this.poaId);
		dest.writeString(this.tip);
		dest.writeInt(this.icon);
		dest.writeInt(this.select);
		dest.writeString(this.description);
		dest.writeString(this.title);
		// Each nested row writes itself through this same method, so nesting of any depth is
		// parcelled recursively.
		dest.writeTypedList(this.subList);
		dest.writeStringList(this.imgUrls);
		dest.writeTypedList(this.supportedTypes);
		dest.writeList(this.bibles);
		dest.writeTypedList(this.categories);
		dest.writeString(this.bibleUrl);
		dest.writeInt(this.whichMap);
		// writeParcelable records the class name and accepts null, which readParcelable in the
		// constructor returns as null.
		dest.writeParcelable(this.googlePlace, flags);
		dest.writeParcelable(this.voice, flags);
		dest.writeByte(this.isShowLoading ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.merchandises, flags);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Lists filled through readList
	 * are allocated first, so trafficSubTypes and bibles come back as empty lists even when null
	 * was written. Lists from createTypedArrayList come back null when null was written.
	 */
	protected TripPoaDetailModel(Parcel in) {
		int tmpType = in.readInt();
		// An ordinal is valid only against the constant order that wrote it.
		this.type = tmpType == -1 ? null : TripPoaDetailType.values()[tmpType];
		this.trafficSubTypes = new ArrayList<TripPoaDetailType>();
		in.readList(this.trafficSubTypes, TripPoaDetailType.class.getClassLoader());
		this.tripId = in.readString();
		this.poaId = in.readString();
		this.tip = in.readString();
		this.icon = in.readInt();
		this.select = in.readInt();
		this.description = in.readString();
		this.title = in.readString();
		// Recurses through CREATOR for each nested row.
		this.subList = in.createTypedArrayList(TripPoaDetailModel.CREATOR);
		this.imgUrls = in.createStringArrayList();
		this.supportedTypes = in.createTypedArrayList(TripSupportedTypes.CREATOR);
		this.bibles = new ArrayList<BibleItem>();
		in.readList(this.bibles, BibleItem.class.getClassLoader());
		this.categories = in.createTypedArrayList(CPlanDetail.DetailContent.TipCate.CategoryItem.CREATOR);
		this.bibleUrl = in.readString();
		this.whichMap = in.readInt();
		this.googlePlace = in.readParcelable(GooglePlace.class.getClassLoader());
		this.voice = in.readParcelable(CPlanDetail.DetailContent.Voice.class.getClassLoader());
		this.isShowLoading = in.readByte() != 0;
		this.merchandises = in.readParcelable(Merchandises.class.getClassLoader());
	}

	/**
	 * Also used by the Parcel constructor for subList and by TripPoaTrafficModel for its itemList.
	 */
	public static final Parcelable.Creator<TripPoaDetailModel> CREATOR = new Parcelable
			.Creator<TripPoaDetailModel>() {
		@Override
		public TripPoaDetailModel createFromParcel(Parcel source) {
			return new TripPoaDetailModel(source);
		}

		@Override
		public TripPoaDetailModel[] newArray(int size) {
			return new TripPoaDetailModel[size];
		}
	};
}
