/*
 * Keeps per-key unread counts in a private SharedPreferences file, reached through a lazily
 * created singleton. Each count is stored under key + "_push_badge", and a missing entry reads as
 * 0. increment reads the stored value, adds to it and writes it back with commit, which writes
 * synchronously.
 */
package app.push.badge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 未读消息数存储
 */
public class BadgeStore {
    /**
     * SP文件名
     */
    private static String PREFS_NAME = "SP_dorletix";

    private static String KEY_SUFFIX = "push_badge";
    private static SharedPreferences prefs;
    private static BadgeStore instance;

    private BadgeStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static BadgeStore getInstance(Context context) {
        if (instance == null) {
            synchronized (BadgeStore.class) {
                if (instance == null) {
                    instance = new BadgeStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void increment(Context context, String key, int count) {
        // For example, key "chat" holding 2 with count 3 stores 5 under "chat_push_badge"; a
        // negative count lowers the value.
        int curr = prefs.getInt(key + "_" + KEY_SUFFIX, 0) + count;
        prefs.edit().putInt(key + "_" + KEY_SUFFIX, curr).commit();
    }

    public int getCount(String key) {
        return prefs.getInt(key + "_" + KEY_SUFFIX, 0);
    }

    public void setCount(String key, int count) {
        prefs.edit().putInt(key + "_" + KEY_SUFFIX, count).commit();
    }
}
