/*
 * Gives map-screen code one call for list adjustments; it delegates the expansion work to
 * ListExpander.
 */
package app.lib.base.helper.tracking;

import android.widget.ExpandableListView;

import app.lib.core.base.tracking.ListExpander;

/**
 * Helpers for the detail lists of the map screens.
 */
public class ListViewHelper {

    /**
     * Opens every group of the list, as {@link ListExpander#expandAll} does.
     */
    public static void adjust(ExpandableListView listView) {
        // Has no effect when the list has no adapter yet, so call it after setting one.
        ListExpander.expandAll(listView);
    }
}
