package com.twilio.voice;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Twilio Voice's Voice entry point (the Twilio Voice SDK is not served by any
 * registry): places a stand-in {@link Call}; every call placed is kept in {@link #calls}.
 */
public class Voice {
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public static Call call(Context context, String accessToken, Map<String, String> params, Call.Listener listener) {
        Call call = new Call(accessToken, params, listener);
        calls.add(call);
        return call;
    }
}
