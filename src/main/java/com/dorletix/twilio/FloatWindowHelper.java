/*
 * Manages one floating window, found by the tag "floatWindow", that shows a call chronometer.
 * createFloatWindow must run first: it builds the window, registers it under the tag and hides it
 * at once. The other methods look the window up by that tag and return quietly when it is absent.
 * startTimer sets the chronometer base when a call connects. Tapping the window reopens
 * VoiceActivity with that base so its timer carries on. destroy stops the chronometer and removes
 * the window.
 */
package com.dorletix.twilio;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

public class FloatWindowHelper {

	/**
	 * 销毁悬浮窗
	 */
	public static void destroy() {
		// Any exception from the lookup, the cast or the destroy is only logged, so tearing down
		// never throws to the caller.
		try {
			IFloatWindow floatWindowManager =
					FloatWindow.get("floatWindow");
			if (floatWindowManager != null) {
				View floatWindow = floatWindowManager.getView();
				if (floatWindow != null) {
					Chronometer chronometer =
							(Chronometer) floatWindow.findViewById(R.id.chronometerFloatWindow);
					chronometer.stop();
					chronometer.setBase(0);
				}
			}
			FloatWindow.destroy("floatWindow");
		} catch (Exception e) {
			Log.i("voip", "floatWindowManager destroy e = " + e.toString());
		}
	}

	/**
	 * Returns 0 when no window or view exists. VoiceActivity treats a base of 0 as a call that has
	 * not connected yet.
	 */
	public static long getChronometerBase() {
		IFloatWindow floatWindowManager =
				FloatWindow.get("floatWindow");
		if (floatWindowManager == null) {
			return 0;
		}
		View floatWindow = floatWindowManager.getView();
		if (floatWindow != null) {
			Chronometer chronometer =
					(Chronometer) floatWindow.findViewById(R.id.chronometerFloatWindow);
			return chronometer.getBase();
		}
		return 0;
	}

	public static void hideFloatWindow() {
		IFloatWindow floatWindowManager =
				FloatWindow.get("floatWindow");
		if (floatWindowManager == null) {
			return;
		}
		floatWindowManager.hide();
	}

	/***
	 * 显示悬浮窗
	 */
	public static void showFloatWindow() {
		IFloatWindow floatWindowManager =
				FloatWindow.get("floatWindow");
		if (floatWindowManager == null) {
			return;
		}
		floatWindowManager.show();
		View floatWindow = floatWindowManager.getView();
		if (floatWindow != null) {
			Chronometer chronometer =
					(Chronometer) floatWindow.findViewById(R.id.chronometerFloatWindow);
			chronometer.setVisibility(View.VISIBLE);
		}
	}

	public interface PermissionCallback {
		void onSuccess();

		void onFailure();
	}

	public static void createFloatWindow(final Application application, final PermissionCallback permissionCallback) {
		View view = LayoutInflater.from(application).inflate(R.layout.float_window, null);
		final Chronometer chronometer = (Chronometer) view.findViewById(R.id.chronometerFloatWindow);

		view.findViewById(R.id.llContainerFloatWindow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current chronometer base so the call screen opens in its connected
				// state with the same start time. A base of 0 makes it fetch a token and start a
				// new call instead.
				VoiceActivity.launch(application, chronometer.getBase());
			}
		});
		try {
			FloatWindow.with(application)   //全局Context，传入ApplicationContext
					.setTag("floatWindow")     //设置标识
					.setView(view)//设置悬浮View
					.setX(ScreenUtils.getScreenWidth(application) - 200)
					.setY(200)
					.setDesktopShow(true)
					.setPermissionListener(new PermissionListener() {
						@Override
						public void onFail() {
							permissionCallback.onFailure();
							Log.i("voip", "failure....permission");
						}

						@Override
						public void onSuccess() {
							permissionCallback.onSuccess();
							Log.i("voip", "success....permission");
						}
					})
					.build();

		} catch (Exception e) {
			// A failure to build the window is reported through the same failure callback that a
			// denied permission uses.
			permissionCallback.onFailure();
			Log.i("voip", "permission e = " + e.toString());
		}

		// The window starts hidden; VoiceActivity shows it only when the call screen pauses.
		FloatWindowHelper.hideFloatWindow();
	}

	/**
	 * 开始计时用timer
	 */
	public static void startTimer() {
		IFloatWindow floatWindowManager =
				FloatWindow.get("floatWindow");
		if (floatWindowManager == null) {
			return;
		}
		View view = floatWindowManager.getView();
		if (view != null) {
			Chronometer chronometer =
					(Chronometer) view.findViewById(R.id.chronometerFloatWindow);
			// Sets the base to the current elapsed realtime, so the displayed time counts from the
			// moment of connection.
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();
		}
	}
}
