/*
 * Groups a Region with the cities that belong to it, forming the inner level under CountyRegion.
 */
package com.dorletix.android.dorletix.minihelper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegionCity implements Serializable {
    private List<City> citys;
    private Region region;

    public RegionCity(Region region) {
        // Starts empty, so cities can be added straight away.
        this.citys = new ArrayList<>();
        this.region = region;
    }

    public List<City> getCitys() {
        return citys;
    }

    public Region getRegion() {
        return region;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public RegionCity(Region region, List<City> citys) {
        this.region = region;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // here.
        this.citys = citys;
    }

}
