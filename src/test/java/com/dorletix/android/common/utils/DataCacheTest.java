/*
 * Writes values into DataCache and reads them back. Strings go through the getAsString, getString
 * and get readers, and a Serializable list through getAsObject. The calls mix getInstance and get
 * on the same application context, so both are expected to reach one store.
 */
package com.dorletix.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache the trip, visa and splash screens read when offline.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonBodiesComeBackUnderTheirKey() {
        // The key holds a slash and a space, and the value must still come back under exactly that
        // key.
        DataCache.getInstance(context).put("visa_info_7/a b", "[{\"id\":1,\"name\":\"签证\"}]");
        DataCache.getInstance(context).put("visa_info_8", "[]");
        assertEquals("[{\"id\":1,\"name\":\"签证\"}]", DataCache.get(context).getAsString("visa_info_7/a b"));
        assertEquals("[]", DataCache.get(context).getString("visa_info_8"));
        // A key never written gives null, not an empty string.
        assertNull(DataCache.get(context).getAsString("never_stored"));

        // Writing again under an existing key replaces the earlier value.
        DataCache.get(context).put("visa_info_8", "[2]");
        assertEquals("[2]", DataCache.get(context).get("visa_info_8"));
    }

    @Test
    public void serializableModelsComeBackAsObjects() {
        ArrayList<String> model = new ArrayList<>(Arrays.asList("a", "b"));
        DataCache.get(context).put("state_model", model);
        // assertEquals uses list equality, so the value read back only needs the same elements in
        // the same order.
        assertEquals(model, DataCache.get(context).getAsObject("state_model"));
        // Text stored under a key is not an object.
        DataCache.get(context).put("text_key", "plain");
        assertNull(DataCache.get(context).getAsObject("text_key"));
    }
}
