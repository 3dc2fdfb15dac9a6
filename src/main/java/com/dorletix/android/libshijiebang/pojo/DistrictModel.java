/*
 * Leaf of the province, city and district tree; its name has no setter.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * A district of the address picker (citycode.json).
 */
public class DistrictModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
