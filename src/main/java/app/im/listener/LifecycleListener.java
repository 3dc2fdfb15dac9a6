/*
 * Two no-argument callbacks, onResume and onPause, with nothing passed along.
 */
package app.im.listener;

/**
 * 前后台状态
 */
public interface LifecycleListener {
    void onResume();

    void onPause();
}
