/*
 * Pairs each kind of detail content with a string key and an int code from 0 to 5, so either form
 * can stand for the same kind.
 */
package com.dorletix.googlemap.model.bible;

public enum BibleDetailContentType {
    BIBLE_DETAIL_TYPE_TEXT("text",0),BIBLE_DETAIL_TYPE_IMG("img",1),BIBLE_DETAIL_TYPE_TITLE("title",2),
    BIBLE_DETAIL_TYPE_BIGTITLE("title19",3),BIBLE_DETAIL_TYPE_TRIP("trip",4),BIBLE_DETAIL_TYPE_END_TEXT("endText",5);
    private String mTypeStr;
    private int mType;

    BibleDetailContentType(String typeStr, int type) {
        mTypeStr = typeStr;
        mType = type;
    }

    public int getmType() {
        return mType;
    }

    public String getmTypeStr() {
        return mTypeStr;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value that every
     * user of the constant sees.
     */
    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmTypeStr(String mTypeStr) {
        this.mTypeStr = mTypeStr;
    }
}
