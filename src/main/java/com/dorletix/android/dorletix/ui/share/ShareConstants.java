/*
 * Holds intent extra keys for the share screens; TripShareUploader's notification puts the trip id
 * under EXTRA_TRIP_ID.
 */
package com.dorletix.android.dorletix.ui.share;

public class ShareConstants {
    public static final String EXTRA_TRIP_ID = "MyShareDoaListActivity tag_tid";
    private static final String EXTRA_FROM_WHERE = "MyShareDoaListActivity tag_from_where";
    public static final String EXTRA_DAY = "MyShareDoaListActivity tag_day";
    public static final String EXTRA_SHARE_URL = "ShareDOAListFragment shareUrl";

}
