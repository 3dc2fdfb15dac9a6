/*
 * Tests the floating guide shown by FloatGuideHelper.showShareScrollGuide. With location
 * permission granted, the helper starts FloatGuideActivity, whose content view FloatGuideView
 * draws three elements readable from FloatGuideStore. A tap outside the third element's click box
 * leaves the guide open, while a tap at its centre finishes the activity, runs the dismiss
 * callback once and empties the store. Without the permission only a dialog appears and no
 * activity starts. The native-graphics test reads the dim overlay's alpha.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatGuideTest {
    /**
     * Counts dismiss-callback runs; JUnit makes a new instance per test, so each test starts at 0.
     */
    private int dismissed;

    /**
     * Sends a down at time 0 and an up 10 ms later at the same point, so the pair reads as a tap.
     */
    private static void tap(android.view.View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theGuideShowsOverTheScreenAndHidesOnIKnow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        FloatGuideHelper.showShareScrollGuide(screen, () -> dismissed++);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FloatGuideActivity.class.getName(), started.getComponent().getClassName());
        FloatGuideActivity guide = Robolectric.buildActivity(FloatGuideActivity.class, started).setup().get();
        FloatGuideView view = (FloatGuideView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // The view is drawn onto a 480×800 bitmap before the elements' click boxes are read.
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        List<FloatGuideElement> elements = FloatGuideStore.getElements();
        assertEquals(3, elements.size());
        // Holds left, top, right, bottom, as the centre computed below assumes; e.g. {100, 600,
        // 380, 680} gives a tap at (240, 640).
        int[] button = elements.get(2).clickLocations;

        // A tap at the top-left corner falls outside the button, so the guide must stay open.
        tap(view, 1, 1);
        assertFalse(guide.isFinishing());

        tap(view, (button[0] + button[2]) / 2f, (button[1] + button[3]) / 2f);
        assertTrue(guide.isFinishing());
        assertEquals(1, dismissed);
        assertNull(FloatGuideStore.getElements());
    }

    @Test
    public void withoutLocationPermissionOnlyThePrivacyDialogShows() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        FloatGuideHelper.showShareScrollGuide(screen, () -> dismissed++);

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Accepting the dialog still starts no guide activity while the permission is missing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGuideDimsTheScreenAroundItsHighlight() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FloatGuideHelper.showShareScrollGuide(screen, () -> dismissed++);

        FloatGuideActivity guide = Robolectric.buildActivity(FloatGuideActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).draw(new Canvas(shot));
        // 0xB3 is 179 of 255, about 70% opacity; pixel (100, 100) is expected to lie in the dimmed
        // area.
        assertEquals(0xB3, Color.alpha(shot.getPixel(100, 100)));
    }
}
