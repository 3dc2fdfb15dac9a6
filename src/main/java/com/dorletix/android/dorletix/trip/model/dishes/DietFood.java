/*
 * Holds one food entry for Java serialization: two lists of English/Chinese string pairs (common
 * and details) and a gZhName string, all behind plain getters and setters.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import java.io.Serializable;
import java.util.List;

public class DietFood implements Serializable {

    private List<Detail> common;

    private List<Detail> details;
    /**
     * 食材拼音
     */
    private String gZhName;
    /**
     * Detail is a non-static inner class, so each instance keeps a reference to its enclosing
     * DietFood, and serializing a Detail writes that DietFood too.
     */
    public class Detail implements Serializable{
        private String en;

        private String zh;

        public String getEn() {
            return en;
        }

        public String getZh() {
            return zh;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }
    }

    public List<Detail> getCommon() {
        return common;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public String getgZhName() {
        return gZhName;
    }

    public void setCommon(List<Detail> common) {
        this.common = common;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public void setgZhName(String gZhName) {
        this.gZhName = gZhName;
    }
}
