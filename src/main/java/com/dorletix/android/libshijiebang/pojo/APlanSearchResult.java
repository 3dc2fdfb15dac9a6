/*
 * Serializable holder for the search answer's list of locations.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the destination search: the places found.
 */
public class APlanSearchResult implements Serializable {

    public ArrayList<SearchLocation> locations;

    public static class SearchLocation implements Serializable {
    }
}
