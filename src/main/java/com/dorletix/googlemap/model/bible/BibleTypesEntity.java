/*
 * Describes a named type group with an int type, a 0/1-style flag, and two lists: plain tags and
 * categories that hold tags. Both lists go through the Parcel with writeList, which stores each
 * element's class name. The Parcel constructor then rebuilds the elements with the matching class
 * loader rather than a CREATOR. The read order must match the write order: type, flag, name, tags,
 * categories.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesEntity implements Parcelable {
    private String name;
    private int type;
    private int hasCategory;


    private List<BibleTagsEntity> tags;
    private List<BibleCategorysEntity> categorys;

    public BibleTypesEntity() {
    }

    public List<BibleCategorysEntity> getCategorys() {
        return categorys;
    }

    public int getHasCategory() {
        return hasCategory;
    }

    public String getName() {
        return name;
    }

    public List<BibleTagsEntity> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean hasCategory() {
        return hasCategory == 1;
    }

    public void setCategorys(List<BibleCategorysEntity> categorys) {
        this.categorys = categorys;
    }

    public void setHasCategory(int hasCategory) {
        this.hasCategory = hasCategory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(List<BibleTagsEntity> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(hasCategory);
        dest.writeString(name);
        // writeList writes each element as a general value, which for a Parcelable includes its
        // class name, so it costs more bytes than writeTypedList.
        dest.writeList(tags);
        dest.writeList(categorys);

    }

    protected BibleTypesEntity(Parcel in) {
        type = in.readInt();
        hasCategory = in.readInt();
        name = in.readString();

        // Lists are created first because readList appends into an existing list. A null list
        // written here therefore comes back as an empty list, not as null.
        tags = new ArrayList<BibleTagsEntity>();
        in.readList(tags, BibleTagsEntity.class.getClassLoader());
        categorys = new ArrayList<BibleCategorysEntity>();
        in.readList(categorys, BibleCategorysEntity.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BibleTypesEntity> CREATOR = new Creator<BibleTypesEntity>() {
        @Override
        public BibleTypesEntity createFromParcel(Parcel in) {
            return new BibleTypesEntity(in);
        }

        @Override
        public BibleTypesEntity[] newArray(int size) {
            return new BibleTypesEntity[size];
        }
    };
}
