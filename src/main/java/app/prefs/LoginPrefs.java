/*
 * Reads and writes the current user's id, name, login type and phone in the "rec_login"
 * preferences, with one static getter and one static setter per key.
 */
package app.prefs;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsHelper;

/**
 * User login information store, 
 * 
 * Stores username ,phoneNumber,userId, and loginType
 * 
 * 
 */
public class LoginPrefs {

	/**
	 * Separate from AppPrefs' "SP_dorletix" file, so keys here do not clash with keys there.
	 */
	private static final String LOGIN_PREFS = "rec_login";

	/**
	 * Asks PrefsHelper for the instance on every call rather than caching it in a field as
	 * AppPrefs does.
	 */
	private static PrefsHelper getPrefs(Context _context) {
		return PrefsHelper.getInstance(_context, LOGIN_PREFS);
	}
	
	private static final String KEY_USER_ID = "rec_current_userId";
	private static final String KEY_USER_NAME = "rec_current_userName";
	private static final String KEY_LOGIN_TYPE = "rec_current_loginType";
	private static final String KEY_PHONE = "rec_current_phone";

	/**
	 * Returns null when no user id has been stored; the name and phone getters behave the same
	 * way.
	 */
	public static String getUserId(Context _context) {
		return getPrefs(_context).getString(KEY_USER_ID,null);
	}

	public static String getUserName(Context _context) {
		return getPrefs(_context).getString(KEY_USER_NAME,null);
	}

	/**
	 * Returns -1 when no login type has been stored, so a stored type of -1 cannot be told apart
	 * from "never set".
	 */
	public static int getLoginType(Context _context) {
		return getPrefs(_context).getInt(KEY_LOGIN_TYPE, -1);
	}

	public static String getPhone(Context _context) {
		return getPrefs(_context).getString(KEY_PHONE, null);
	}

	public static void setUserId(Context _context, String _userId) {
		getPrefs(_context).putString(KEY_USER_ID, _userId);
	}

	public static void setUserName(Context _context, String _username) {
		getPrefs(_context).putString(KEY_USER_NAME, _username);
	}

	public static void setLoginType(Context _context, int _loginType) {
		getPrefs(_context).putInt(KEY_LOGIN_TYPE, _loginType);
	}

	public static void setPhone(Context _context, String _phoneNum) {
		getPrefs(_context).putString(KEY_PHONE, _phoneNum);
	}
}
