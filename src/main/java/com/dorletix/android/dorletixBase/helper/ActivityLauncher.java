/*
 * Static shortcuts that build an explicit Intent for an activity class from the given context, may
 * copy a Bundle into its extras, and start the activity either plainly or for a result.
 */
package com.dorletix.android.dorletixBase.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {
    public static void startActivity(Context context, Intent it) {
        context.startActivity(it);
    }

    public static void launchActivity(Context context, Class activityClass) {
        Intent it = new Intent(context, activityClass);
        context.startActivity(it);
    }

    public static void launchActivityWithBundle(Context context, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * reqId comes back to the calling activity's onActivityResult, where it tells which launch the
     * result belongs to.
     */
    public static void launchActivityForResult(Activity activity, Class activityClass, int reqId) {
        Intent it = new Intent(activity, activityClass);
        activity.startActivityForResult(it, reqId);
    }

    /**
     * putExtras copies the bundle's entries into the intent before the activity is started.
     */
    public static void launchActivityForResultWithBundle(Activity activity, Class activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
