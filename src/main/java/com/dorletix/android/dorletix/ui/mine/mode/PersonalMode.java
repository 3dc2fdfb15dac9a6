/*
 * Holds the personal page menu as a Serializable bean. headers and rights are flat item lists,
 * groups nests one level deeper as a list of item lists, and moreRights is a single link string.
 * ItemBean carries each entry's title, image, schema, new-badge value and highlight value. Both
 * classes have only getters and setters, so any list that is never set stays null.
 */
package com.dorletix.android.dorletix.ui.mine.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Description:
 * 个人页（我的）数据
 * <p/>
 */
public class PersonalMode implements Serializable{
    /**
     * title : 我的标题
     * imageUrl : https : //www.baidu.com/image
     * isNew : 0
     */

    private List<ItemBean> headers;

    /**
     * 权益头部数据源：和headers保持统一
     */
    private List<ItemBean> rights;

    /**
     * 权益更多跳转页面
     */
    private String moreRights;

    /**
     * title : 我的行程
     * imageUrl : https : //www.baidu.com/image
     * isNew : 0
     * visibleUser : 0;visible：0=关闭全部访问权限 ,1=全部key访问权限打开，2=旅行师key访问权限打开，3=用户key访问权限打开，4=旅行师和用户key访问权限打开
     * guestSee : 0 ;是否游客可见 ,0否，1是
     * startVersion 从哪一版本支持该功能
     */
    private List<List<ItemBean>> groups;

    /**
     * Returns the stored list itself, not a copy, so callers share any change made to it.
     */
    public List<List<ItemBean>> getGroups() {
        return groups;
    }

    public List<ItemBean> getHeaders() {
        return headers;
    }

    public String getMoreRights() {
        return moreRights;
    }

    /**
     * Nothing here keeps it in step with headers; either one may be null on its own.
     */
    public List<ItemBean> getRights() {
        return rights;
    }

    public void setGroups(List<List<ItemBean>> groups) {
        this.groups = groups;
    }

    public void setHeaders(List<ItemBean> headers) {
        this.headers = headers;
    }

    public void setMoreRights(String moreRights) {
        this.moreRights = moreRights;
    }

    public void setRights(List<ItemBean> rights) {
        this.rights = rights;
    }

    /**
     * Also Serializable, so a PersonalMode holding these items can be written with Java
     * serialization as long as the concrete List objects are serializable too.
     */
    public static class ItemBean implements Serializable{


        /**
         * isNew : 0 （1显示“new”红标 ； 0不显示）
         * visibleUser : 0;visible：0=关闭全部访问权限 ,1=全部key访问权限打开，2=旅行师key访问权限打开，3=用户key访问权限打开，4=旅行师和用户key访问权限打开
         * guestSee : 0 ;是否游客可见 ,0否，1是
         * startVersion 从哪一版本支持该功能
         */

        private String title;
        private String imageUrl;
        private String schema;
        /**
         * Exposed as the raw int through getIsNew, unlike highLight, which is turned into a
         * boolean.
         */
        private int isNew;
        private int highLight;

        /**
         * Maps 0 to false and any other value to true, so 2 or -1 also count as highlighted; an
         * unset field is 0 and reads as false.
         */
        public boolean getHighLight() {
            return highLight == 0 ? false : true;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsNew() {
            return isNew;
        }

        public String getSchema() {
            return schema;
        }

        public String getTitle() {
            return title;
        }

        public void setHighLight(int highLight) {
            this.highLight = highLight;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
