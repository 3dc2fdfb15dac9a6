/*
 * Plain Serializable holder of a region's id, name, description and background image. It has no
 * logic; instances go through Java serialization with these four String fields.
 */
package com.dorletix.android.dorletix.minihelper.model;

import java.io.Serializable;

/**
 * A region of a country; cities name it by id (City.getRegionId).
 */
public class Region implements Serializable {
    /**
     * The id that City.getRegionId refers to.
     */
    private String id;
    private String name;
    private String description;
    private String bgImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
