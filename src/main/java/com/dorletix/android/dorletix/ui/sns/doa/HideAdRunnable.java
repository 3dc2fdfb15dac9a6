package com.dorletix.android.dorletix.ui.sns.doa;

import android.view.View;

/**
 * Hides the header container and clears initialized, so back afterwards finishes the screen
 * instead of leaving select mode.
 */
class HideAdRunnable implements Runnable {

    final ShareDOAPOAListActivity activity;

    HideAdRunnable(ShareDOAPOAListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rfContainer.setVisibility(View.GONE);
        activity.initialized = false;
    }

}
