/*
 * Drives HomeActivity's lifecycle by hand while faking the running-process list through the
 * ActivityManager shadow. The list is set before each lifecycle step, so whatever the app reads
 * during that step already shows the intended state. The splash intent that home starts is then
 * launched as its own activity and run on the main looper until it closes.
 */
package app.foreground;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.ui.LogoActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app goes to the background (another app comes to the front) and returns: the home screen
 * shows the hot splash over itself, which closes by itself without opening the home again.
 */
@RunWith(RobolectricTestRunner.class)
public class HotSplashTest {

    /**
     * Builds a process entry with only the two fields the fake list needs: name and importance.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.importance = importance;
        return info;
    }

    @Test
    public void returningFromTheBackgroundShowsTheHotSplashThatCloses() {
        ApiTestRig.start();
        // Stores the start-up agreement flag as given before the home screen is built.
        PrefsStore.getInstance().putBoolean("sp_startup_agreement", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // A plain launch of home must start nothing on its own.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Another app comes to the front, ours is cached behind it.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.android.launcher", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        // Going to the background must not start anything by itself.
        controller.pause().stop();
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(am).setProcesses(Arrays.asList(
                process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        // restart followed by resume is the lifecycle of returning from the background, and the
        // splash is expected only at this point.
        controller.restart().resume();

        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra(LogoActivity.HOT_SPLASH_KEY, false));

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, splash).setup().get();
        // Advancing the main looper by two seconds lets the splash's delayed close run. The splash
        // must finish without starting home again, because home is still below it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());

        // Destroying the controller ends the home activity so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
