/*
 * Calls the visa endpoints of a local ApiServer directly through AccountApiHolder with the three
 * visa callbacks, then reads the results they post on the default EventBus. The test registers
 * itself in setUp, so its three onEvent methods, chosen by parameter type, keep the latest result
 * of each kind. It unregisters in tearDown so later tests don't receive these events. Each test
 * waits until the fields it reads are non-null.
 */
package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.dorletix.network.request.callback.VisaInfoCallback;
import com.dorletix.android.dorletix.network.request.callback.VisaMaterialCallback;
import com.dorletix.android.dorletix.network.request.callback.VisaProgressCallback;
import com.dorletix.android.dorletix.trip.data.VisaListResult;
import com.dorletix.android.dorletix.trip.data.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.data.VisaProgressResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api.AccountApiHolder;
import app.auth.session.OauthChecker;
import app.net.api.ApiTestRig;
import de.greenrobot.event.EventBus;

/**
 * A visa's detail and materials: the order's visa info, materials and progress come from the API
 * stand-in through the app's client and the visa callbacks, which post what the visa screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaTest {

    private ApiServer server;
    /**
     * Each stays null until the matching callback posts, which is what the awaits poll for.
     */
    private VisaListResult infoResult;
    private VisaMaterialResult materialResult;
    private VisaProgressResult progressResult;

    /**
     * Picked by EventBus from the parameter type; one method per result class.
     */
    public void onEvent(VisaListResult r) {
        infoResult = r;
    }

    public void onEvent(VisaMaterialResult r) {
        materialResult = r;
    }

    public void onEvent(VisaProgressResult r) {
        progressResult = r;
    }

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        EventBus.getDefault().register(this);
        // the app holds a token from its start; requests made while the first one is fetched wait
        // for nothing (OauthChecker drops them)
        ApiTestRig.awaitToken(null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the arguments in pairs, key then value: keys must be Strings, and the count must be
     * even.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Starts from the base params AccountApiHolder builds for requests and adds one key.
     */
    private static RequestParams params(String key, String value) {
        RequestParams p = AccountApiHolder.instance.createBaseParams();
        p.put(key, value);
        return p;
    }

    @Test
    public void visaInfoMaterialsAndProgressOfAnOrder() {
        // "v1" is sent as visaOrderId by the first two requests and as order_id by the progress
        // request.
        TripRoutes.VisaOrder order = server.trips.addVisaOrder("v1");
        order.infos.add(map("customName", "Li Lei", "country", "France", "merchant", "Visa Shop",
                "sendDate", "2026-03-01", "sendAddress", "Embassy street 1"));
        order.material = map("showMaterial", 1);
        order.progress.add(map("countryId", "33", "countryName", "France", "shopName", "Visa Shop",
                "visaTasks", java.util.Collections.singletonList(map("nick", "Li Lei"))));

        // The three requests go out without waiting for one another. Each callback is built with
        // "r1", which appears in the cache key "visa_info_r1" read at the end.
        AccountApiHolder.instance.get(RuntimeEnvironment.getApplication(), "/visa/orderinfo/",
                params("visaOrderId", "v1"), null, new VisaInfoCallback("r1"));
        AccountApiHolder.instance.get(RuntimeEnvironment.getApplication(), "/visa/material/",
                params("visaOrderId", "v1"), null, new VisaMaterialCallback("r1"));
        AccountApiHolder.instance.get(RuntimeEnvironment.getApplication(), "/visa/detail/",
                params("order_id", "v1"), null, new VisaProgressCallback("r1"));
        ApiTestRig.await(() -> infoResult != null && materialResult != null && progressResult != null);

        // resultStatus 0 is what a found order gives; the unknown-order test expects 1.
        assertEquals(0, infoResult.resultStatus);
        TripVisaInfo info = infoResult.visas.get(0);
        assertEquals("Li Lei", info.getCustomName());
        assertEquals("Embassy street 1", info.getSendAddress());
        assertEquals(0, materialResult.resultStatus);
        assertEquals(1, materialResult.material.getShowMaterial());
        assertEquals(0, progressResult.resultStatus);
        assertEquals("France", progressResult.progresses.get(0).getCountryName());
        assertEquals("Li Lei", progressResult.progresses.get(0).getVisaTasks().get(0).getNick());
        // the list is kept for the screen to show again without the network
        String cached = DataCache.getInstance(AppContextHolder.getContext()).get("visa_info_r1");
        assertEquals(true, cached.contains("Embassy street 1"));
    }

    @Test
    public void unknownOrderReportsFailure() {
        // No order "nope" exists on the server. The callback still posts a result, with status 1
        // and no visa list, and it uses "r2" rather than "r1".
        AccountApiHolder.instance.get(RuntimeEnvironment.getApplication(), "/visa/orderinfo/",
                params("visaOrderId", "nope"), null, new VisaInfoCallback("r2"));
        ApiTestRig.await(() -> infoResult != null);
        assertEquals(1, infoResult.resultStatus);
        assertNull(infoResult.visas);
    }
}
