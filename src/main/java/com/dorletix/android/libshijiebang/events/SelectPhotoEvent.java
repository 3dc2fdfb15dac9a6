/*
 * Pairs an ImageDesInfo with a SELECT_TYPE value, CLICK or SELECT. Both can be read and replaced
 * through getters and setters.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

/**
 * 选择图片的事件
 *
 */
public class SelectPhotoEvent {
   public ImageDesInfo imageDesInfo;

    public enum SELECT_TYPE {
        CLICK, SELECT
    }
    /**
     * The constructor always overwrites the CLICK default, so passing null leaves selectType null.
     */
    private SELECT_TYPE selectType = SELECT_TYPE.CLICK;

    public SelectPhotoEvent(ImageDesInfo imageDesInfo, SELECT_TYPE selectType) {
        this.imageDesInfo = imageDesInfo;
        this.selectType = selectType;
    }

    public ImageDesInfo getImageDesInfo() {
        return imageDesInfo;
    }

    public SELECT_TYPE getSelectType() {
        return selectType;
    }

    public void setImageDesInfo(ImageDesInfo imageDesInfo) {
        this.imageDesInfo = imageDesInfo;
    }

    public void setSelectType(SELECT_TYPE selectType) {
        this.selectType = selectType;
    }
}
