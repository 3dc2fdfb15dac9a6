/*
 * Stores long values under caller-chosen keys in its own private SharedPreferences file. It uses
 * the same lazily created singleton and shared static editor as ImStateStore.
 */
package im.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.ChatConfig;

public class MessageStore {

	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;
	
	private static MessageStore instance;
	public static final String PREFS_NAME ="MAX_MESSAGE_STORE";
	
	public MessageStore() {
		prefs = ChatConfig.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static MessageStore getInstance() {
		if (instance == null) {
			synchronized (MessageStore.class) {
				if (instance == null) {
					instance = new MessageStore();
				}
			}
		}
		return instance;
	}
	
	
	public long getLong(String key){
		// Appending "" turns a null key into the text null, and a missing key reads as 0.
		return prefs.getLong(key+"", 0);
	}
	
	public void putLong(String key,long value){
		editor.putLong(key+"", value).commit();
	}
}
