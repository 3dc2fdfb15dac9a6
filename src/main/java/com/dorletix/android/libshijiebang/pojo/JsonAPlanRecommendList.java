/*
 * Adds a data list of RecommendModel entries on top of ResultModel and marks the class
 * Serializable; toString prints only that list.
 */
package com.dorletix.android.libshijiebang.pojo;

import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.renlebex.pojo.ResultModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonAPlanRecommendList extends ResultModel implements Serializable {

    public ArrayList<RecommendModel> data;

    @Override
    public String toString() {
        return "JsonAPlanRecommendList{" +
                "data=" + data +
                '}';
    }

}
