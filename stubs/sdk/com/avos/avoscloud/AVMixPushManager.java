/*
 * Stand-in for the push SDK (com.avos.avoscloud, not served by a registry): the connection to a
 * phone maker's push service (Huawei's HMS), which this machine does not have; it records the
 * request only.
 */
package com.avos.avoscloud;

import android.app.Activity;

public class AVMixPushManager {
    private static boolean hmsRequested;

    public static synchronized void connectHMS(Activity activity) {
        hmsRequested = true;
    }
}
