/*
 * All three callbacks are empty. A subclass can override just onAnimationEnd, for example, without
 * stubbing onAnimationStart and onAnimationRepeat.
 */
package com.dorletix.android.dorletixBase.anim;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks: override only the ones needed.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
