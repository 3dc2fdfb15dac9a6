/*
 * Plain bean for a full-sync response: a version, a label, a token, a list of ids and a list of
 * SyncItem entries. Each SyncItem has an id, title, subtitle and body. All fields are set only
 * through setters, so a new instance holds 0 and nulls until it is populated.
 */
package com.dorletix.im.pojo;

import java.util.List;

/**
 * 请求全量同步返回
 */
public class SyncPayload {
    private long version;

    private String label;

    private String token;

    /**
     * Kept separate from items; nothing here ties an id in this list to any item's itemId.
     */
    private List<Long> ids;

    private List<SyncItem> items;

    public long getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public String getToken() {
        return token;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<SyncItem> getItems() {
        return items;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setItems(List<SyncItem> items) {
        this.items = items;
    }

    /**
     * Being static and nested, it can be created without a SyncPayload instance. It has only the
     * default constructor, so every field starts as 0 or null.
     */
    public static class SyncItem {
        private long itemId;
        private String title;
        private String subtitle;
        private String body;

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public long getItemId() {
            return itemId;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subTitle) {
            this.subtitle = subTitle;
        }

        public void setItemId(long id) {
            this.itemId = id;
        }
    }
}
