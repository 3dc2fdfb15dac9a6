/*
 * Owns the Twilio Voice call in a background service that takes every command as a start intent.
 * An intent with an access token creates the hidden floating window and calls the agent number
 * from preferences. The mute, decline and speaker extras toggle mute, hang up or toggle the
 * speakerphone. The call listener takes and releases audio focus and starts the floating timer. It
 * also posts EventVOIPConnect and EventVoiceFinish for VoiceActivity, and the service stops itself
 * after a failure or disconnect. onDestroy resets audio and hangs up.
 */
package com.dorletix.twilio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsHelper;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.Voice;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class VoiceService extends Service {

	public static final String CONFIG_SWITCHER_NAME = "congig_switcher";

	public static final String AGENT_PHONE_KEY = "voip_agent_phone";

	public static final String EXTRA_MUTE = "mute_tag";

	public static final String EXTRA_DECLINE = "decline_tag";

	public static final String EXTRA_SPEAKER = "speaker_tag";

	private AudioManager audioManager;

	private Call call;

	private boolean muteRequested = false;

	private boolean declineRequested = false;

	private boolean speakerRequested = false;

	private boolean connected = false;

	private AudioFocusRequest focusRequest;

	/**
	 * Set once at construction; each placeCall replaces it with a new listener.
	 */
	Call.Listener callListener = createCallListener();

	private Call.Listener createCallListener() {
		return new Call.Listener() {
			@Override
			public void onConnectFailure(Call call, CallException error) {
				Logger.error("voiceService : onConnectFailure = " + error.toString());
				setAudioFocus(false);
				// connected is cleared before the event is posted, so VoiceActivity does not open
				// the rating screen for a failed call.
				connected = false;
				Toast.makeText(VoiceService.this,
						"呼叫失败(" + error.getErrorCode() + ")",
						Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new EventVoiceFinish(connected));
				stopSelf();
			}

			@Override
			public void onConnected(Call call) {
				Logger.info("voip voiceService : onConnected");
				EventBus.getDefault().post(new EventVOIPConnect());
				setAudioFocus(true);
				// Keeps the connected call so toggleMute and hangUp act on it.
				VoiceService.this.call = call;
				connected = true;
				// Starts the floating window's chronometer at the moment of connection, which the
				// call screen later reuses as its base.
				FloatWindowHelper.startTimer();
			}

			@Override
			public void onDisconnected(Call call, CallException error) {
				if (error != null)
					Logger.error("voiceService : onDisconnected = " + error.toString());
				// The no-network message is shown only when connectivity is gone at disconnect
				// time.
				if (!NetworkUtils.isNetworkAvailable(VoiceService.this)) {
					Toast.makeText(VoiceService.this.getApplication(), "无网络连接，请稍后再试！", Toast.LENGTH_LONG)
							.show();
				}
				setAudioFocus(false);
				FloatWindowHelper.destroy();
				// connected still holds whether onConnected ran, so a dropped call that had
				// connected still opens the rating screen.
				EventBus.getDefault().post(new EventVoiceFinish(connected));
				stopSelf();
			}
		};
	}

	private void placeCall(String accessTokensString) {
		HashMap<String, String > params = new HashMap<>();
		PrefsHelper prefsHelper = PrefsHelper.getInstance(this, CONFIG_SWITCHER_NAME);
		String phone = prefsHelper.getString(AGENT_PHONE_KEY, "");
		// With no stored agent number, a fixed default number is dialled.
		if (TextUtils.isEmpty(phone)) phone = "861000000000";
		Logger.info("voip voiceService : voip_phone = " + phone);
		params.put("to", phone);
		// The call is stored at once so it can be hung up before it connects.
		call = Voice.call(this, accessTokensString, params, (callListener = createCallListener()));
	}

	private void toggleSpeaker() {
		// Each request flips the current speakerphone state rather than setting a value.
		audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
	}

	private void hangUp() {
		// The null check makes repeated calls skip the disconnect. hangUp runs both on decline and
		// in onDestroy, and the second run only destroys the floating window again.
		if (call != null) {
			call.disconnect();
			call = null;
			callListener = null;
		}
		FloatWindowHelper.destroy();
		stopSelf();
	}

	private void toggleMute() {
		if (call != null) {
			boolean mute = !call.isMuted();
			call.mute(mute);
		}
	}

	private void resetAudio() {
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	private void setAudioFocus(boolean setFocus) {
		if (audioManager != null) {
			// Gaining focus requests transient voice-communication focus. On API 26+ it builds an
			// AudioFocusRequest with speech attributes, and on older versions it uses the
			// voice-call stream. Both paths switch the mode to in-communication.
			if (setFocus) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

					AudioAttributes audioAttributes = new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
							.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
							.build();
					focusRequest =
							new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
									.setAudioAttributes(audioAttributes)
									.setAcceptsDelayedFocusGain(true)
									.setOnAudioFocusChangeListener(
											new AudioManager.OnAudioFocusChangeListener() {
												@Override
												public void onAudioFocusChange(int focusChange) {
												}
											})
									.build();
					audioManager.requestAudioFocus(focusRequest);
				} else {
					audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				}
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				// Releasing focus switches the mode away from in-communication and abandons the
				// listener-less legacy focus. On API 26+ it also abandons the stored request and
				// clears it.
				audioManager.requestAudioFocus(null, AudioManager.STREAM_SYSTEM,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				audioManager.setMode(AudioManager.MODE_INVALID);
				audioManager.abandonAudioFocus(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
					audioManager.abandonAudioFocusRequest(focusRequest);
					focusRequest = null;
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		connected = false;
		// Turns the speakerphone off and restores normal mode, whatever state the call left them
		// in.
		resetAudio();
		hangUp();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from the system restarting the service, and nothing is done with it.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String accessToken = intent.getStringExtra(VoiceActivity.EXTRA_ACCESS_TOKEN);
		// Only an intent with a non-empty token creates the floating window and places a call.
		if (!TextUtils.isEmpty(accessToken)) {
			FloatWindowHelper.createFloatWindow(this.getApplication(), new FloatWindowHelper.PermissionCallback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure() {

				}
			});
			placeCall(accessToken);
		}
		// The flags are read fresh from each intent. A plain start intent, like the one
		// VoiceActivity.onCreate sends, leaves all three false and changes nothing.
		muteRequested = intent.getBooleanExtra(EXTRA_MUTE, false);
		declineRequested = intent.getBooleanExtra(EXTRA_DECLINE, false);
		speakerRequested = intent.getBooleanExtra(EXTRA_SPEAKER, false);

		if (muteRequested) {
			toggleMute();
		}
		if (declineRequested) {
			hangUp();
		}
		if (speakerRequested) {
			toggleSpeaker();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
