/*
 * Describes one template, with its contents and thumbnail data, and orders templates by the first
 * character of their id.
 */
package com.dorletix.android.dorletix.ui.sns.poa.mode;

import java.io.Serializable;

public class TemplateMode implements Comparable<TemplateMode> , Serializable{
    public String id;
    public double whRatio;
    public String author;
    public long time;
    public String thumbnail;
    public String thumbnailUrl;
    public ContentsMode contents;
    public boolean fromLocal;

    @Override
    public int compareTo(TemplateMode other) {
        // Only the first character is parsed, so ids "12" and "1a" both sort as 1; an empty id or
        // a non-digit first character throws.
        int id1 = Integer.valueOf(id.substring(0, 1));
        int id2 = Integer.valueOf(other.id.substring(0, 1));
        return id1 - id2;
    }
}
