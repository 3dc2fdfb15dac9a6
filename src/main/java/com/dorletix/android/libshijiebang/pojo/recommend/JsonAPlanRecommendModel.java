/*
 * Adds a list of RecommendModel entries as data to the inherited ResultModel fields, and is
 * Serializable.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import com.dorletix.android.renlebex.pojo.ResultModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonAPlanRecommendModel extends ResultModel implements Serializable {
    public ArrayList<RecommendModel> data;
}
