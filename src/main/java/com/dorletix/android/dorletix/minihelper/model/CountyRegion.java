/*
 * Pairs one Country with a list of RegionCity groups, each holding a Region and its cities, giving
 * a country, region and city grouping.
 */
package com.dorletix.android.dorletix.minihelper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountyRegion implements Serializable {
    private List<RegionCity> regions;
    private Country country;

    public CountyRegion(Country country) {
        // Starts with an empty mutable list, so groups can be added without a null check.
        this.regions = new ArrayList<>();
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    public List<RegionCity> getRegions() {
        return regions;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setRegions(List<RegionCity> regions) {
        this.regions = regions;
    }


}
