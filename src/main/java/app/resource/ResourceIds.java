/*
 * Republishes the R drawable id used for the retry picture of load-state pages.
 */
package app.resource;

import com.dorletix.android.dorletix.R;

/**
 * Drawable ids the network layer hands to the load-state pages.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int error_retry = R.drawable.error_retry;
}
