/*
 * Abstract callback that receives current and total values for progress updates.
 */
package app.im.listener;

public abstract class ProgressCallback {
    public abstract void onUpdate(long current, long total);
}
