/*
 * Holds small, big and plain URL strings for an uploaded image, with a toString that lists all
 * three.
 */
package com.dorletix.android.libshijiebang.imageupload;

/**
 * Description 图片上传模型
 */
public class ImageUploadModel {
    public String smallUrl;

    public String bigUrl;

    public String url;

    @Override
    public String toString() {
        return "ImageUploadModel{" +
                "smallUrl='" + smallUrl + '\'' +
                ", bigUrl='" + bigUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
