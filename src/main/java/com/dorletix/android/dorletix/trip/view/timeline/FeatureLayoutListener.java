/*
 * One-shot layout callback for the feature step of the timeline's guide chain. After the fragment
 * scrolls to position, it unregisters itself, finds that row's feature view and anchors the
 * nearby-bible guide to it. FeatureDismissListener then carries nextPosition on to the last step.
 * A missing row or feature view skips straight to scrollAndShowBible.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;

class FeatureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewTreeObserver observer;

    final Integer position;

    final TimeLineDetailFragment fragment;

    final Integer nextPosition;

    FeatureLayoutListener(TimeLineDetailFragment fragment, ViewTreeObserver observer,
        Integer position, Integer nextPosition) {
        this.fragment = fragment;
        this.observer = observer;
        this.position = position;
        this.nextPosition = nextPosition;
    }

    @Override
    public void onGlobalLayout() {
        int sdk = Build.VERSION.SDK_INT;
        // Removes itself before any other work so the guide is shown once; the older method name
        // is used on API 16 and below.
        if (sdk > Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(this);
        } else {
            observer.removeGlobalOnLayoutListener(this);
        }

        final int firstVisiblePosition = fragment.stickyListView.getFirstVisiblePosition();
        // Adapter position minus the first visible position gives the child index; e.g. position
        // 12 with 10 first visible reads child 2.
        final View itemView = fragment.stickyListView.getListChildAt(position.intValue() - firstVisiblePosition);
        if (itemView != null) {
            final View featureView = itemView.findViewById(R.id.timelineFeatureView);
            if (featureView != null) {
                FloatGuideHelper.showNearbyBibleGuide(
                    fragment.getContext(), featureView, new FeatureDismissListener(this));
            } else {
                fragment.scrollAndShowBible(nextPosition);
            }
        } else {
            fragment.scrollAndShowBible(nextPosition);
        }
    }
}
