/*
 * Adds a RecommendSelectedModel as data to the inherited ResultModel fields, and is Serializable.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import com.dorletix.android.renlebex.pojo.ResultModel;

import java.io.Serializable;

public class JsonRecommendSelectedModel extends ResultModel implements Serializable {
    public RecommendSelectedModel data;
}
