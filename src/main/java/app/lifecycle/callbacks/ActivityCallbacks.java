/*
 * Declares six hooks, one for each activity lifecycle stage from creation to destruction, and each
 * receives the Activity involved.
 */
package app.lifecycle.callbacks;

import android.app.Activity;

public interface ActivityCallbacks
{
  public abstract void onCreated(Activity activity);

  public abstract void onDestroyed(Activity activity);

  public abstract void onPaused(Activity activity);

  public abstract void onResumed(Activity activity);

  public abstract void onStarted(Activity activity);

  public abstract void onStopped(Activity activity);
}
