/*
 * Holds one point on a shared day: ids and types, a lat/lng pair, a title, a description, image
 * urls and three image lists, and moves them through a Parcel. Equality and hashing use only poaId
 * and poiId, so collections treat two entries with those ids as the same point. initImageInfo
 * turns the images array into ImageDesInfo entries for serverImage and imagesAll.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.util.ArrayList;

public class ShareDOAPOAMode implements Parcelable {
    public int poaId;
    public int poaType;
    public int poaSubType;
    public int poiId;

    public double[] latLng;
    public String title;
    public String desc;
    public String[] images;
    public boolean show;
    public ArrayList<ImageDesInfo> imagesAll;
    public ArrayList<ImageDesInfo> serverImage;
    public ArrayList<ImageDesInfo> localImage;

    public ShareDOAPOAMode() {

    }

    @Override
    public boolean equals(Object o) {
        // Two objects count as equal when both poaId and poiId match.
        if (o instanceof ShareDOAPOAMode) {
            ShareDOAPOAMode other = (ShareDOAPOAMode) o;
            return other.poaId == poaId && other.poiId == poiId;
        } else {
            // Object.equals compares identity, so any argument that is not a ShareDOAPOAMode,
            // including null, yields false.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // The sum of the two ids stays consistent with equals, because equal ids give equal sums.
        // Different pairs can collide, such as 1+2 and 2+1, which only slows hash lookups.
        return poaId + poiId;
    }

    /**
     * Lists that are already set are kept and appended to, so calling this twice adds every url
     * twice. images must be non-null, because its length is read without a check. localImage is
     * only created here and never filled.
     */
    public void initImageInfo() {
        if (imagesAll == null) {
            imagesAll = new ArrayList<>();
        }
        if (serverImage == null) {
            serverImage = new ArrayList<>();
        }
        if (localImage == null) {
            localImage = new ArrayList<>();
        }

        // Each url becomes one ImageDesInfo marked as chosen with type 2. The same object is
        // shared by serverImage and imagesAll.
        for (int i = 0; i < images.length; i++) {
            ImageDesInfo imageDesInfo = new ImageDesInfo();
            imageDesInfo.url = images[i];
            imageDesInfo.isChose = true;
            imageDesInfo.type = 2;
            serverImage.add(imageDesInfo);
            imagesAll.add(imageDesInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poaId);
        dest.writeInt(this.poaType);
        dest.writeInt(this.poaSubType);
        dest.writeInt(this.poiId);
        dest.writeDoubleArray(this.latLng);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeStringArray(this.images);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.imagesAll);
        dest.writeTypedList(this.serverImage);
        dest.writeTypedList(this.localImage);
    }

    protected ShareDOAPOAMode(Parcel in) {
        this.poaId = in.readInt();
        this.poaType = in.readInt();
        this.poaSubType = in.readInt();
        this.poiId = in.readInt();
        this.latLng = in.createDoubleArray();
        this.title = in.readString();
        this.desc = in.readString();
        this.images = in.createStringArray();
        this.show = in.readByte() != 0;
        this.imagesAll = in.createTypedArrayList(ImageDesInfo.CREATOR);
        this.serverImage = in.createTypedArrayList(ImageDesInfo.CREATOR);
        this.localImage = in.createTypedArrayList(ImageDesInfo.CREATOR);
    }

    public static final Creator<ShareDOAPOAMode> CREATOR = new Creator<ShareDOAPOAMode>() {
        @Override
        public ShareDOAPOAMode createFromParcel(Parcel source) {
            return new ShareDOAPOAMode(source);
        }

        @Override
        public ShareDOAPOAMode[] newArray(int size) {
            return new ShareDOAPOAMode[size];
        }
    };
}
