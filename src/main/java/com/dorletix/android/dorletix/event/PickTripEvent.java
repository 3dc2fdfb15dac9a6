/*
 * Holds a map of string keys to string values.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 景点选择的搜索地址
 */
public class PickTripEvent implements Serializable {
    /**
     * The no-argument constructor keeps this empty map; the other constructor replaces it with the
     * caller's map, null included.
     */
    private HashMap<String,String> paramMap=new HashMap<>();

    public PickTripEvent(HashMap<String,String> paramMap) {
        this.paramMap = paramMap;
    }

    public HashMap<String,String> getParamMap() {
        return paramMap;
    }

    public PickTripEvent() {
    }
}
