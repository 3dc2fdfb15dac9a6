/*
 * Stand-in for the push SDK (com.avos.avoscloud, not served by a registry): keeps the channels
 * this device subscribed to and the activity a push of each opens.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushService {
    private static Class<? extends Activity> defaultCallback;
    private static final Map<String, Class<? extends Activity>> channels = new LinkedHashMap<>();

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.put(channel, cls);
    }
}
