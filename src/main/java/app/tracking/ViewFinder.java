package app.tracking;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a child of an adapter row once and keeps it in the row's tag, so recycled rows skip
 * findViewById.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View view, int id) {
        SparseArray<View> cache = (SparseArray<View>) view.getTag();
        if (cache == null) {
            cache = new SparseArray<View>();
            view.setTag(cache);
        }
        View child = cache.get(id);
        if (child == null) {
            child = view.findViewById(id);
            cache.put(id, child);
        }
        return (T) child;
    }
}
