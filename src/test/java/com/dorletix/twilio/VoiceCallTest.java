/*
 * Tests voice calls through the screens. The home screen's helper tab opens a phone dialog whose
 * network-call row follows the server's switches. VoiceActivity gets a token through Ion and sends
 * commands to VoiceService, and the Voice library records each placed call in Voice.calls for the
 * tests to drive. Robolectric only queues service starts, so the tests create VoiceService
 * themselves. runNextServiceCommand then hands it each queued command in the order sent.
 */
package com.dorletix.twilio;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.android.dorletix.utils.SwitchConfig;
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
import org.robolectric.shadows.ShadowAudioManager;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling an advisor: the mini helper's phone dialog offers the network call when the remote
 * switch is on; the call screen fetches a voice token from the API stand-in, the voice service
 * places the call with it, the call connects, and hanging up ends it; a call that was answered
 * asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    private ApiServer server;
    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        app = RuntimeEnvironment.getApplication();
        // Calls recorded by earlier tests would otherwise be seen at index 0.
        Voice.calls.clear();
        // the token service's host resolves to the stand-in, as the host's DNS would point it
        final Uri api = Uri.parse(server.baseUrl());
        // Requests to the token host keep their path and query but go over plain http to the test
        // server's host and port; other uris pass unchanged.
        Ion.getDefault(app).configure().setAsyncHttpRequestFactory((uri, method, headers) ->
                new AsyncHttpRequest("api.voice-demo.example".equals(uri.getHost())
                        ? uri.buildUpon().scheme("http").encodedAuthority(api.getEncodedAuthority()).build()
                        : uri, method, headers));
    }

    /** Runs the next start command the screen sent to VoiceService, as Android would. */
    private Intent runNextServiceCommand(VoiceServiceHolder holder) {
        // Takes the oldest queued start command, if any, and delivers it with flags 0 and start id
        // 1. It returns null when nothing is queued, and holder.service must already be set.
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent = shadowApp.getNextStartedService();
        if (intent != null) {
            holder.service.onStartCommand(intent, 0, 1);
        }
        return intent;
    }

    /**
     * A mutable box, so startCall can create the service and the helpers that run commands can
     * read it.
     */
    static class VoiceServiceHolder {
        VoiceService service;
    }

    private ActivityController<VoiceActivity> startCall(VoiceServiceHolder holder) {
        return startCall(holder, new Intent(app, VoiceActivity.class));
    }

    private ActivityController<VoiceActivity> startCall(VoiceServiceHolder holder, Intent intent) {
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        // Created after the activity's setup, so the commands the activity sent are already
        // queued.
        holder.service = Robolectric.buildService(VoiceService.class).create().get();
        // the first command only keeps the service started
        ApiTestRig.await(() -> {
            Intent next;
            // Runs queued commands in order and stops at the one carrying the access token, which
            // comes only after the token fetch has answered. Earlier commands still run, and await
            // retries until the token command is queued.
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
        // no agent's number stored (the preferences outlive a test): the fixed one is called
        com.dorletix.android.common.utils.PrefsHelper.getInstance(app, SwitchConfig.PREF_CONFIG)
                .putString(SwitchConfig.KEY_VOIP_AGENT_PHONE, "");
        VoiceServiceHolder holder = new VoiceServiceHolder();
        ActivityController<VoiceActivity> controller = startCall(holder);
        VoiceActivity activity = controller.get();

        assertEquals(1, Voice.calls.size());
        Call call = Voice.calls.get(0);
        // The only token issued by the server belongs to the identity alice.
        assertEquals("alice", server.extras.voiceTokens.values().iterator().next());
        ApiTestRig.await(() -> call.getState() == Call.State.CONNECTED);
        assertEquals("已接通", ((TextView) activity.findViewById(R.id.tv_voip_show_status)).getText().toString());
        assertEquals("861000000000", call.getParams().get("to"));

        // mute goes through the service to the call
        ((CheckBox) activity.findViewById(R.id.cbSilent)).setChecked(true);
        // Checking the box only queues a mute command; delivering it is what mutes the call.
        runNextServiceCommand(holder);
        assertTrue(call.isMuted());

        // the advisor hangs up
        call.disconnect();
        // An answered call ended from the other side finishes the screen and opens
        // ExamineActivity, the rating screen.
        ApiTestRig.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamineActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The home screen at the mini helper tab, once the start has fetched the remote switches; the
     * helper's phone icon tapped, the phone dialog's view.
     */
    private View phoneDialogAtTheHelper(boolean voipOn) {
        // A new HomeActivity each time, so the switches are fetched again with the server's
        // current values. The wait holds until a non-empty agent number and the expected switch
        // state are both stored.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ApiTestRig.await(() -> !SwitchConfig.getConfigString(app, SwitchConfig.KEY_VOIP_AGENT_PHONE).isEmpty()
                && SwitchConfig.isVoipSwitchOn(app) == voipOn);
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        ScreenRig.idle(100);
        // The helper tab, index 2, shows the fragment tagged tab2, whose left toolbar icon opens
        // the dialog tagged TelPhoneDialog. ScreenRig.idle runs between the steps so each one
        // exists before it is looked up.
        home.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.toolbar_left).performClick();
        ScreenRig.idle(100);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("TelPhoneDialog")).getView();
    }

    /**
     * A signed-in user on a trip: the helper's phone dialog offers the network call only while the
     * remote switch is on; the call goes to the agent's number the switches give, mutes and is hung up.
     */
    @Test
    public void theHelpersPhoneDialogPlacesANetworkCallWhenTheSwitchIsOn() {
        ApiServer.User user = server.addUser("13700000701", "caller701", "secret701");
        user.touring = true;
        server.extras.switches.put("voip_switcher", 0);
        ApiTestRig.signIn(server, user);
        ApiTestRig.await(() -> PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false));
        // Set after sign-in but before the home screen fetches the switches, so the call goes to
        // this number.
        server.extras.switches.put("voip_agent_phone", "8613800000701");
        assertEquals(View.GONE, phoneDialogAtTheHelper(false).findViewById(R.id.ll_net_voip).getVisibility());

        // The change only reaches the next home screen, which phoneDialogAtTheHelper builds.
        server.extras.switches.put("voip_switcher", 1);
        View row = phoneDialogAtTheHelper(true).findViewById(R.id.ll_net_voip);
        assertEquals(View.VISIBLE, row.getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        row.performClick();
        VoiceServiceHolder holder = new VoiceServiceHolder();
        // The row's click started VoiceActivity from the home screen, and that intent goes through
        // startCall like a direct start.
        VoiceActivity activity = startCall(holder, shadowOf(home).getNextStartedActivity()).get();
        Call call = Voice.calls.get(0);
        ApiTestRig.await(() -> call.getState() == Call.State.CONNECTED);
        assertEquals("8613800000701", call.getParams().get("to"));

        ((CheckBox) activity.findViewById(R.id.cbSilent)).setChecked(true);
        runNextServiceCommand(holder);
        assertTrue(call.isMuted());
        ((CheckBox) activity.findViewById(R.id.cbDecline)).setChecked(true);
        // Declining goes through the service like mute: once delivered, the call is disconnected
        // and the screen finishes.
        runNextServiceCommand(holder);
        assertEquals(Call.State.DISCONNECTED, call.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEndedCallGivesBackTheAudioFocus() {
        VoiceServiceHolder holder = new VoiceServiceHolder();
        VoiceActivity activity = startCall(holder).get();
        Call call = Voice.calls.get(0);
        ApiTestRig.await(() -> call.getState() == Call.State.CONNECTED);
        ShadowAudioManager audio = shadowOf((AudioManager) holder.service.getSystemService(Context.AUDIO_SERVICE));
        AudioFocusRequest focus = audio.getLastAudioFocusRequest().audioFocusRequest;

        call.disconnect();
        ApiTestRig.await(activity::isFinishing);
        // The very request object taken for the call is the one abandoned, not merely an equal
        // one.
        assertSame(focus, audio.getLastAbandonedAudioFocusRequest());
    }
}
