/*
 * Layout callback for the first step of the guide chain: it anchors the smart navigation guide to
 * the traffic row's content view once that row is laid out. On dismiss, TipsDismissListener passes
 * the bible and scenery positions to the fragment's feature step; a row without that content view
 * goes there directly.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;

class TipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Integer position;

    final ViewTreeObserver observer;

    final Integer biblePosition;

    final Integer scenicPosition;

    final TimeLineDetailFragment fragment;

    TipsLayoutListener(TimeLineDetailFragment fragment, Integer position, ViewTreeObserver observer,
        Integer biblePosition, Integer scenicPosition) {
        this.fragment = fragment;
        this.position = position;
        this.observer = observer;
        this.biblePosition = biblePosition;
        this.scenicPosition = scenicPosition;
    }

    @Override
    public void onGlobalLayout() {
        final int firstVisiblePosition = fragment.stickyListView.getFirstVisiblePosition();
        final View view = fragment.stickyListView.getListChildAt(position.intValue() - firstVisiblePosition);
        // Unregisters only once the row exists; while it is not yet a visible child, the listener
        // stays and tries again on the next layout pass.
        if (view != null) {
            final View contentView = view.findViewById(R.id.llConvertView);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(this);
            } else {
                observer.removeGlobalOnLayoutListener(this);
            }
            if (contentView != null) {
                final Activity activity = fragment.getActivity();
                FloatGuideHelper.showSmartNavigationGuide(
                    activity,
                    contentView,
                    new TipsDismissListener(this));
            } else {
                fragment.scrollAndShowFeature(biblePosition, scenicPosition);
            }
        }
    }
}
