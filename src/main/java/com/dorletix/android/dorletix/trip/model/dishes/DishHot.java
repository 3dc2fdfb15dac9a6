/*
 * Serializable group for a titled list of hot dishes, each a DishHotSub. It only stores and
 * returns the title and the list.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import java.io.Serializable;
import java.util.List;

public class DishHot  implements Serializable {
    private List<DishHotSub> list;
    private String title;

    public List<DishHotSub> getList() {
        return list;
    }

    public void setList(List<DishHotSub> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
