/*
 * Holds one trip inquiry record and carries it between Android components as a Parcelable. The
 * record covers identifiers, party and accommodation requirements kept as strings, several
 * timestamps, status text and a pack URL. Callers fill it through the setters and read it through
 * the getters. getInquireFrature is the one method that builds a value from the fields, turning
 * the pack URL into a list of progress actions. writeToParcel and the Parcel constructor must move
 * the fields in the same order and with the same types, because a Parcel carries no field names.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.model.progress.TripProgressInquireAccess;

import java.util.ArrayList;

public class TripInquireMode implements Parcelable {

	/**
	 * Written first with writeInt and read back first, so it must stay an int unless both parcel
	 * methods change together.
	 */
	private int id;
	private String tid;
	private String sponsor;
	/**
	 * Like the three inquire_* timestamps below, this travels as a long through
	 * writeLong/readLong, not as a string.
	 */
	private long action_time;
	private String route_title;
	private String days; // 行程需求天数
	/**
	 * Stored as a String, not a number, so any arithmetic on the count needs parsing by the
	 * caller.
	 */
	private String adult; // 成人数量
	private String children; // 儿童数量
	private String person_num; // 人数及人员说明
	private String room;  // 房型要求
	private String car; // 用车要求
	private String grade;  // 酒店要求
	private String start_pid;
	private String start_city;
	private String start_date;
	private String routeStatus;  // 需求进度状态
	private long inquire_submit_at;
	private long inquire_expire_at;
	private long inquire_finished_at;
	private String routeStatusName;  // 询价状态
	/**
	 * A null or zero-length value makes getInquireFrature return an empty list. Any other value
	 * becomes one TripProgressInquireAccess entry.
	 */
	private String packUrl;

	public TripInquireMode() {
		super();
	}

	public long getAction_time() {
		return action_time;
	}

	public String getAdult() {
		return adult;
	}

	public String getCar() {
		return car;
	}

	public String getChildren() {
		return children;
	}

	public String getDays() {
		return days;
	}

	public String getGrade() {
		return grade;
	}

	public int getId() {
		return id;
	}

	/**
	 * Builds a new list on every call, so callers may modify it without touching this object. The
	 * result is never null: it holds a single TripProgressInquireAccess wrapping packUrl when
	 * TextUtils.isEmpty reports a value, and is empty otherwise.
	 */
	public ArrayList<AbsBaseTripProgressFuncAccess> getInquireFrature() {
		ArrayList<AbsBaseTripProgressFuncAccess> inquireFrature = new ArrayList<AbsBaseTripProgressFuncAccess>();
		if (!TextUtils.isEmpty(getPackUrl())) {
			inquireFrature.add(new TripProgressInquireAccess(getPackUrl()));
		}
		return inquireFrature;
	}

	public long getInquire_expire_at() {
		return inquire_expire_at;
	}

	public long getInquire_finished_at() {
		return inquire_finished_at;
	}

	public long getInquire_submit_at() {
		return inquire_submit_at;
	}

	public String getPackUrl() {
		return packUrl;
	}

	public String getPerson_num() {
		return person_num;
	}

	public String getRoom() {
		return room;
	}

	public String getRouteStatus() {
		return routeStatus;
	}

	public String getRouteStatusName() {
		return routeStatusName;
	}

	public String getRoute_title() {
		return route_title;
	}

	public String getSponsor() {
		return sponsor;
	}

	public String getStart_city() {
		return start_city;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getStart_pid() {
		return start_pid;
	}

	public String getTid() {
		return tid;
	}

	public void setAction_time(long action_time) {
		this.action_time = action_time;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInquire_expire_at(long inquire_expire_at) {
		this.inquire_expire_at = inquire_expire_at;
	}

	public void setInquire_finished_at(long inquire_finished_at) {
		this.inquire_finished_at = inquire_finished_at;
	}

	public void setInquire_submit_at(long inquire_submit_at) {
		this.inquire_submit_at = inquire_submit_at;
	}

	public void setPackUrl(String packUrl) {
		this.packUrl = packUrl;
	}

	public void setPerson_num(String person_num) {
		this.person_num = person_num;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setRouteStatus(String routeStatus) {
		this.routeStatus = routeStatus;
	}

	public void setRouteStatusName(String routeStatusName) {
		this.routeStatusName = routeStatusName;
	}

	public void setRoute_title(String route_title) {
		this.route_title = route_title;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public void setStart_city(String start_city) {
		this.start_city = start_city;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setStart_pid(String start_pid) {
		this.start_pid = start_pid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 * Zero means the parcel written below contains no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of writes here is the wire format that the Parcel constructor reads back: an int,
	 * then strings and longs in this exact sequence. Adding, removing or moving a field in only
	 * one of the two methods shifts every later read onto the wrong bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.tid);
		dest.writeString(this.sponsor);
		dest.writeLong(this.action_time);
		dest.writeString(this.route_title);
		dest.writeString(this.days);
		dest.writeString(this.adult);
		dest.writeString(this.children);
		dest.writeString(this.person_num);
		dest.writeString(this.room);
		dest.writeString(this.car);
		dest.writeString(this.grade);
		dest.writeString(this.start_pid);
		dest.writeString(this.start_city);
		dest.writeString(this.start_date);
		dest.writeString(this.routeStatus);
		dest.writeLong(this.inquire_submit_at);
		dest.writeLong(this.inquire_expire_at);
		dest.writeLong(this.inquire_finished_at);
		dest.writeString(this.routeStatusName);
		dest.writeString(this.packUrl);
	}

	/**
	 * Mirrors writeToParcel line for line and is reached through CREATOR.createFromParcel.
	 */
	protected TripInquireMode(Parcel in) {
		this.id = in.readInt();
		this.tid = in.readString();
		this.sponsor = in.readString();
		this.action_time = in.readLong();
		this.route_title = in.readString();
		this.days = in.readString();
		this.adult = in.readString();
		this.children = in.readString();
		this.person_num = in.readString();
		this.room = in.readString();
		this.car = in.readString();
		this.grade = in.readString();
		this.start_pid = in.readString();
		this.start_city = in.readString();
		this.start_date = in.readString();
		this.routeStatus = in.readString();
		this.inquire_submit_at = in.readLong();
		this.inquire_expire_at = in.readLong();
		this.inquire_finished_at = in.readLong();
		this.routeStatusName = in.readString();
		this.packUrl = in.readString();
	}

	/**
	 * Android finds this static field by name when rebuilding the object from a Parcel. newArray
	 * returns an array with every slot null, for typed-array reads.
	 */
	public static final Parcelable.Creator<TripInquireMode> CREATOR = new Parcelable
			.Creator<TripInquireMode>() {
		@Override
		public TripInquireMode createFromParcel(Parcel source) {
			return new TripInquireMode(source);
		}

		@Override
		public TripInquireMode[] newArray(int size) {
			return new TripInquireMode[size];
		}
	};
}
