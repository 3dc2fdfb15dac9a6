/*
 * Caps a ListView's height at a row count, using the first row's measured height for every row.
 */
package base.kit.core.ui.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view helpers.
 */
public class ListViewUtils {

    /**
     * Makes the list no taller than the given number of rows (fractions allowed, so a cut row
     * shows that it scrolls); a shorter list keeps its own height.
     */
    public static void limitHeight(ListView listView, float maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Only row 0 is built and measured, with no size limit, so rows of other heights make the
        // cap approximate.
        View item = adapter.getView(0, null, listView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a 48px row plus a 2px divider is 50px. With maxRows 3.5 and 5 items the height
        // becomes 175px, while 3 items leave the height alone.
        int rowHeight = item.getMeasuredHeight() + listView.getDividerHeight();
        if (adapter.getCount() > maxRows) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Without layout params a new set is made; its 0 height is overwritten just below.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            }
            params.height = (int) (rowHeight * maxRows);
            listView.setLayoutParams(params);
        }
    }
}
