/*
 * Models one image for upload or display, holding location strings, ids, a selection flag and a
 * status flag. equals matches on imageIid, then compares url, fileUri, mAssetUrl and mThumbnail
 * one by one, each only when both sides hold a non-blank value; hashCode therefore uses imageIid
 * alone. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dorletix.android.libshijiebang.imageupload;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.StringUtils;

/**
 * @description 上传图片模型
 */
public class ImageDesInfo implements Parcelable {
    /** 本地资源 */
    public static int FROM_USER = 0;
    /** 服务器资源 */
    public static int FROM_SERVER = 1;

    public String url;
    public String summary;
    public int doaID;

    public int poaID;

    public int type;

    /**
     * Selection flag, false by default, carried through parceling as one byte.
     */
    public boolean isChose = false;

    public String mAssetUrl;

    public String mThumbnail;/** 资源id */

    public int imageIid;
    /** 资源路径 本地路径或URL */
    public String fileUri;

    public String time;
    public int section;
    /** 用以标记本地资源和服务器资源 */
    public int status;

    public ImageDesInfo() {
        isChose = false;
    }

    /**
     * Maps status to a boolean: only 1 reads as true, and any other stored value reads as false.
     */
    public boolean getStatus() {
        return status == 1;
    }

    public void setStatus(boolean status) {
        // Stores 1 for true and 0 for false; other values appear only if the public field is set
        // directly.
        this.status = status ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageDesInfo)) return false;

        ImageDesInfo other = (ImageDesInfo) o;

        if (imageIid != other.imageIid) return false;
        // A blank value on either side skips that field's check. Example: {imageIid 5, fileUri
        // "x.jpg"} equals {imageIid 5, fileUri null, url "y"}, because no field is non-blank on
        // both sides.
        if (!StringUtils.isBlank(this.fileUri) && !StringUtils.isBlank(other.fileUri)) {
            if (!this.fileUri.equals(other.fileUri)) return false;
        }
        if (!StringUtils.isBlank(this.mAssetUrl) && !StringUtils.isBlank(other.mAssetUrl)) {
            if (!this.mAssetUrl.equals(other.mAssetUrl)) return false;
        }
        if (!StringUtils.isBlank(this.mThumbnail) && !StringUtils.isBlank(other.mThumbnail)) {
            if (!this.mThumbnail.equals(other.mThumbnail)) return false;
        }
        if (!StringUtils.isBlank(this.url) && !StringUtils.isBlank(other.url)) {
            if (!this.url.equals(other.url)) return false;
        }
        return true;
    }

    /**
     * Hashes imageIid alone, the one field that equals always compares (a blank string in any
     * other field matches anything), so equal objects hash alike in a HashSet or HashMap.
     */
    @Override public int hashCode() {
        return imageIid;
    }

    @Override
    public String toString() {
        return "ImageDesInfo{" +
            "url='" + url + '\'' +
            ", summary='" + summary + '\'' +
            ", type=" + type +
            ", isChose=" + isChose +
            ", mAssetUrl='" + mAssetUrl + '\'' +
            ", mThumbnail='" + mThumbnail + '\'' +
            ", imageIid=" + imageIid +
            ", fileUri='" + fileUri + '\'' +
            ", time='" + time + '\'' +
            ", section=" + section +
            ", status=" + status +
            '}';
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.summary);
        dest.writeInt(this.doaID);
        dest.writeInt(this.poaID);
        dest.writeInt(this.type);
        // The boolean is written as a byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isChose ? (byte) 1 : (byte) 0);
        dest.writeString(this.mAssetUrl);
        dest.writeString(this.mThumbnail);
        dest.writeInt(this.imageIid);
        dest.writeString(this.fileUri);
        dest.writeString(this.time);
        dest.writeInt(this.section);
        dest.writeInt(this.status);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added in only one
     * place, or at a different position, shifts every later field.
     */
    protected ImageDesInfo(Parcel in) {
        this.url = in.readString();
        this.summary = in.readString();
        this.doaID = in.readInt();
        this.poaID = in.readInt();
        this.type = in.readInt();
        this.isChose = in.readByte() != 0;
        this.mAssetUrl = in.readString();
        this.mThumbnail = in.readString();
        this.imageIid = in.readInt();
        this.fileUri = in.readString();
        this.time = in.readString();
        this.section = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ImageDesInfo> CREATOR = new Creator<ImageDesInfo>() {
        @Override public ImageDesInfo createFromParcel(Parcel source) {
            return new ImageDesInfo(source);
        }

        @Override public ImageDesInfo[] newArray(int size) {
            return new ImageDesInfo[size];
        }
    };
}
