/*
 * Covers the splash's privacy-agreement flow with LogoActivity built by Robolectric and the main
 * looper moved on by hand: agreeing, waiting with every permission granted, and declining. The
 * agreement dialog is found by its fragment tag, and the next screen is read from the intents the
 * shadow recorded rather than launched.
 */
package com.dorletix.android.dorletix.start;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.LogoActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.utils.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: a first run shows the privacy agreement; agreeing leads to the home screen
 * with its tabs; declining keeps the splash with its note and a way back to the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Null when no dialog with that tag was added, which the tests use to tell whether the
     * agreement was asked.
     */
    private static DialogFragment agreement(LogoActivity logo) {
        return (DialogFragment) logo.getSupportFragmentManager().findFragmentByTag("AgreementDialogImpl");
    }

    /** The app talks to the HTTP API stand-in on loopback, as the start runner points it. */
    @Before
    public void setUp() {
        ApiTestRig.start();
    }

    @Test
    public void agreeingLeadsToHomeWithItsTabs() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        DialogFragment dialog = agreement(logo);
        assertTrue(dialog.isAdded());

        dialog.getView().findViewById(shared.ui.common.res.R.id.dialog_ok).performClick();
        // Two simulated seconds cover the splash's wait after agreeing, before it starts the home
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started home.
        assertTrue(logo.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        assertEquals(5, tabs.getTabCount());
        // tab0 is the first tab's fragment tag and is shown by default.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());

        // The agreement is asked once: the next start goes on without it.
        LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertNull(agreement(again));
    }

    /** With every permission already granted, the splash still waits for the agreement. */
    @Test
    public void withPermissionsGrantedTheSplashWaitsForTheAgreement() {
        // The stored agreement is set to false so this run counts as a first one.
        PrefsStore.getInstance().putBoolean("sp_startup_agreement", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.DANGER_PERMISSIONS);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Six simulated seconds, three times what suffices after agreeing, show that no timer
        // moves on without the agreement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertNull(shadowOf(logo).getNextStartedActivity());
        assertTrue(agreement(logo).isAdded());
    }

    @Test
    public void decliningKeepsTheSplashWithItsNote() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Declining uses dialog_cancel, the counterpart of the dialog_ok button used for agreeing.
        agreement(logo).getView().findViewById(shared.ui.common.res.R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertNull(shadowOf(logo).getNextStartedActivity());
        assertEquals(View.VISIBLE, logo.findViewById(R.id.descLayout).getVisibility());

        // Tapping confirmTextView and idling brings the agreement dialog back.
        logo.findViewById(R.id.confirmTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(agreement(logo));
    }
}
