/*
 * When the feature guide closes, moves the guide chain on to its last step at the layout
 * listener's stored next position.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;

class FeatureDismissListener implements FloatGuideHelper.DismissListener {
    final FeatureLayoutListener layoutListener;

    FeatureDismissListener(FeatureLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss() {
        layoutListener.fragment.scrollAndShowBible(layoutListener.nextPosition);
    }
}
