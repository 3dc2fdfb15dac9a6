/*
 * Adds a list of NewRecommendModel entries as data to the inherited ResultModel fields, and is
 * Serializable.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import com.dorletix.android.renlebex.pojo.ResultModel;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonAPlanRecommendModel extends ResultModel implements Serializable {
    public ArrayList<NewRecommendModel> data;
}
