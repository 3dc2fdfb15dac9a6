/*
 * Shows the call screen for an outgoing VoIP call. It drives VoiceService through start intents
 * and reacts to its EventBus events. Launched with a base time of 0, it shows the waiting state,
 * fetches an access token over HTTP and starts the service with it, and the service places the
 * call. Launched with a non-zero base, from a tap on the floating window, it shows the running
 * timer from that base. The floating window is shown while this screen is paused and hidden on
 * resume. A finish event closes the screen and opens the rating screen when the call had
 * connected.
 */
package com.dorletix.twilio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class VoiceActivity extends BaseActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "voip";

	public static final String EXTRA_BASE_TIME = "base_time";

	public static final String EXTRA_ACCESS_TOKEN = "access_token";

	private static final String ACCESS_TOKEN_URL = "https://api.voice-demo.example/i/twilio/accessToken";

	private TextView statusText;

	private TextView callingText;

	private ImageView hiddenButton;

	private Chronometer callTimer;

	private CheckBox silentCheckBox;

	private CheckBox declineCheckBox;

	private CheckBox handFreeCheckBox;

	private boolean declined = false;

	/**
	 * A base of 0 starts the timer from now. Any other base is an earlier elapsedRealtime value,
	 * so a base taken 60 s ago makes the timer show 01:00 at once.
	 */
	private void showConnected(long baseTime) {
		hiddenButton.setVisibility(View.VISIBLE);
		callTimer.setVisibility(View.VISIBLE);
		callingText.setVisibility(View.GONE);
		statusText.setText("已接通");
		if (baseTime == 0) {
			callTimer.setBase(SystemClock.elapsedRealtime());
		} else {
			callTimer.setBase(baseTime);
		}
		callTimer.start();
	}

	private void showConnecting() {
		hiddenButton.setVisibility(View.INVISIBLE);
		callTimer.setVisibility(View.GONE);
		callingText.setVisibility(View.VISIBLE);
		statusText.setText("等待接通...");
	}

	public static void launch(Context context, long baseTime) {
		Intent intent = new Intent(context, VoiceActivity.class);
		intent.putExtra(EXTRA_BASE_TIME, baseTime);
		// The floating window calls this with the Application context, and starting an activity
		// from a non-activity context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * On success the token is passed to VoiceService, which places the call. On failure the error
	 * message is shown and the screen closes.
	 */
	private void requestAccessToken() {
		Ion.with(this)
				.load(ACCESS_TOKEN_URL + "?identity=alice")
				.asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String token) {
						if (e == null) {
							Logger.info(TAG + " Access token received");
							Intent intent = new Intent(VoiceActivity.this, VoiceService.class);
							intent.putExtra(EXTRA_ACCESS_TOKEN, token);
							startService(intent);
						} else {
							Toast.makeText(VoiceActivity.this, e.getMessage(), Toast.LENGTH_LONG)
									.show();
							finish();
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent intent = new Intent(this, VoiceService.class);
		int id = buttonView.getId();
		if (id == R.id.cbSilent) {
			intent.putExtra(VoiceService.EXTRA_MUTE, true);
			startService(intent);
		} else if (id == R.id.cbDecline) {
			intent.putExtra(VoiceService.EXTRA_DECLINE, true);
			startService(intent);
			// hide the float window when this screen is destroyed
			declined = true;
			finish();
		} else if (id == R.id.cbHandFree) {
			intent.putExtra(VoiceService.EXTRA_SPEAKER, true);
			startService(intent);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);

		EventBus.getDefault().register(this);

		statusText = (TextView) findViewById(R.id.tv_voip_show_status);
		callingText = (TextView) findViewById(R.id.tv_voip_calling);
		hiddenButton = (ImageView) findViewById(R.id.tv_voip_hidden);
		hiddenButton.setOnClickListener(this);
		callTimer = (Chronometer) findViewById(R.id.tv_voip_chronometer);
		silentCheckBox = (CheckBox) findViewById(R.id.cbSilent);
		declineCheckBox = (CheckBox) findViewById(R.id.cbDecline);
		handFreeCheckBox = (CheckBox) findViewById(R.id.cbHandFree);

		silentCheckBox.setOnCheckedChangeListener(this);
		declineCheckBox.setOnCheckedChangeListener(this);
		handFreeCheckBox.setOnCheckedChangeListener(this);

		// A missing extra reads as 0, which is the same as a call that has not connected.
		long baseTime = getIntent().getLongExtra(EXTRA_BASE_TIME, 0);
		if (baseTime == 0) {
			showConnecting();
			requestAccessToken();
		} else {
			showConnected(baseTime);
		}
		// This start carries no extras, so the service does nothing with it beyond being started.
		startService(new Intent(this, VoiceService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish() passes through onPause, which shows the floating window again. Hiding it here
		// keeps it off screen after a declined or finished call.
		if (declined) {
			FloatWindowHelper.hideFloatWindow();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 呼叫结束事件，如果是已经接通，则弹出评价页面
	 */
	public void onEvent(EventVoiceFinish voiceFinish) {
		// EventBus calls this by the onEvent name and the event type. Only a call that reached
		// onConnected opens the rating screen.
		if (voiceFinish.isConnected()) {
			startActivity(new Intent(this, ExamineActivity.class));
		}
		declined = true;
		FloatWindowHelper.hideFloatWindow();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hides the floating window when a new launch reaches this existing instance.
		FloatWindowHelper.hideFloatWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shows the floating window while the screen is in the background, so the call timer stays
		// visible.
		FloatWindowHelper.showFloatWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowHelper.hideFloatWindow();
	}

	/**
	 * 通话接通后显示计时
	 */
	public void onEvent(EventVOIPConnect voipConnect) {
		// Passing 0 starts the on-screen timer at the moment of connection.
		showConnected(0);
	}
}
