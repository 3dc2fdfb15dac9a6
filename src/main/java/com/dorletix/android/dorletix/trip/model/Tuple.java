/*
 * Carries three strings used by the POI search page: CSS and HTML to insert into the page, and a
 * search URL. It offers only plain Serializable getters and setters, with no validation and no
 * Parcel support.
 */
package com.dorletix.android.dorletix.trip.model;

import java.io.Serializable;

/**
 * 在poi 搜索页搜索条件里面选择一个类目后,
 * 加载搜索框带进去的数据, 用来先更新搜索框里面的内容
 */
public class Tuple implements Serializable{

    /**
     * All three fields start as null and are only ever changed through their setters.
     */
    private String insertSearchPageCss;
    private String insertSearchPageHtml;
    private String searchUrl;

    public String getInsertSearchPageCss() {
        return insertSearchPageCss;
    }

    public String getInsertSearchPageHtml() {
        return insertSearchPageHtml;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setInsertSearchPageCss(String insertSearchPageCss) {
        this.insertSearchPageCss = insertSearchPageCss;
    }

    public void setInsertSearchPageHtml(String insertSearchPageHtml) {
        this.insertSearchPageHtml = insertSearchPageHtml;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
}
