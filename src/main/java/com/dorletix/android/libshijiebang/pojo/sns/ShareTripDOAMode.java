/*
 * Describes one day of a trip prepared for sharing: trip id and day number, date, distance, cover
 * image and text, last city, share url, location, and the list of ShareDOAPOAMode points for that
 * day. match identifies a day by tripId and day alone. toString prints every field except poaList.
 * writeToParcel and the Parcel constructor keep the same order.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareTripDOAMode implements Parcelable {

    public int tripId;
    public int day;
    public String date;
    public int distance;
    public String coverPic;
    public String picLocalPath;
    public String picLocalUri;//uri
    public String coverTitle;
    public String coverDesc;
    public String lastCity;

    public String shareUrl;

    /**
     * The list starts empty so callers can add to it without a null check. The Parcel constructor,
     * however, replaces it with whatever createTypedArrayList returns, which is null if a null
     * list was written.
     */
    public ArrayList<ShareDOAPOAMode> poaList = new ArrayList<>();
    public String doaLocation;

    /**
     * Two days match when tripId and day are both equal; all other fields are ignored. doaModel
     * must not be null, because its fields are read directly.
     */
    public boolean match(ShareTripDOAMode doaModel) {
        return tripId == doaModel.tripId && day == doaModel.day;
    }

    @Override
    public String toString() {
        return "ShareTripDOAMode{" +
                "tripId=" + tripId +
                ", day=" + day +
                ", date='" + date + '\'' +
                ", distance='" + distance + '\'' +
                ", coverPic='" + coverPic + '\'' +
                ", picLocalPath='" + picLocalPath + '\'' +
                ", picLocalUri='" + picLocalUri + '\'' +
                ", coverTitle='" + coverTitle + '\'' +
                ", coverDesc='" + coverDesc + '\'' +
                ", lastCity='" + lastCity + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", doaLocation='" + doaLocation + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tripId);
        dest.writeInt(this.day);
        dest.writeString(this.date);
        dest.writeInt(this.distance);
        dest.writeString(this.coverPic);
        dest.writeString(this.picLocalPath);
        dest.writeString(this.picLocalUri);
        dest.writeString(this.coverTitle);
        dest.writeString(this.coverDesc);
        dest.writeString(this.lastCity);
        dest.writeString(this.shareUrl);
        dest.writeString(this.doaLocation);
        // poaList is written last. Each point goes through its own writeToParcel and comes back
        // through ShareDOAPOAMode.CREATOR, so the field orders of both classes must stay in step.
        dest.writeTypedList(this.poaList);
    }

    public ShareTripDOAMode() {
    }

    protected ShareTripDOAMode(Parcel in) {
        this.tripId = in.readInt();
        this.day = in.readInt();
        this.date = in.readString();
        this.distance = in.readInt();
        this.coverPic = in.readString();
        this.picLocalPath = in.readString();
        this.picLocalUri = in.readString();
        this.coverTitle = in.readString();
        this.coverDesc = in.readString();
        this.lastCity = in.readString();
        this.shareUrl = in.readString();
        this.doaLocation = in.readString();
        this.poaList = in.createTypedArrayList(ShareDOAPOAMode.CREATOR);
    }

    public static final Parcelable.Creator<ShareTripDOAMode> CREATOR = new Parcelable.Creator<ShareTripDOAMode>() {
        @Override
        public ShareTripDOAMode createFromParcel(Parcel source) {
            return new ShareTripDOAMode(source);
        }

        @Override
        public ShareTripDOAMode[] newArray(int size) {
            return new ShareTripDOAMode[size];
        }
    };
}
