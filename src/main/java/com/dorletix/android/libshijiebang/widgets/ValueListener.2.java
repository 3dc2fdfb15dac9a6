package com.dorletix.android.libshijiebang.widgets;

interface ValueListener {
	/**
	 * Called with the new value each time it changes.
	 */
	void onValueChanged(float value);
}
