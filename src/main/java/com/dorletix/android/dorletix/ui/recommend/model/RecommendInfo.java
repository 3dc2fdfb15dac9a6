/*
 * Plain mutable holder for one recommendation block: a title, a subtitle, an integer type and a
 * list of name/value items. The object is built with the empty constructor and filled through
 * setters, and getters return the fields as stored, so items stays null until setItems is called.
 */
package com.dorletix.android.dorletix.ui.recommend.model;

import java.util.List;

public class RecommendInfo {

    private String title;
    private String subtitle;
    private int    type;
    private List<RecommendItem> items;

    public RecommendInfo() {

    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<RecommendItem> getItems() {
        return items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(List<RecommendItem> items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    /**
     * One entry of a block: a name string and a value string, both null until their setters run.
     */
    public static class RecommendItem {

        private String name;
        private String value;

        public RecommendItem() {

        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }

}
