/*
 * Expands every group of an ExpandableListView in one call, reading the group count from the
 * list's current adapter.
 */
package app.lib.core.base.tracking;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Opens the groups of an expandable detail list.
 */
public class ListExpander {

    /**
     * Opens every group of the list, so that a detail shows all its sections at once.
     */
    public static void expandAll(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        // Without an adapter there are no groups, so nothing is done.
        if (adapter == null) {
            return;
        }
        // The group count is read from the adapter on each pass, so it must not change during the
        // loop.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }
}
