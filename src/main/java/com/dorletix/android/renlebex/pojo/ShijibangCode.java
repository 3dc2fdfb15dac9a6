package com.dorletix.android.renlebex.pojo;

/**
 * 网络请求错误码类
 */
public class ShijibangCode {
    /**
     * toekn过期
     */
    public static final int TOEKN_UNAUTHORIZED = -2;
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * json解析异常
     */
    public static final int JSON_PARER_ERROS = -999;
    /**
     * 没有网络的情况下:响应码
     */
    public static final int NO_NET = -998;
    /**
     * 网络请求出错的错误码
     */
    public static final int ERROR_NET = -997;
}
