/*
 * Checks that a trip's voucher loads through VoucherIntentModel, and that a second load still
 * posts the earlier voucher after the server's product for the trip is cleared. Results arrive on
 * the default EventBus. The test registers itself in setUp so that onEvent stores each
 * VoucherResult in the result field, and the test body polls that field with ApiTestRig.await. The
 * field must be reset to null before the second request, or the second wait would pass at once on
 * the first result.
 */
package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;

import com.dorletix.android.dorletix.trip.controller.intentmodel.VoucherIntentModel;
import com.dorletix.android.dorletix.trip.data.VoucherResult;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.api.ApiTestRig;
import de.greenrobot.event.EventBus;

/**
 * Vouchers: a trip's vouchers (day by day) come from the API stand-in for the signed-in owner of
 * the trip and are kept, so that when the server can't give them the kept ones are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    private ApiServer server;
    /**
     * The last VoucherResult delivered over EventBus. It is written by onEvent, read by the waits
     * in the test, and null until a result arrives.
     */
    private VoucherResult result;

    /**
     * EventBus finds this handler by its name and parameter type once the instance is registered
     * in setUp.
     */
    public void onEvent(VoucherResult r) {
        result = r;
    }

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is a single shared instance, so unregistering stops this test object
        // from receiving results posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void vouchersOfATripAndTheKeptCopy() {
        ApiServer.User user = ApiTestRig.signIn(server, "13900000201", "traveller");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t201", TripRoutes.SERVING, null);
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("date", "2026-05-01");
        day.put("day", 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("title", "Madrid 5 days");
        product.put("days", Collections.singletonList(day));
        trip.product = product;

        // requestData only starts the load, and the result comes back later on the bus, which is
        // why the await below polls until onEvent has stored it.
        new VoucherIntentModel("t201").requestData(RuntimeEnvironment.getApplication());
        ApiTestRig.await(() -> result != null);
        // Status 0 together with the title and first day's date shows the voucher was built from
        // the product set on the trip above.
        assertEquals(0, result.resultStatus);
        assertEquals("Madrid 5 days", result.voucher.getTitle());
        assertEquals("2026-05-01", result.voucher.getDays().get(0).getDate());

        // the server no longer answers for the trip: the kept vouchers are posted as cached (7)
        trip.product = null;
        result = null;
        new VoucherIntentModel("t201").requestData(RuntimeEnvironment.getApplication());
        ApiTestRig.await(() -> result != null);
        assertEquals(7, result.resultStatus);
        assertEquals("Madrid 5 days", result.voucher.getTitle());
    }
}
