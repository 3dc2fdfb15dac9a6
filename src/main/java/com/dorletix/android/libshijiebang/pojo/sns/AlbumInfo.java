/*
 * Holder built through setters. Every field can be set, but only the picture list can be read back
 * here. Unlike the neighbouring holders, it is not Serializable.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.util.List;

/**
 * One day's album of the phone's pictures: the first picture found (id and paths), the bucket
 * name, and every picture of that day.
 */
public class AlbumInfo {

    private int image_id;
    private String day;
    private String path_file;
    private String path_absolute;
    private String name_album;
    private List<ImageDesInfo> list;

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public List<ImageDesInfo> getList() {
        return list;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to it show through
     * getList.
     */
    public void setList(List<ImageDesInfo> list) {
        this.list = list;
    }
}
