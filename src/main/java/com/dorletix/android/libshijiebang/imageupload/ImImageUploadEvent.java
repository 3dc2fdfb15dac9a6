/*
 * Adds a temporary id, big and small URLs and an original path to an upload progress event. This
 * originalPath hides the parent's field of the same name, so the two hold separate values.
 */
package com.dorletix.android.libshijiebang.imageupload;

/**
 * Description 图片上传事件
 */
public class ImImageUploadEvent extends ImageUploadEvent {
    public long tempId;

    public ImImageUploadEvent(int tid, int day, int progress) {
        super(tid, day, progress);
    }
    public String bigurl;
    public String smallUrl;
    public String originalPath;
    public ImImageUploadEvent(int progress) {
        super(progress);
    }

    @Override
    public String toString() {
        return "ImImageUploadEvent{" +
                "tempId=" + tempId +
                ", bigurl='" + bigurl + '\'' +
                ", smallUrl='" + smallUrl + '\'' +
                ", originalPath='" + originalPath + '\'' +
                '}';
    }
}
