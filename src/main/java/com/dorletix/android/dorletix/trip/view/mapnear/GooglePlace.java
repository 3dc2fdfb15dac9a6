/*
 * Holds one place from a nearby search: its position, ids, name, address, distance text, rating
 * and price level. It also lets the place travel between Android components as a Parcelable. The
 * response parser fills it through setters, and the map fragment and the activity read it back.
 * The parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.googlemap.model.LatLng;

import geo.format.CoordinateFormatter;

import java.util.ArrayList;

public class GooglePlace implements Parcelable {

	private LatLng location;
	private String id;
	private String type;
	private String name;
	private String place_id;
	private String formatted_address;
	private String distance;
	/**
	 * -1 means no value was set; a parcel round trip keeps that marker because the float and the
	 * int are written as they are.
	 */
	private float rating = -1;
	private int price_level = -1;

	public GooglePlace() {
	}

	public String getDistance() {
		return distance;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public String getId() {
		return id;
	}

	public LatLng getLocation() {
		return location;
	}

	/**
	 * Builds a two-element list, latitude first and then longitude, and hands it to
	 * CoordinateFormatter. location must be set before this is called, or the first line throws a
	 * NullPointerException.
	 */
	public String getLocationStr() {
		double latitude = location.getLat();
		double longitude = location.getLng();
		ArrayList<Double> latlong = new ArrayList<>();
		latlong.add(latitude);
		latlong.add(longitude);
		return CoordinateFormatter.formatCoordinates(latlong);
	}

	public String getName() {
		return name;
	}

	public String getPlace_id() {
		return place_id;
	}

	public int getPrice_level() {
		return price_level;
	}

	public float getRating() {
		return rating;
	}

	public String getType() {
		return type;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

	public void setPrice_level(int price_level) {
		this.price_level = price_level;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order of writes is the parcel layout. The constructor below reads the same nine
		// values in the same order, so adding or moving a field means changing both places
		// together.
		dest.writeParcelable(this.location, flags);
		dest.writeString(this.id);
		dest.writeString(this.type);
		dest.writeString(this.name);
		dest.writeString(this.place_id);
		dest.writeString(this.formatted_address);
		dest.writeString(this.distance);
		dest.writeFloat(this.rating);
		dest.writeInt(this.price_level);
	}

	protected GooglePlace(Parcel in) {
		// LatLng's class loader is passed so that the nested Parcelable class can be resolved
		// while the place is being rebuilt.
		this.location = in.readParcelable(LatLng.class.getClassLoader());
		this.id = in.readString();
		this.type = in.readString();
		this.name = in.readString();
		this.place_id = in.readString();
		this.formatted_address = in.readString();
		this.distance = in.readString();
		this.rating = in.readFloat();
		this.price_level = in.readInt();
	}

	/**
	 * Android looks this static field up by name to rebuild single GooglePlace objects and arrays
	 * of them from a Parcel.
	 */
	public static final Parcelable.Creator<GooglePlace> CREATOR = new Parcelable.Creator<GooglePlace>() {
		@Override
		public GooglePlace createFromParcel(Parcel source) {
			return new GooglePlace(source);
		}

		@Override
		public GooglePlace[] newArray(int size) {
			return new GooglePlace[size];
		}
	};
}
