/*
 * Serializable record for one hot dish, holding an image URL and two names, cName and eName. Its
 * plain accessors keep the fields' lowercase second letter, as in getcName.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import java.io.Serializable;

public class DishHotSub implements Serializable{
    private String imgUrl;
    private String cName;
    private String eName;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getcName() {
        return cName;
    }

    public String geteName() {
        return eName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }
}
