/*
 * Connects the activity's back and switch views to its onClick method through debouncing
 * listeners, which ignore rapid repeated taps, and keeps both views so unbind can detach them.
 * Construction throws if either view id is missing from the source view. unbind clears the
 * listeners and references and can run only once.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorletix.android.dorletix.R;

public class TripPoaPlayingActivity_ViewBinding<T extends TripPoaPlayingActivity> implements Unbinder {
  protected T target;

  private View backTitleView;

  private View switchView;

  @UiThread
  public TripPoaPlayingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names this binding in the exception thrown when the id is not found.
    view = Utils.findRequiredView(source, R.id.ivBackTitle, "method 'onClick'");
    backTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSwitch, "method 'onClick'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Removing the listeners releases the anonymous listeners' reference to the activity.
    this.backTitleView.setOnClickListener(null);
    this.backTitleView = null;
    this.switchView.setOnClickListener(null);
    this.switchView = null;

    this.target = null;
  }
}
