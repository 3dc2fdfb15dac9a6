/*
 * Checks the settings screen. The two switches are found by row index and must keep their state
 * across visits through the app's stored settings. The account button leads to login or offers
 * logout depending on the session. A shake from the accelerometer brings up a screenshot popup,
 * and its feedback action still works after the popup is dismissed while the screenshot is being
 * saved. For the shake tests the activity is only created, and shaker adds the sensor and takes
 * the activity through the rest of its start-up, returning a Runnable that sends one shake event.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import app.map.util.MapSettings;
import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends SignedOutApiTest {
    private SettingActivity open() {
        // Each call builds a new activity, so the switches are read back from stored state and not
        // from the previous screen.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * row is an index into view_setting's children. The tests use row 1 as the shake switch and
     * row 2 as the high-accuracy switch.
     */
    private SwitchCompat switchOfRow(SettingActivity activity, int row) {
        ViewGroup rows = activity.findViewById(R.id.view_setting);
        return rows.getChildAt(row).findViewById(R.id.item_switch);
    }

    @Test
    public void theSwitchesPersistAcrossVisits() {
        SettingActivity first = open();
        SwitchCompat shake = switchOfRow(first, 1);
        SwitchCompat accuracy = switchOfRow(first, 2);
        // Shake is on by default. The accuracy default is only read, and the test flips whatever
        // it finds.
        assertTrue(shake.isChecked());
        boolean highAccuracy = accuracy.isChecked();

        shake.setChecked(false);
        accuracy.setChecked(!highAccuracy);
        // Toggling the switch writes the setting straight away; no save step is needed before
        // MapSettings reads it.
        assertEquals(!highAccuracy, MapSettings.isHighAccuracy(first));

        SettingActivity second = open();
        assertFalse(switchOfRow(second, 1).isChecked());
        assertEquals(!highAccuracy, switchOfRow(second, 2).isChecked());
        // the settings stores outlive the test (PrefsHelper keeps them), so put them back
        switchOfRow(second, 1).setChecked(true);
        switchOfRow(second, 2).setChecked(highAccuracy);
    }

    @Test
    public void theAccountButtonOpensLoginOrShowsLogoutByTheSession() {
        SettingActivity visitor = open();
        Button account = visitor.findViewById(R.id.btnLogOut);
        // With nobody signed in, the button reads "登录 / 注册" and opens login.
        assertEquals("登录 / 注册", account.getText().toString());
        account.performClick();
        Intent next = Shadows.shadowOf(visitor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        ApiTestRig.signIn(server, "13800000701", "member701");
        SettingActivity member = open();
        // Signing in and opening a fresh screen turns the same button into "退出登录".
        assertEquals("退出登录", ((Button) member.findViewById(R.id.btnLogOut)).getText().toString());
    }

    @Test
    public void eachShakeShowsTheScreenshotPopup() throws InterruptedException {
        // Only create runs here. shaker has to add the accelerometer before the later lifecycle
        // steps, where the screen can find the sensor and register its listener.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).create();
        Runnable shakePhone = shaker(controller);

        for (int shake = 0; shake < 2; shake++) {
            shakePhone.run();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup != null && popup.isShowing());
            // the popup goes away by itself after 8 seconds
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertFalse(popup.isShowing());
            // the detector counts shakes less than a second apart (by the wall clock) as one
            Thread.sleep(1100);
        }
    }

    @Test
    public void aScreenshotDismissedWhileSavingIsStillSavedAndSentToFeedback() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).create();
        Runnable shakePhone = shaker(controller);
        shakePhone.run();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The screenshot's bitmap is kept so the test can check, after the dismiss, that it was
        // not recycled.
        Bitmap shot = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.screen_img))
                .getDrawable()).getBitmap();

        // feedback starts saving the screenshot, and the popup goes while it is saved
        popup.getContentView().findViewById(R.id.feedback).performClick();
        popup.dismiss();
        assertFalse(shot.isRecycled());
        // The feedback screen is started only once saving finishes, so the test waits for it.
        await(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent feedback = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    /** Gives the created screen an accelerometer, shows it, and returns a shake of that sensor. */
    private static Runnable shaker(ActivityController<SettingActivity> controller) {
        // The accelerometer is added to the activity's own sensor manager, which is also the
        // manager the shake events are sent through.
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        controller.start().postCreate(null).resume().visible();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Each run sends one event with 30 on x and y and 9.8 on z, an acceleration far beyond
        // resting gravity.
        return () -> Shadows.shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 30f, 9.8f}).build());
    }
}
