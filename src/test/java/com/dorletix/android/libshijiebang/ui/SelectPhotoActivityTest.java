/*
 * Drives SelectPhotoActivity's grid over photos served by TestMediaStore. Selecting cells updates
 * the confirm button's count, confirming returns the chosen ImageDesInfo list, and a selection
 * past the maximum is refused with a dialog. Before each test a fresh store gets two dated photos.
 * open() waits until the grid has an adapter and laid-out cells, and selectorOf then finds cells
 * by file path so they can be clicked.
 */
package com.dorletix.android.libshijiebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Milliseconds in a day, 86,400,000, used to date the first photo two days before the second.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private File first;
    private File second;

    @Before
    public void putPhotosOnTheDevice() throws Exception {
        TestMediaStore.install();
        long now = System.currentTimeMillis();
        // The second photo is the newer one, so a query sorted by date taken, descending, lists it
        // first.
        first = TestMediaStore.addPhoto(folder.getRoot(), "a.jpg", now - 2 * DAY, 48.8584, 2.2945);
        second = TestMediaStore.addPhoto(folder.getRoot(), "b.jpg", now, 48.8606, 2.3376);
    }

    /**
     * Polls condition for up to 10 seconds. Between tries it drains the paused main looper so
     * posted UI work runs, and it sleeps 10 ms so background loading moves on. On timeout it
     * throws AssertionError, and exceptions from the condition propagate. It is package-private so
     * PhotoBrowserActivityTest can share it.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private View selectorOf(GridView grid, String path) {
        // Only cells the grid has laid out are children, so a photo outside the visible cells is
        // reported as missing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View selector = grid.getChildAt(i).findViewById(R.id.ivSelector);
            if (selector != null && path.equals(((ImageDesInfo) selector.getTag()).mAssetUrl)) {
                return selector;
            }
        }
        throw new AssertionError("no grid cell for " + path);
    }

    private ActivityController<SelectPhotoActivity> open(Intent intent) throws Exception {
        ActivityController<SelectPhotoActivity> controller = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup();
        final GridView grid = controller.get().findViewById(R.id.asset_grid);
        // The grid fills asynchronously; without this wait selectorOf could find no cells.
        await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return controller;
    }

    @Test
    public void picksPhotosFromTheMediaStore() throws Exception {
        SelectPhotoActivity activity = open(new Intent()).get();
        GridView grid = activity.findViewById(R.id.asset_grid);
        Button confirm = activity.findViewById(R.id.btnCustom);
        // The label is the fixed prefix followed by the selected count, starting at 0.
        assertEquals("完成0", confirm.getText().toString());

        selectorOf(grid, first.getAbsolutePath()).performClick();
        assertEquals("完成1", confirm.getText().toString());
        confirm.performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Confirming finishes with RESULT_OK and the chosen items as a parcelable list under
        // SELECTED_PHOTOS_EXTRA.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<ImageDesInfo> picked = shadow.getResultIntent()
                .getParcelableArrayListExtra(SelectPhotoActivity.SELECTED_PHOTOS_EXTRA);
        assertEquals(1, picked.size());
        assertEquals(first.getAbsolutePath(), picked.get(0).mAssetUrl);
    }

    @Test
    public void stopsAtTheMaximumAndKeepsTheLimit() throws Exception {
        Intent intent = new Intent().putExtra(SelectPhotoActivity.MAX_SELECTED_NUM_EXTRA, 1);
        SelectPhotoActivity activity = open(intent).get();
        GridView grid = activity.findViewById(R.id.asset_grid);
        // With a maximum of 1 the second click is over the limit: the count stays 1, the first
        // photo's item stays unchosen and the latest dialog states the limit.
        selectorOf(grid, second.getAbsolutePath()).performClick();
        selectorOf(grid, first.getAbsolutePath()).performClick();

        Button confirm = activity.findViewById(R.id.btnCustom);
        assertEquals("完成1", confirm.getText().toString());
        assertFalse(((ImageDesInfo) selectorOf(grid, first.getAbsolutePath()).getTag()).isChose);
        android.app.Dialog limit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("最多只能选择1张图片",
                ((android.widget.TextView) limit.findViewById(R.id.tv_info)).getText().toString());
    }
}
