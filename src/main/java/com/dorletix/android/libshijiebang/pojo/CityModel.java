/*
 * Fields are private and have only getters, so instances get their values through reflection, such
 * as a JSON parser, not through code.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the address picker (citycode.json) with its district list.
 */
public class CityModel implements Serializable {

    private String name;
    private List<DistrictModel> list;

    public String getName() {
        return name;
    }

    public List<DistrictModel> getList() {
        return list;
    }
}
