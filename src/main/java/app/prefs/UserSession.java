package app.prefs;

import android.content.Context;

import app.auth.session.OauthChecker;

import com.dorletix.android.renlebex.pojo.UserInfo;

/**
 * Current user's session
 *
 */
public class UserSession {
	
	/**
	 * Judges weather the user is logged in or not.
	 *
	 * @param _context Context
	 * @return True if it is logged in.
	 */
	public static boolean isLoggedIn(Context _context) {
		// Login state comes from OauthChecker, not from the stored uid in this class.
		return OauthChecker.getInstance().checkLogin(_context);
	}

	/**
	 * 获取收藏数量
	 */
	public static String getFavNum() {
		return UserInfo.getUserInfo().getFav_num();
	}

	/**
	 * 是否签到过
	 */
	public static int getSign() {
		return UserInfo.getUserInfo().getSign();
	}

	/**
	 * get current user id.
	 * @return The userId
	 */
	public static String getUserId() {
		return UserInfo.getUserInfo().getUserId();
	}

	/**
	 * get current uid.
	 *
	 * @return The uid
	 */
	public static String getUid() {
		return UserInfo.getUserInfo().getUid();
	}

	/**
	 * get current uid.
	 *
	 * @param _context Context
	 * @return The uid
	 */
	public static String getCurrentUid(Context _context) {
		// The Context is not used; this returns the same value as getUid().
		return UserInfo.getUserInfo().getUid();
	}

	/**
	 * getUserName
	 */
	public static String getUserName(Context _context) {
		// The Context is not used.
		return UserInfo.getUserInfo().getUserName();
	}

	/**
	 * saveUid
	 */
	public static void saveUid(String _uid) {
		UserInfo.getUserInfo().saveUid(_uid);
	}
	/**
	 * saveName
	 */
	public static void saveUserName(String _userName) {
		UserInfo.getUserInfo().saveUserName(_userName);
	}

	/**
	 * 记录是够签到过
	 */
	public static void saveUserSign(int _userSign) {
		UserInfo.getUserInfo().saveUserSign(_userSign);
	}

}
