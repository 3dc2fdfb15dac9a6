/*
 * Animates view background colors from AsyncTasks. Each task loops every 38 ms, computes an alpha
 * from a time-based curve, and hands the color to publishProgress so the views are repainted on
 * the UI thread. Only the pulse task is held in a static field, so starting a pulse first cancels
 * the previous one, and stopPulse cancels the current one. The pulse also writes each color it
 * shows into the static color, which fadeOutBackground uses as its starting color.
 */
package com.dorletix.android.dorletixBase.anim;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.util.Date;

/**
 * 动画效果类，View背景色的脉动与渐隐动画
 */
public class ColorPulse {
	/**
	 * Written from the pulse's worker thread on every step and read by fadeOutBackground.
	 */
	private static int color;//View的颜色
	private static AsyncTask<Void, Integer, Void> task;//异步线程实现，操作alpha值
	private static boolean stopped;//任务是否停止的标志

	/**
	 * 执行异步线程
	 * @param task AsyncTask对象
	 * @param params 传入的参数
	 */
	@SafeVarargs
	private static <Params, Progress, Result> void executeTask(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		// On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool keeps
		// a looping task from holding up other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

	/**
	 * Returns 0..1 within cycle itrCycles, where each cycle lasts speed whole seconds. The first
	 * third rises along a sine from 0 to 1, and the rest falls from 1 to 0 along a squared sine.
	 * With 1000 ms and itrCycles 3, the curve rises from 2.0 to 2.333 s and falls from 2.333 to
	 * 3.0 s; times outside that cycle give 0.
	 */
	private static double pulseCurve(long elapsedMillis, int itrCycles,
			int cycleSpeedMillis) {
		float time = (float) elapsedMillis / 1000; // Seconds
		// Integer seconds, so values under 1000 truncate to 0. That empties both windows and the
		// curve stays 0.
		int speed = (int) ((float) cycleSpeedMillis / 1000);
		float startUpTime = (itrCycles - 1) * speed;
		float startUpEndTime = (itrCycles - .6666666f) * speed;
		float movementTime = (itrCycles - .6666666f) * speed;
		float endTime = itrCycles * speed;// seconds

		if (time >= startUpTime && time < startUpEndTime) {
			// 第一段：正弦上升
			float halfCycleTime = (3.1415f / (speed * .33333334f));
			time -= startUpTime;
			double waveHeight = .5;
			double y = waveHeight + waveHeight
					* Math.sin(halfCycleTime * (time - speed * .16666667f));
			return y;
		} else if (time >= movementTime && time < endTime) {
			// 第二段：正弦曲线的平方
			float halfCycleTime = (3.1415f / (speed * .6666666f));
			// Offset from the cycle start, not from movementTime. For speed 1 the phase runs from
			// -3pi/2 at t=0.333 to -pi/2 at t=1, so y falls from 1 to 0 before squaring.
			time -= startUpTime;
			double waveHeight = .5;
			double y = waveHeight + waveHeight
					* Math.sin(halfCycleTime * (time - speed * 1.3333334f));
			return y * y;
		} else {
			return 0;
		}
	}

	/**
	 * Gives 0.5+0.5cos(3t), with t in seconds taken from the millisecond argument. The result is 1
	 * at 0 ms and 0 near 1047 ms, where 3t equals pi.
	 */
	private static double cosWave(long seconds) {
		float amplitude = .50f;
		float speed = 3f;
		float time = (float) (seconds * speed / 1000);
		float waveHeight = amplitude;
		double y = waveHeight + amplitude * Math.cos((time));
		return y;

	}

	/**
	 * The same wave using sine, so it starts at 0.5 at 0 ms.
	 */
	private static double sinWave(long millis) {
		float amplitude = .50f;
		float speed = 3f;
		float time = (float) (millis * speed / 1000);
		float waveHeight = amplitude;
		double y = waveHeight + amplitude * Math.sin((time));
		return y;

	}

	public static int withAlpha(int color, int alpha) {
		if (alpha < 0 || alpha > 255) {
			throw new IllegalArgumentException(
					"alpha must be between 0 and 255.");
		}
		// & binds tighter than |, so the RGB bits are kept and the new alpha fills the top byte:
		// withAlpha(0xFF336699, 128) gives 0x80336699.
		return color & 0x00ffffff | (alpha << 24);
	}

	/**
	 * 控制View中的组件的alpha
	 * @param baseColor 原有的背景色
	 * @param finalAlphaMultiplier 控制alpha效果
	 * @param views View对象集合
	 */
	public static void pulseBackgroundAlpha(int baseColor,
			float finalAlphaMultiplier, View... views) {
		// Cancels the task held in the static field before replacing it, so only one pulse runs at
		// a time.
		stopPulse(finalAlphaMultiplier, views);

		final View[] finalViews = views;
		final int finalBaseColor = baseColor;
		final float finalFinalAlphaMultiplier = finalAlphaMultiplier;

		final long startTime = new Date().getTime();

		task = new AsyncTask<Void, Integer, Void>() {
			private int pulseBaseline = 1;
			private int pulseSpeed = 1000;
			public boolean stopped = false;

			@Override
			protected Void doInBackground(Void... params) {
				// The qualified name reads the class flag, not the task's own stopped field
				// declared above.
				while (!isCancelled() && !ColorPulse.stopped) {
					long timeSinceStart = new Date().getTime() - startTime;
					// Moves pulseBaseline to the cycle that contains the current time. After 1.2 s
					// with 1000 ms cycles it becomes 2, so pulseCurve evaluates 1.0 to 2.0 s.
					if (timeSinceStart > pulseBaseline * pulseSpeed) {
						stopped = true;
					}

					if (stopped) {
						pulseBaseline++;
						stopped = false;
					}

					float veracity = 0.618f;
					double modPulseFreq = 38;
					// Maps the 0..1 curve to 0.382..1.0, so alpha runs from 97 to 255 before the
					// multiplier. A multiplier above 1 can push it past 255, and withAlpha then
					// throws IllegalArgumentException.
					int alpha = (int) ((pulseCurve(timeSinceStart,
							pulseBaseline, pulseSpeed) * veracity + 0.382f) * 255);
					int pulseColor = withAlpha(finalBaseColor,
							(int) (alpha * finalFinalAlphaMultiplier));
					color = pulseColor;

					publishProgress(pulseColor);
					try {
						// cancel(true) interrupts this sleep. The exception is printed, and the
						// loop then ends because isCancelled is true.
						Thread.sleep((int) modPulseFreq);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// Runs on the UI thread; null entries in the varargs array are skipped.
				for (View v : finalViews) {
					if (v != null) {
						v.setBackgroundColor(values[0]);
					}
				}
			}
		};
		executeTask(task, new Void[0]);
	}

	public static void pulseBackground(int baseColor, View... views) {
		pulseBackgroundAlpha(baseColor, 1, views);
	}

	private static void fadeOutBackground(float finalAlphaMultiplier,
			View... views) {
		final View[] finalViews = views;
		final float finalFinalAlphaMultiplier = finalAlphaMultiplier;
		final long startTime = new Date().getTime();

		AsyncTask<Void, Integer, Void> tokenFadeTask = new AsyncTask<Void, Integer, Void>() {
			private int pulseBaseline = 1;
			private int pulseSpeed = 4000;
			public boolean stopped = false;

			@Override
			protected Void doInBackground(Void... params) {
				while (!isCancelled()) {
					long timeSinceStart = new Date().getTime() - startTime;
					double alpha = 0;
					double veracity = 1;

					// Fades from the last pulse color, with alpha following cosWave from 255 times
					// the multiplier down toward 0.
					alpha = ((veracity * cosWave(timeSinceStart)) * 255);
					alpha *= finalFinalAlphaMultiplier * 1;

					int pulseColor = withAlpha(color, (int) alpha);
					// alpha过低时直接设为透明并结束
					if ((int) alpha < ((255 * .038)) * 1) {
						publishProgress(0);
						cancel(true);
						return null;
					}

					publishProgress(pulseColor, (int) alpha);

					try {
						Thread.sleep(38);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

				for (View v : finalViews) {
					if (v != null) {
						v.setBackgroundColor(values[0]);
					}
				}
			}
		};

		executeTask(tokenFadeTask, new Void[0]);
	}

	public static void fadeColorOnView(final View view, final int color) {
		final long startTime = new Date().getTime();

		AsyncTask<Void, Integer, Void> tokenFadeTask = new AsyncTask<Void, Integer, Void>() {
			private int pulseBaseline = 1;
			private int pulseSpeed = 4000;
			public boolean stopped = false;

			@Override
			protected Void doInBackground(Void... params) {
				while (!isCancelled()) {
					long timeSinceStart = new Date().getTime() - startTime;
					double alpha = 0;

					// Starts at the color's own alpha and fades along cosWave. A color whose alpha
					// is already below 10 ends on the first pass.
					alpha = (cosWave(timeSinceStart) * Color.alpha(color));

					int pulseColor = withAlpha(color, (int) alpha);
					// alpha过低时直接设为透明并结束
					if ((int) alpha < ((255 * .038)) * 1) {
						publishProgress(Color.TRANSPARENT);
						cancel(true);
						return null;
					}

					publishProgress(pulseColor, (int) alpha);

					try {
						Thread.sleep(38);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

				view.setBackgroundColor(values[0]);
			}
		};

		executeTask(tokenFadeTask, new Void[0]);
	}

	/**
	 * 手动打断动画线程
	 * @param finalAlphaMultiplier alpha系数（未使用）
	 * @param views 操作的View集合（未使用）
	 */
	public static void stopPulse(float finalAlphaMultiplier, View... views) {
		// Only the pulse task is tracked, so fade tasks run until their own alpha cutoff.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
