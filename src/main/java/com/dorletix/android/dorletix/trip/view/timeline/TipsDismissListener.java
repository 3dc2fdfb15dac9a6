/*
 * When the navigation guide on the traffic row closes, continues the guide chain with the feature
 * step, passing the stored bible and scenery positions.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;

class TipsDismissListener implements FloatGuideHelper.DismissListener {

    final TipsLayoutListener layoutListener;

    TipsDismissListener(TipsLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss() {
        layoutListener.fragment.scrollAndShowFeature(layoutListener.biblePosition, layoutListener.scenicPosition);
    }
}
