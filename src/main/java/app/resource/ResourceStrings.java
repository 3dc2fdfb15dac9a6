/*
 * Republishes the R string id of the no-network text for the load-state pages.
 */
package app.resource;

import com.dorletix.android.dorletix.R;

/**
 * String ids the network layer shows on the load-state pages.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static final int loading_no_net = R.string.loading_no_net;
}
