/*
 * Describes one country with an id, a name and an image URL, plus the list of type groups filed
 * under it, and lets the whole object pass through an Android Parcel. The three strings and then
 * the nested types are flattened in a fixed order, and the constructor that takes a Parcel
 * rebuilds them in that same order by using the types' CREATOR.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BibleCountriesEntity implements Parcelable {
    private String cid;
    private String cname;
    private String imgUrl;
    private List<BibleTypesEntity> bibleTypes;

    public BibleCountriesEntity() {
    }

    public List<BibleTypesEntity> getBibleTypes() {
        return bibleTypes;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setBibleTypes(List<BibleTypesEntity> bibleTypes) {
        this.bibleTypes = bibleTypes;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(cname);
        dest.writeString(imgUrl);

        dest.writeTypedList(bibleTypes);

    }

    /**
     * Reading order must mirror writeToParcel exactly: cid, cname, imgUrl, then the typed list of
     * types. If the two orders differ, strings land in the wrong fields and the list read starts
     * at a wrong offset.
     */
    protected BibleCountriesEntity(Parcel in) {
        cid = in.readString();
        cname = in.readString();
        imgUrl = in.readString();

        // createTypedArrayList gives back null when a null list was written.
        bibleTypes = in.createTypedArrayList(BibleTypesEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BibleCountriesEntity> CREATOR = new Creator<BibleCountriesEntity>() {
        @Override
        public BibleCountriesEntity createFromParcel(Parcel in) {
            return new BibleCountriesEntity(in);
        }

        @Override
        public BibleCountriesEntity[] newArray(int size) {
            return new BibleCountriesEntity[size];
        }
    };
}
