/*
 * Carries one trip notification message as a Parcelable so it can be passed between components.
 * The message has a title, body, cover image URL, date string, trip id, message id and an int read
 * flag. The five-argument constructor fills the display fields. msgID and the read flag are set
 * through setters or restored from a parcel. toString prints every field for logging.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripNotifiContent implements Parcelable {

	private String msgTitle;
	private String msgContent;
	private String msgCoverUrl;
	private String msgDate;

	/**
	 * Both constructors leave this at 1. The Parcel constructor overwrites it with whatever was
	 * written, so a parcelled 0 stays 0.
	 */
	private int isReaded = 1;
	private String tid;
	/**
	 * The five-argument constructor does not set this, so it stays null until setMsgID is called
	 * or a parcel supplies it.
	 */
	private String msgID;

	public TripNotifiContent(String msgTitle, String msgContent, String msgCoverUrl, String msgDate, String tid) {
		this.msgTitle = msgTitle;
		this.msgContent = msgContent;
		this.msgCoverUrl = msgCoverUrl;
		this.msgDate = msgDate;
		this.tid = tid;
	}

	public TripNotifiContent() {
		super();
	}

	public int getIsReaded() {
		return isReaded;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgCoverUrl() {
		return msgCoverUrl;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public String getMsgID() {
		return msgID;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getTid() {
		return tid;
	}

	/**
	 * Returns the same field as getIsReaded, so both readers always agree.
	 */
	public int isIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgCoverUrl(String msgCoverUrl) {
		this.msgCoverUrl = msgCoverUrl;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	/**
	 * Writes the same field as setIsReaded, so either setter can be used.
	 */
	public void setReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	@Override
	public String toString() {
		return "TripNotifiContent{" +
				"msgTitle='" + msgTitle + '\'' +
				", msgContent='" + msgContent + '\'' +
				", msgCoverUrl='" + msgCoverUrl + '\'' +
				", msgDate='" + msgDate + '\'' +
				", isReaded=" + isReaded +
				", tid='" + tid + '\'' +
				", msgID='" + msgID + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The seven fields are written in this order: four strings, the int flag, then two strings.
	 * The Parcel constructor must read them in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.msgTitle);
		dest.writeString(this.msgContent);
		dest.writeString(this.msgCoverUrl);
		dest.writeString(this.msgDate);
		dest.writeInt(this.isReaded);
		dest.writeString(this.tid);
		dest.writeString(this.msgID);
	}

	protected TripNotifiContent(Parcel in) {
		this.msgTitle = in.readString();
		this.msgContent = in.readString();
		this.msgCoverUrl = in.readString();
		this.msgDate = in.readString();
		this.isReaded = in.readInt();
		this.tid = in.readString();
		this.msgID = in.readString();
	}

	/**
	 * Used by Android to rebuild a message from a Parcel. Arrays from newArray start with every
	 * slot null.
	 */
	public static final Parcelable.Creator<TripNotifiContent> CREATOR = new Parcelable
			.Creator<TripNotifiContent>() {
		@Override
		public TripNotifiContent createFromParcel(Parcel source) {
			return new TripNotifiContent(source);
		}

		@Override
		public TripNotifiContent[] newArray(int size) {
			return new TripNotifiContent[size];
		}
	};
}
