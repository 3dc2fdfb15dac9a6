/*
 * Caches findViewById results per row in a SparseArray stored as a keyed tag on that row.
 */
package app.tracking;

import android.util.SparseArray;
import android.view.View;

import com.dorletix.android.dorletix.R;

/**
 * Looks up a row's child views once and keeps them on the row (under its own tag key, so the
 * row's plain tag stays free for a holder), for adapters that reuse convertView.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View row, int id) {
        // A tag key must be an id resource, which R.id.view_finder_cache is. The cast assumes only
        // this class sets that tag.
        SparseArray<View> cache = (SparseArray<View>) row.getTag(R.id.view_finder_cache);
        if (cache == null) {
            cache = new SparseArray<>();
            row.setTag(R.id.view_finder_cache, cache);
        }
        View view = cache.get(id);
        // A child that isn't found is looked up again on every call, because a cached null reads
        // back as absent.
        if (view == null) {
            view = row.findViewById(id);
            cache.put(id, view);
        }
        return (T) view;
    }
}
