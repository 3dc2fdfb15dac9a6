/*
 * Plain public-field holder. Being Serializable requires the country and Ad types in its lists to
 * be Serializable as well, which they are.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A continent of the destination picker: its countries and the advertisement shown beside them.
 */
public class APlanContinent implements Serializable {

    public String eid;
    public String name;
    public ArrayList<APlanCountry> countries;
    public ArrayList<Ad> ad;

    /** Picture with the link it opens. */
    public static class Ad implements Serializable {
        public String imgUrl;
        public String schema;
    }
}
