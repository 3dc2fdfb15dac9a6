/*
 * Extends ImageDesInfo with a temporary id and an original path, and can copy the file and asset
 * locations from another ImageDesInfo. Parceling delegates to the parent, so tempId and
 * originalPath are not written and come back as 0 and null after a round trip.
 */
package com.dorletix.android.libshijiebang.imageupload;

import android.os.Parcel;

public class ImImageDesInfo extends ImageDesInfo {

    /**
     * 临时id
     */
    public long tempId;
    /**
     * 原始图片地址
     */
    public String originalPath;

    public ImImageDesInfo() {
        super();
    }

    /**
     * Description 装饰图片信息
     * 复制 fileUri 和 mAssetUrl
     */
    public void decorateDesInfo(ImageDesInfo imageData) {
        this.fileUri = imageData.fileUri;
        this.mAssetUrl = imageData.mAssetUrl;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected ImImageDesInfo(Parcel in) {
        super(in);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds the subclass type using the parent's field order.
     */
    public static final Creator<ImImageDesInfo> CREATOR = new Creator<ImImageDesInfo>() {
        @Override public ImImageDesInfo createFromParcel(Parcel source) {
            return new ImImageDesInfo(source);
        }

        @Override public ImImageDesInfo[] newArray(int size) {
            return new ImImageDesInfo[size];
        }
    };
}
