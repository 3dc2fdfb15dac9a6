/*
 * Declares six hooks, one for each fragment lifecycle stage from creation to destruction, and each
 * receives the support-library Fragment involved.
 */
package app.lifecycle.callbacks;

import android.support.v4.app.Fragment;

public interface FragmentCallbacks
{
  public abstract void onCreated(Fragment fragment);

  public abstract void onDestroyed(Fragment fragment);

  public abstract void onPaused(Fragment fragment);

  public abstract void onResumed(Fragment fragment);

  public abstract void onStarted(Fragment fragment);

  public abstract void onStopped(Fragment fragment);
}
