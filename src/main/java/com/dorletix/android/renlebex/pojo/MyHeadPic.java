/*
 * Response model that adds a data object with three picture strings to the code and msg inherited
 * from ResultModel.
 */
package com.dorletix.android.renlebex.pojo;

import java.io.Serializable;

/**
 * 返回头像bean
 */

public class MyHeadPic extends ResultModel implements Serializable {

    public MyHead data;

    public class MyHead implements Serializable{

        public String pic;
        public String img;
        public String icon;

    }
}
