/*
 * Holds the chat constants and process-wide state; init must run before
 * ChatManager.isClosedByClient, which reads appContext.
 */
package app.chat;

import android.app.Application;
import android.content.Context;

public class ChatConfig {
    public ChatConfig() {
    }

    public static final int PAGE_SIZE = 10;
    public static final int LIST_LIMIT = 30;
    public static final String SESSION_TYPE_KEY = "SESSION_TYPE";
    public static final String SESSION_CLOSE_KEY = "SESSION_CLOSE";
    public static final int BUFFER_SIZE = 512;
    public static final int TIMEOUT_MS = 30000;
    public static String host;
    public static boolean enabled = true;
    public static Context appContext;

    /**
     * Keeps the application context rather than the passed object, so the stored context lives as
     * long as the process.
     */
    public static void init(Application context) {
        appContext = context.getApplicationContext();
    }
}
