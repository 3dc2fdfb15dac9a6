/*
 * Checks that ImageDesInfo equality and hashing agree when two records share imageIid and fileUri
 * but not type or url. That agreement is what lets a local copy be found in a HashSet of server
 * images.
 */
package com.dorletix.android.libshijiebang.imageupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ImageDesInfoTest {

    @Test
    public void equalImagesAreFoundInAHashSet() {
        ImageDesInfo server = new ImageDesInfo();
        server.imageIid = 7;
        server.type = 1;
        server.url = "http://example.com/7.jpg";
        server.fileUri = "/sdcard/7.jpg";
        ImageDesInfo local = new ImageDesInfo();
        local.imageIid = 7;
        local.fileUri = "/sdcard/7.jpg";

        HashSet<ImageDesInfo> set = new HashSet<>();
        set.add(server);
        assertEquals(server, local);
        // The lookup succeeds only if hashCode, like equals, ignores type and url, which only the
        // server record has.
        assertTrue(set.contains(local));
    }
}
