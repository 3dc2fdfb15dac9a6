package com.dorletix.android.dorletix.compat;

import android.content.Context;

public class ContextCheck {

    /**
     * Always reports the context as available.
     */
    public static boolean isAvailable(Context context){
        // The context argument is never read, so callers get true even for a null context.
        return true;
    }

}
