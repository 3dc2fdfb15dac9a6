package com.dorletix.android.libshijiebang.pojo;

import com.dorletix.android.renlebex.base.RequestParams;

import java.io.Serializable;

/**
 * 请求参数类
 */
public class SJBRequestParam extends RequestParams implements Serializable {
}
