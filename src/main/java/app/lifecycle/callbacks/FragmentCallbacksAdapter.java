/*
 * Implements every FragmentCallbacks hook with an empty body, so a subclass overrides only the
 * stages it cares about and the rest do nothing.
 */
package app.lifecycle.callbacks;

import android.support.v4.app.Fragment;

public class FragmentCallbacksAdapter implements FragmentCallbacks
{
  @Override
  public void onCreated(Fragment fragment) {}

  @Override
  public void onDestroyed(Fragment fragment) {}

  @Override
  public void onPaused(Fragment fragment) {}

  @Override
  public void onResumed(Fragment fragment) {}

  @Override
  public void onStarted(Fragment fragment) {}

  @Override
  public void onStopped(Fragment fragment) {}
}
