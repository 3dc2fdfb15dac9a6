/*
 * Starts pulses and alpha animations on views. Most methods post a Runnable to the view so the
 * animation starts on the UI thread, and they skip a null view. pulseThenStop schedules a
 * ColorPulse stop through a Handler.
 */
package com.dorletix.android.dorletixBase.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 添加简单View出现的动画类
 */
public class ViewFader {
	/**
	 * 让View背景脉动，duration毫秒后停止
	 * @param color 背景色
	 * @param alpha alpha系数
	 * @param duration 持续时间（毫秒）
	 * @param views View对象集合
	 */
	public static void pulseThenStop(int color, final float alpha,
			final long duration, final View... views) {
		ColorPulse.pulseBackgroundAlpha(color, alpha, views);

		// The Handler binds to the calling thread's Looper, so this needs such a thread, for
		// example the main thread. After duration ms it stops whichever pulse is current at that
		// moment, which is a newer one if another pulse started in between.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ColorPulse.stopPulse(alpha, views);
			}
		}, duration);
	}

	/**
	 * 开启动画线程
	 * @param v View对象
	 * @param anim 动画
	 * @param animListener 动画监听
	 */
	public static void startAnimationWithListener(final View v,
			final Animation anim, final AnimationListenerAdapter animListener) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				v.setAnimation(anim);
				anim.setAnimationListener(animListener);
				anim.startNow();
			}
		};

		// A null view is ignored instead of posted.
		if (v != null) {
			v.post(runnable);
		}
	}

	/**
	 * 控制闪动的效果
	 * @param v View对象
	 */
	public static void blink(final View v) {
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1000);
		// A repeat count of 3 with REVERSE gives four 1-second passes in alternating directions, 4
		// s in all. Unlike the other methods, v must not be null here.
		animation.setRepeatCount(3);
		animation.setRepeatMode(AlphaAnimation.REVERSE);
		v.setAnimation(animation);
		animation.start();
	}

	/**
	 * 淡出效果
	 * @param v View对象
	 */
	public static void fadeOut(final View v) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				AlphaAnimation anim = new AlphaAnimation(1, 0);
				anim.setDuration(200);
				v.setAnimation(anim);

				anim.startNow();
				// Visibility becomes GONE right after the 200 ms animation starts, inside the same
				// Runnable.
				v.setVisibility(View.GONE);
			}
		};

		if (v != null) {
			v.post(runnable);
		}

	}

	/**
	 * 淡入效果
	 * @param v View对象
	 */
	public static void fadeIn(final View v) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(1000);
				v.setAnimation(anim);

				anim.startNow();
				v.setVisibility(View.VISIBLE);
			}
		};

		if (v != null) {
			v.post(runnable);
		}

	}
}
