/*
 * Robolectric tests of two photo browsers that show a "position/count" caption.
 * PhotoBrowserActivity pages through local files put in place by TestMediaStore, and
 * SNSPhotoBrowserActivity opens on a list of URLs at a given index. Each browser is started from a
 * plain caller activity, and the intent it sent is used to build the browser.
 */
package com.dorletix.android.libshijiebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/**
 * Native graphics make decoded bitmaps carry real pixels, which the first test reads.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PhotoBrowserActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void browsesThePhotosPageByPage() throws Exception {
        // The media store must be installed before addPhoto is called.
        TestMediaStore.install();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(TestMediaStore.addPhoto(folder.getRoot(), "a.jpg", 0L, null, null).getAbsolutePath());
        photos.add(TestMediaStore.addPhoto(folder.getRoot(), "b.jpg", 0L, null, null).getAbsolutePath());

        Activity caller = Robolectric.setupActivity(Activity.class);
        // Starting at index 0 gives the caption "1/2"; the caption is 1-based over the list size.
        PhotoBrowserActivity.start(caller, photos, 0);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        final PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, started).setup().get();

        TextView position = browser.findViewById(R.id.photopositon);
        assertEquals("1/2", position.getText().toString());
        ViewPager pager = browser.findViewById(R.id.pager);
        // Changing the page alone must update the caption to "2/2".
        pager.setCurrentItem(1);
        assertEquals("2/2", position.getText().toString());

        // The page shows the photo decoded from its file.
        // The current page shows the second photo decoded from its file (the placeholders are
        // shapes, not bitmaps).
        SelectPhotoActivityTest.await(() -> {
            // Waits until the pager has built the second page's view.
            ImageView photo = pager.getChildCount() < 2 ? null : pager.getChildAt(1).findViewById(R.id.photoView);
            Drawable d = photo == null ? null : photo.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            android.graphics.Bitmap b = ((BitmapDrawable) d).getBitmap();
            // Reads the centre pixel and accepts red and blue within 15 of the expected values, so
            // red 45 to 75 passes.
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            return Math.abs(android.graphics.Color.red(c) - 60) < 16 && Math.abs(android.graphics.Color.blue(c) - 200) < 16;
        });
    }

    @Test
    public void theShareBrowserOpensOnAListOfUrls() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://127.0.0.1:1/a.jpg");
        urls.add("http://127.0.0.1:1/b.jpg");

        Activity caller = Robolectric.setupActivity(Activity.class);
        // Index 1 of two URLs must show "2/2" in the top title.
        SNSPhotoBrowserActivity.startWithUrls(caller, urls, 1);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        SNSPhotoBrowserActivity browser = Robolectric.buildActivity(SNSPhotoBrowserActivity.class, started).setup().get();

        assertEquals("2/2", ((TextView) browser.findViewById(R.id.topTitle)).getText().toString());
    }
}
