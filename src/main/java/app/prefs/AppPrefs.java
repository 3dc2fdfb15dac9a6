/*
 * Gives static access to the "SP_dorletix" preferences through one PrefsHelper that is created on
 * first use and kept in a static field. Missing ints read as 0 and missing strings as null.
 */
package app.prefs;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsHelper;

/**
 * SharedPreferences of the application
 * 
 * 
 */
public class AppPrefs {

	/** Helper for the "SP_dorletix" preferences, created lazily */
	private static PrefsHelper prefs;

	/** Increments the given key in SharedPreferences by <code>value</code> */
	public static void increment(Context _context, String key, int value) {
		// Reads the stored value (0 when absent), adds value and writes the sum back. For an
		// absent key and a value of 3, the key ends at 3.
		AppPrefs.getPrefs(_context).putInt(key,
				AppPrefs.getPrefs(_context).getInt(key, 0) + value);
	}

	public static PrefsHelper getPrefs(Context _context) {
		// Only the first call's context is used to create the helper; contexts passed on later
		// calls are ignored.
		if (prefs == null) {
			prefs = PrefsHelper.getInstance(_context, "SP_dorletix");
		}
		return prefs;
	}

	public static int getInt(Context _context, String key) {
		return getPrefs(_context).getInt(key, 0);
	}

	public static String getString(Context _context, String key) {
		return getPrefs(_context).getString(key, null);
	}

	public static void putInt(Context _context, String key, int value) {
		getPrefs(_context).putInt(key, value);
	}

	public static void putString(Context _context, String key, String value) {
		getPrefs(_context).putString(key, value);
	}
}
