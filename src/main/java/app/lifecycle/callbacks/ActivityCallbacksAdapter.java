/*
 * Implements every ActivityCallbacks hook with an empty body, so a subclass overrides only the
 * stages it needs and the rest do nothing.
 */
package app.lifecycle.callbacks;

import android.app.Activity;

public class ActivityCallbacksAdapter implements ActivityCallbacks
{
  @Override
  public void onCreated(Activity activity) {}

  @Override
  public void onDestroyed(Activity activity) {}

  @Override
  public void onPaused(Activity activity) {}

  @Override
  public void onResumed(Activity activity) {}

  @Override
  public void onStarted(Activity activity) {}

  @Override
  public void onStopped(Activity activity) {}
}
