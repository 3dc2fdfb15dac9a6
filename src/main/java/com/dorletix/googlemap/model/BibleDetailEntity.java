/*
 * Parcelable entry written field by field in one fixed order and read back in the same order by
 * the protected constructor. Its content is a nested list of ContentEntity, rebuilt through that
 * class's CREATOR. Title and content have no setters here.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One guide (bible) entry: its title and rich content; position is its place in the detail list.
 */
public class BibleDetailEntity implements Parcelable {
    private int position;
    private String title;
    private List<ContentEntity> content;

    public BibleDetailEntity() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (position, title, content) must match the read order in the Parcel
        // constructor, or the fields come back shifted.
        dest.writeInt(this.position);
        dest.writeString(this.title);
        // A null list is written as length -1, which createTypedArrayList turns back into null, so
        // null survives the round trip.
        dest.writeTypedList(this.content);
    }

    protected BibleDetailEntity(Parcel in) {
        this.position = in.readInt();
        this.title = in.readString();
        this.content = in.createTypedArrayList(ContentEntity.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels the class.
     */
    public static final Parcelable.Creator<BibleDetailEntity> CREATOR = new Parcelable.Creator<BibleDetailEntity>() {
        public BibleDetailEntity createFromParcel(Parcel source) {
            return new BibleDetailEntity(source);
        }

        public BibleDetailEntity[] newArray(int size) {
            return new BibleDetailEntity[size];
        }
    };
}
