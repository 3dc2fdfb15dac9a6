/*
 * Start, progress and finish take untyped varargs, so the loader and the listener must agree on
 * what each argument means.
 */
package com.dorletix.android.dorletixBase.load;

/**
 * Hears the stages of a background load; a listener that allows it may ask for the load again.
 */
public interface LoadListener {

    void onLoadStart(Object... objects);

    void onLoadProgress(Object... objects);

    void onLoadFinished(Object... data);

    boolean isRetryEnabled();

    void onLoadRetry();
}
