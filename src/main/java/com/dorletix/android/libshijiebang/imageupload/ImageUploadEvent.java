/*
 * Reports upload progress with optional tid and day values and result locations. The two
 * constructors differ only in whether tid and day are set; otherwise those stay 0.
 */
package com.dorletix.android.libshijiebang.imageupload;

/**
 * 图片上传事件
 */

public class ImageUploadEvent {
    public String url;
    public int tid;
    public int day;
    public int entranceType;
    public String originalPath;
    public String assetUrl;
    /** 上传失败 ErrorCode */
    public static final int MODIFY_POA_ERROR = 1;
    public static final int FEED_BACK_ERROR = 2;
    public int progress;

    public ImageUploadEvent(int progress) {
        this.progress = progress;
    }

    public ImageUploadEvent(int tid, int day, int progress) {
        this.tid = tid;
        this.day = day;
        this.progress = progress;
    }
}
