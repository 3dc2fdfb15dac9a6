/*
 * Builds view transitions. The four load methods inflate push animations from resource ids. The
 * slide methods build property animators that shift translationY by a view's measured height.
 * slideSwap and slideSwapUp pair an outgoing slide with an incoming one and play both at once, so
 * one view takes another's place in the same space. Views must already be measured, since a height
 * of 0 gives a slide of 0 pixels.
 */
package com.dorletix.android.dorletixBase.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.dorletix.android.dorletixBase.res.AnimRes;

/**
 * 动画类，包括加载推入推出动画和视图上下滑动切换动画
 */
public class AnimUtils {
	public static Animation loadPushOutDown(Context context) {
		return AnimationUtils.loadAnimation(context,
				AnimRes.action_push_out_down);
	}

	public static Animation loadPushInUp(Context context) {
		return AnimationUtils
				.loadAnimation(context, AnimRes.action_push_in_up);

	}

	public static Animation loadPushOutUp(Context context) {
		return AnimationUtils.loadAnimation(context,
				AnimRes.action_push_out_up);
	}

	public static Animation loadPushInDown(Context context) {
		return AnimationUtils.loadAnimation(context,
				AnimRes.action_push_in_down);
	}

	/**
	 * Shared length in milliseconds. An AnimatorSet's own duration overrides its children's, so
	 * every set here runs 500 ms.
	 */
	private static final int DURATION = 500;

	/**
	 * vout moves from 0 down to +height while vin moves from -height down to 0, so both appear to
	 * travel downward together. The caller must start the returned animator.
	 */
	public static Animator slideSwap(View vin, View vout) {
		Animator a = slideOutToBottom(vout);

		Animator b = slideInFromTop(vin);

		AnimatorSet s = new AnimatorSet();
		s.setInterpolator(new DecelerateInterpolator());
		s.setDuration(DURATION);
		s.playTogether(a, b);
		return s;
	}

	public static Animator slideInFromTop(View v) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", -v.getMeasuredHeight(),
                0);
		// Wrapping the single animator in a set lets the decelerate interpolator and the set's
		// duration apply to it.
		AnimatorSet s=new AnimatorSet();

		s.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(DURATION);
		s.setDuration(DURATION);
		s.playTogether(anim);
		return s;
	}

	private static Animator slideOutToBottom(View v) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", 0, v.getMeasuredHeight());
		anim.setDuration(DURATION);
		return anim;
	}

	/**
	 * Mirror of slideSwap: vout rises to -height while vin rises from +height to 0.
	 */
	public static Animator slideSwapUp(View vin, View vout) {

        Animator a = slideOutToTop(vout);
		Animator b = slideInFromBottom(vin);

		AnimatorSet s = new AnimatorSet();
		s.setDuration(DURATION);
		s.setInterpolator(new DecelerateInterpolator());
		s.playTogether(a, b);
		return s;
	}

	private static Animator slideInFromBottom(View v) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", v.getMeasuredHeight(), 0);
		AnimatorSet s=new AnimatorSet();
		s.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(DURATION);
		s.setDuration(DURATION);
		s.playTogether(anim);
		return s;
	}

	private static Animator slideOutToTop(View v) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", 0, -v.getMeasuredHeight());
		anim.setDuration(DURATION);
		return anim;
	}

}
