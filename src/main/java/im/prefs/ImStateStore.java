/*
 * Persists per-account IM sync markers and an IM-enabled flag in a private SharedPreferences file.
 * Each key is the current OAuth uid followed by a fixed suffix, so accounts on one device keep
 * separate values. Reads return 0 or false when nothing is stored for the current uid, and writes
 * use commit, which writes synchronously.
 */
package im.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.ChatConfig;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.packets.AuthConfig;

public class ImStateStore {

	public static final String PREFS_FILE = "FILE_NAME_IMSTATE";
	public static final String KEY_MESSAGE_STATE = "KEY_IMMESSAGESTATE";
	public static final String KEY_CHAT_LIST_STATE = "KEY_IMCHATLISTSTATE";
	public static final String KEY_UNREAD_STATE = "KEY_IMUNREADSTATE";
	public static final String KEY_IM_USE = "KEY_IMUSE";
	
	/**
	 * These are static and assigned by the constructor, so every instance shares them.
	 * ChatConfig.appContext must be set before getInstance first runs.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;
	
	private static ImStateStore instance;
	
	public ImStateStore() {
		prefs = ChatConfig.appContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static ImStateStore getInstance() {
		if (instance == null) {
			synchronized (ImStateStore.class) {
				if (instance == null) {
					instance = new ImStateStore();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Removes every key in the file, for all accounts, not just the current uid.
	 */
	public void clear(){
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 获取最新chatlist_state 值
	 */
	public long getChatListState(){
		Logger.debug("当前的openid == %s",AuthConfig.getInstance().getOauthUid());
		// Example: with uid u1 the key read is u1KEY_IMCHATLISTSTATE. If the uid changes between a
		// set and a get, the get reads a different account's value.
		return prefs.getLong(AuthConfig.getInstance().getOauthUid()+KEY_CHAT_LIST_STATE, 0);
	}
	
	/**
	 * 获取最新message_state 值
	 */
	public long getMessageState(){
		return prefs.getLong(AuthConfig.getInstance().getOauthUid()+KEY_MESSAGE_STATE, 0);
	}
	
	/**
	 * 获取最新未读消息数  值
	 */
	public long getUnreadState(){
		return prefs.getLong(AuthConfig.getInstance().getOauthUid()+KEY_UNREAD_STATE, 0);
	}
	
	/**
	 * 获取是否使用im
	 */
	public boolean isImUse(){
		return prefs.getBoolean(AuthConfig.getInstance().getOauthUid()+KEY_IM_USE, false);
	}
	
	/**
	 * 保存最新的 chatlist_state
	 */
	public void setChatListState(long chatlistState){
		editor.putLong(AuthConfig.getInstance().getOauthUid()+KEY_CHAT_LIST_STATE, chatlistState).commit();
	}
	
	/**
	 * 保存最新的 message_state
	 */
	public void setMessageState(long messageState){
		editor.putLong(AuthConfig.getInstance().getOauthUid()+KEY_MESSAGE_STATE, messageState).commit();
	}
	
	/**
	 * 保存最新的 unread_state
	 */
	public void setUnreadState(long unreadState){
		editor.putLong(AuthConfig.getInstance().getOauthUid()+KEY_UNREAD_STATE, unreadState).commit();
	}
	
	/**
	 * 保存是否使用IM
	 */
	public void setImUse(boolean isImUse){
		editor.putBoolean(AuthConfig.getInstance().getOauthUid()+KEY_IM_USE, isImUse).commit();
	}
}
