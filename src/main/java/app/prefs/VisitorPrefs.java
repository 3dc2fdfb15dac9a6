/*
 * Keeps visitor flags and a counter in the "rec_visitor" preferences. Each value is read and
 * written through a static pair of methods that look up the PrefsHelper afresh on every call.
 */
package app.prefs;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsHelper;

/**
 * Stores visitor flags and counters in the "rec_visitor" preferences.
 *
 * 
 */
public class VisitorPrefs {
	private static final String VISITOR_PREFS = "rec_visitor";
	private static PrefsHelper getPrefs(Context _context) {
		return PrefsHelper.getInstance(_context, VISITOR_PREFS);
	}
	
	/**
	 * Keys are plain strings in the rec_visitor file; renaming one makes the value stored under
	 * the old key unreachable.
	 */
	private static final String KEY_NAVIGATION = "Navigation";
	private static final String KEY_QUESTION_POPUP = "QuestionPopWindow";
	private static final String KEY_BIND_EMAIL_COUNT="show_bindemail_count";//绑定邮箱提醒框出现的次数
	private static final String KEY_TRIP_TALENT = "tripTalent";//talent
	private static final String KEY_TRIP_DEMO = "tripDemo";//demo
	private static final String KEY_TIMELINE_NOW = "TIMELINE_NOW";
	
	public static boolean isNavigationShown(Context _context) {
		// Defaults to true when the key was never written. The question popup, trip demo and trip
		// talent flags use the same default, so each reads true until its setter stores a value.
		return getPrefs(_context).getBoolean(KEY_NAVIGATION, true);
	}
	public static boolean isQuestionPopShown(Context _context){
		return getPrefs(_context).getBoolean(KEY_QUESTION_POPUP, true);
	}
	/**
	 *绑定邮箱弹出框出现过的次数
	 */
	public static int getBindEmailCount(Context _context){
		// Returns 0 until setBindEmailCount stores a count. No increment method exists here, so
		// callers read, add and write the value themselves.
		return getPrefs(_context).getInt(KEY_BIND_EMAIL_COUNT, 0);
	}
	public static boolean isTripDemoShown(Context _context){
		return getPrefs(_context).getBoolean(KEY_TRIP_DEMO, true);
	}
	public static boolean isTripTalentShown(Context _context){
		return getPrefs(_context).getBoolean(KEY_TRIP_TALENT, true);
	}
	
	public static void setTripDemoShown(Context _context,boolean tripDemoShown){
		getPrefs(_context).putBoolean(KEY_TRIP_DEMO, tripDemoShown);
	}
	public static void setNavigationShown(Context _context, boolean navShown){
		getPrefs(_context).putBoolean(KEY_NAVIGATION, navShown);
	}
	public static void setQuestionPopShown(Context _context,boolean questionShown){
		getPrefs(_context).putBoolean(KEY_QUESTION_POPUP, questionShown);
	}
	public static void setBindEmailCount(Context _context,int count){
		getPrefs(_context).putInt(KEY_BIND_EMAIL_COUNT, count);
	}
	public static void setTripTalentShown(Context _context,boolean tripTalentShown){
		getPrefs(_context).putBoolean(KEY_TRIP_TALENT, tripTalentShown);
	}

	public static boolean isTimelineNow(Context _context) {
		// Unlike the other flags, this one defaults to false when it was never written.
		return getPrefs(_context).getBoolean(KEY_TIMELINE_NOW, false);
	}

	public static void setTimelineNow(Context _context, boolean timelineNow) {
		getPrefs(_context).putBoolean(KEY_TIMELINE_NOW, timelineNow);
	}

}
