/*
 * Groups detail entries under one tag string with an int position, and also keeps a separate list
 * of integer ids. The object crosses an Android Parcel with its fields in the order tag, position,
 * entries, ids, which is not the order of the field declarations. The reading constructor depends
 * on that same order.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.googlemap.model.BibleDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleTagsEntity implements Parcelable {
    private int position;
    private String tag;
    private List<Integer> bibleIds;

    private List<BibleDetailEntity> bibles;

    public BibleTagsEntity() {
    }

    public List<Integer> getBibleIds() {
        return bibleIds;
    }

    public List<BibleDetailEntity> getBibles() {
        return bibles;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public void setBibleIds(List<Integer> bibleIds) {
        this.bibleIds = bibleIds;
    }

    public void setBibles(List<BibleDetailEntity> bibles) {
        this.bibles = bibles;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(position);
        // Typed list: elements are written without class names and are rebuilt through
        // BibleDetailEntity.CREATOR.
        dest.writeTypedList(bibles);

        // writeList tags each Integer with its value type, so reading it back needs readList
        // rather than a typed call.
        dest.writeList(bibleIds);

    }

    protected BibleTagsEntity(Parcel in) {
        tag = in.readString();
        position = in.readInt();
        bibles = in.createTypedArrayList(BibleDetailEntity.CREATOR);

        // readList fills a list it is given instead of creating one, so an empty ArrayList is made
        // first. A null list written here therefore comes back as an empty list.
        bibleIds = new ArrayList<Integer>();
        in.readList(bibleIds, Integer.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BibleTagsEntity> CREATOR = new Creator<BibleTagsEntity>() {
        @Override
        public BibleTagsEntity createFromParcel(Parcel in) {
            return new BibleTagsEntity(in);
        }

        @Override
        public BibleTagsEntity[] newArray(int size) {
            return new BibleTagsEntity[size];
        }
    };
}
