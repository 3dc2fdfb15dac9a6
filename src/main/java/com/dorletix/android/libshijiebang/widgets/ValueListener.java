package com.dorletix.android.libshijiebang.widgets;

public interface ValueListener {
	/**
	 * Called with the new value each time it changes.
	 * Called with a progress value; ExpandImage passes the raw animation input, from 0 to 1.
	 */
	void onValueChanged(float value);
}
