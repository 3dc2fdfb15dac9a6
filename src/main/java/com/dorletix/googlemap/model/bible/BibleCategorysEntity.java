/*
 * Holds one named category and the tag groups inside it, and moves both through an Android Parcel
 * as one object. The nested tags are written and rebuilt through their own CREATOR, so each
 * category carries its tag list with it across the parcel.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BibleCategorysEntity  implements Parcelable {
    private String categoryName;
    private List<BibleTagsEntity> categoryContent;

    public BibleCategorysEntity() {
    }

    public List<BibleTagsEntity> getCategoryContent() {
        return categoryContent;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryContent(List<BibleTagsEntity> categoryContent) {
        this.categoryContent = categoryContent;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {


        dest.writeString(categoryName);

        // A null list is written as a length marker, so the reader gets null back rather than an
        // empty list.
        dest.writeTypedList(categoryContent);
    }

    /**
     * Fields must be read in the same order writeToParcel wrote them: the name first, then the
     * typed tag list.
     */
    protected BibleCategorysEntity(Parcel in) {
        categoryName = in.readString();

        categoryContent = in.createTypedArrayList(BibleTagsEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BibleCategorysEntity> CREATOR = new Creator<BibleCategorysEntity>() {
        @Override
        public BibleCategorysEntity createFromParcel(Parcel in) {
            return new BibleCategorysEntity(in);
        }

        @Override
        public BibleCategorysEntity[] newArray(int size) {
            return new BibleCategorysEntity[size];
        }
    };
}
