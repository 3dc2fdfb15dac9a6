/*
 * Holds one SlidingUpPanelLayout panel state, which can be read through the getter and replaced
 * through the setter.
 */
package com.dorletix.android.dorletix.event;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * PanelStateEvent
 *
 */
public class PanelStateEvent {
    /**
     * This field is package-private rather than private, so other classes in this package can also
     * reach it directly.
     */
    SlidingUpPanelLayout.PanelState panelState;

    public PanelStateEvent(SlidingUpPanelLayout.PanelState panelState) {
        this.panelState = panelState;
    }

    public SlidingUpPanelLayout.PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
        this.panelState = panelState;
    }
}
