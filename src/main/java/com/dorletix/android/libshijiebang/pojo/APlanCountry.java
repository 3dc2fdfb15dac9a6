/*
 * Public-field holder that is Serializable together with its nested Branch list.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country of the destination picker, with its branches (regions).
 */
public class APlanCountry implements Serializable {

    public String lid;
    public String name;
    public String imgUrl;
    /** 1 for a popular destination. */
    public int isHot;
    public ArrayList<Branch> branches;

    /**
     * Must be Serializable; otherwise serializing a country would fail on its branches.
     */
    public static class Branch implements Serializable {
        public long branchId;
        public String branchName;
    }
}
