/*
 * Keeps the Application in a static field so code without its own Context can reach one. init must
 * run before getContext, which otherwise throws.
 */
package com.dorletix.android.dorletix.global;

import android.app.Application;
import android.content.Context;

public class GlobalContext {
    private static Application application = null;

    public static Context getContext() {
        if (application == null) {
            throw new NullPointerException("MGlobalContext == null. Please init first");
        }
        return application;
    }

    public static void init(Application application) {
        GlobalContext.application = application;
    }
}
