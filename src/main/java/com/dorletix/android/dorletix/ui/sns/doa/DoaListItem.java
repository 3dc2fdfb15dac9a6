package com.dorletix.android.dorletix.ui.sns.doa;

import java.util.List;

/**
 * Base for list rows. itemType defaults to TYPE_NORMAL, and subclasses supply the child count and
 * child items.
 */
public abstract class DoaListItem {

    public final static int TYPE_NORMAL =0;
    public final static int TYPE_EMPTY =1;
    public int itemType=TYPE_NORMAL;
    public int itemId;

    public boolean isSelected() {
        return selected;
    }

    public boolean selected=false;

    public int getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public abstract int getChildCount();

    public abstract List getItems();
}
