/*
 * Lazily built singleton over a private preferences file. Reads go straight to the file, and every
 * write or removal uses commit, so the change is stored before the call returns.
 */
package im.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.ChatConfig;

/**
 * Unsent chat drafts, one per key (own uid and chat id), kept in one SharedPreferences file.
 */
public class DraftStore {

	static SharedPreferences prefs;

	private static DraftStore instance;
	public static final String PREFS_NAME = "IM_DRAFT_STORE";

	public DraftStore() {
		prefs = ChatConfig.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static DraftStore getInstance() {
		if (instance == null) {
			synchronized (DraftStore.class) {
				if (instance == null) {
					instance = new DraftStore();
				}
			}
		}
		return instance;
	}

	public String getDraft(String key) {
		// Returns null when the key has no draft.
		return prefs.getString(key, null);
	}

	public void putDraft(String key, String draft) {
		// commit writes synchronously on the calling thread, unlike apply.
		prefs.edit().putString(key, draft).commit();
	}

	public void removeDraft(String key) {
		prefs.edit().remove(key).commit();
	}
}
