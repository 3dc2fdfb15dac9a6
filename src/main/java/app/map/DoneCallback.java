/*
 * Callback run once after an asynchronous map step completes.
 */
package app.map;

/**
 * Run once an asynchronous map step (such as loading an image map) has finished.
 */
public interface DoneCallback {
    void onDone();
}
