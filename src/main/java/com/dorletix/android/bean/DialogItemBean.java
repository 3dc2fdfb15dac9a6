/*
 * Holds a title, a description and an image resource id for one dialog entry. Each setter returns
 * the same instance so calls can be chained, and the class is Serializable so it can be passed
 * whole.
 */
package com.dorletix.android.bean;

import java.io.Serializable;

public class DialogItemBean implements Serializable
{

    private String title;
    private int imageResourceId;

    public String getDesc()
    {
        return desc;
    }

    public int getImageResourceId()
    {
        return imageResourceId;
    }

    public String getTitle()
    {
        return title;
    }

    private String desc;


    public DialogItemBean setDesc(final String desc)
    {
        this.desc = desc;
        return this;
    }

    public DialogItemBean setImageResourceId(final int imageResourceId)
    {
        this.imageResourceId = imageResourceId;
        return this;
    }

    public DialogItemBean setTitle(final String title)
    {
        this.title = title;
        return this;
    }
}
