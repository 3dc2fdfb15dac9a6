/*
 * Holds a tab position and a tab-click flag, which the only constructor sets together; each has
 * its own getter and setter.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 目的地详情内tabelayout点击事件
 */
public class TabLayoutClickEvent implements Serializable {
    /**
     * The false default never shows, because the only constructor always assigns this field.
     */
    private boolean isTabClick=false;//点击的tab，与滑动的tab区分


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTabClick() {
        return isTabClick;
    }

    public void setTabClick(boolean tabClick) {
        isTabClick = tabClick;
    }

    /**
     * This field is declared after its accessors, and the constructor assigns it before the flag.
     */
    private int position;
    public TabLayoutClickEvent(int position,boolean isTabClick) {
        this.position = position;
        this.isTabClick = isTabClick;
    }
}
