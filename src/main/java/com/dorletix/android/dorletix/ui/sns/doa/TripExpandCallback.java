package com.dorletix.android.dorletix.ui.sns.doa;

/**
 * listener after expanded
 */
public interface TripExpandCallback {
	/**
	 * Called with the adapter position of the trip that was just expanded.
	 */
	void onTripExpanded(int position);
}
