/*
 * Root of the picker's tree: each province lists its cities, and each city its districts, all read
 * through getters only.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the address picker (citycode.json) with its city list.
 */
public class ProvinceModel implements Serializable {

    private String name;
    private List<CityModel> list;

    public String getName() {
        return name;
    }

    public List<CityModel> getList() {
        return list;
    }
}
