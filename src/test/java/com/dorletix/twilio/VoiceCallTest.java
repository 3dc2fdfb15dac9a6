package com.dorletix.twilio;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorletix.stubs.server.ApiServer;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.twilio.voice.Call;
import com.twilio.voice.Voice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling an advisor: the call screen fetches a voice token from the API stand-in, the voice
 * service places the call with it, the call connects, and hanging up ends it; a call that was
 * answered asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        app = RuntimeEnvironment.getApplication();
        Voice.calls.clear();
        // the token service's host resolves to the stand-in, as the host's DNS would point it
        final Uri api = Uri.parse(server.baseUrl());
        Ion.getDefault(app).configure().setAsyncHttpRequestFactory((uri, method, headers) ->
                new AsyncHttpRequest("api.voice-demo.example".equals(uri.getHost())
                        ? uri.buildUpon().scheme("http").encodedAuthority(api.getEncodedAuthority()).build()
                        : uri, method, headers));
    }

    /** Runs the next start command the screen sent to VoiceService, as Android would. */
    private Intent runNextServiceCommand(VoiceServiceHolder holder) {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent = shadowApp.getNextStartedService();
        if (intent != null) {
            holder.service.onStartCommand(intent, 0, 1);
        }
        return intent;
    }

    static class VoiceServiceHolder {
        VoiceService service;
    }

    private ActivityController<VoiceActivity> startCall(VoiceServiceHolder holder) {
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class,
                new Intent(app, VoiceActivity.class)).setup();
        holder.service = Robolectric.buildService(VoiceService.class).create().get();
        // the first command only keeps the service started
        ApiTestRig.await(() -> {
            Intent next;
            while ((next = runNextServiceCommand(holder)) != null) {
                if (next.hasExtra(VoiceActivity.EXTRA_ACCESS_TOKEN)) {
                    return true;
                }
            }
            return false;
        });
        return controller;
    }

    @Test
    public void callsConnectsAndAnAnsweredCallAsksForARating() {
        VoiceServiceHolder holder = new VoiceServiceHolder();
        ActivityController<VoiceActivity> controller = startCall(holder);
        VoiceActivity activity = controller.get();

        assertEquals(1, Voice.calls.size());
        Call call = Voice.calls.get(0);
        assertEquals("alice", server.extras.voiceTokens.values().iterator().next());
        ApiTestRig.await(() -> call.getState() == Call.State.CONNECTED);
        assertEquals("已接通", ((TextView) activity.findViewById(R.id.tv_voip_show_status)).getText().toString());
        assertEquals("861000000000", call.getParams().get("to"));

        // mute goes through the service to the call
        ((CheckBox) activity.findViewById(R.id.cbSilent)).setChecked(true);
        runNextServiceCommand(holder);
        assertTrue(call.isMuted());

        // the advisor hangs up
        call.disconnect();
        ApiTestRig.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamineActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hangingUpEndsTheCallAndClosesTheScreen() {
        VoiceServiceHolder holder = new VoiceServiceHolder();
        ActivityController<VoiceActivity> controller = startCall(holder);
        VoiceActivity activity = controller.get();
        Call call = Voice.calls.get(0);
        ApiTestRig.await(() -> call.getState() == Call.State.CONNECTED);

        ((CheckBox) activity.findViewById(R.id.cbDecline)).setChecked(true);
        runNextServiceCommand(holder);

        assertEquals(Call.State.DISCONNECTED, call.getState());
        assertTrue(activity.isFinishing());
    }
}
