package com.twilio.voice;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for Twilio Voice's Call (the Twilio Voice SDK, a calling service, is not served by any
 * registry). No audio is carried: the call connects on the main thread once placed with a token,
 * keeps its mute state and reports its end when disconnected.
 */
public class Call {

    public interface Listener {
        void onConnectFailure(Call call, CallException error);

        void onConnected(Call call);

        void onDisconnected(Call call, CallException error);
    }

    public enum State {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private final Map<String, String> params;
    private State state = State.CONNECTING;
    private boolean muted;

    Call(String accessToken, Map<String, String> params, Listener listener) {
        this.listener = listener;
        this.params = params;
        // Only a null or blank token fails here; the real service also rejects a token whose
        // signature or grants it does not accept.
        final boolean valid = accessToken != null && !accessToken.trim().isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CONNECTING) {
                    return;
                }
                if (valid) {
                    state = State.CONNECTED;
                    Call.this.listener.onConnected(Call.this);
                } else {
                    state = State.DISCONNECTED;
                    Call.this.listener.onConnectFailure(Call.this, new CallException(
                            CallException.EXCEPTION_INVALID_ACCESS_TOKEN, "Invalid Access Token"));
                }
            }
        });
    }

    public State getState() {
        return state;
    }

    /** The "to" and other parameters the call was placed with. */
    public Map<String, String> getParams() {
        return params;
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Call.this, null);
            }
        });
    }
}
