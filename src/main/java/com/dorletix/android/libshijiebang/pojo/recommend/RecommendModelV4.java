/*
 * Holds a recommendation list response, made of four share strings, a count and a list of
 * NewRecommendModel entries, and copies it through an Android Parcel or through Java
 * serialization. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order. The platform rebuilds instances through CREATOR.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐 列表  数据
 */
public class RecommendModelV4 implements Serializable,Parcelable {

	//分享title
	public String shareTitle;
	
	//分享内容
	public String shareContent;
	
	//分享 url
	public String shareUrl;
	
	//分享 图片
	public String shareImg;
	
	//推荐总数
	public int size;
	
	//推荐listbean list
	public ArrayList<NewRecommendModel> list;

	public RecommendModelV4() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.shareTitle);
		dest.writeString(this.shareContent);
		dest.writeString(this.shareUrl);
		dest.writeString(this.shareImg);
		dest.writeInt(this.size);
		// A null list is written as a marker and comes back as null from createTypedArrayList, not
		// as an empty list.
		dest.writeTypedList(this.list);
	}

	protected RecommendModelV4(Parcel in) {
		this.shareTitle = in.readString();
		this.shareContent = in.readString();
		this.shareUrl = in.readString();
		this.shareImg = in.readString();
		// size is read as its own int and is not recomputed from list, so the two values can
		// differ.
		this.size = in.readInt();
		this.list = in.createTypedArrayList(NewRecommendModel.CREATOR);
	}

	public static final Creator<RecommendModelV4> CREATOR = new Creator<RecommendModelV4>() {
		public RecommendModelV4 createFromParcel(Parcel source) {
			return new RecommendModelV4(source);
		}

		public RecommendModelV4[] newArray(int size) {
			return new RecommendModelV4[size];
		}
	};
}
