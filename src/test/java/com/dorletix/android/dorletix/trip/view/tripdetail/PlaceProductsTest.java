/*
 * Drives the trip-detail screens in Robolectric against the in-process API server that ApiTestRig
 * starts. placeRow seeds one signed-in user's serving trip, with one day and one place, then opens
 * TimelineActivity and hands back the place's row. The tests click that row's views, pick up each
 * Intent the click starts, and build the next activity from it. On the confirmation path that is
 * the merchandise list and then the image voucher screen. On the product path it is the products
 * screen. A third test needs no server and checks that Merchandises survives a Parcel round trip.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.map;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.texts;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.net.api.ApiTestRig;
import app.support.GsonProvider;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A place of the day timeline with its confirmations (merchandise) and bookable products: its
 * confirmation cell opens the merchandise list, whose image voucher opens the voucher image
 * screen; its product line opens the trip's products (from /trip/product/) at the place's day.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceProductsTest {

    /**
     * Eleven bytes served as the image voucher; the first test compares the cached copy with them
     * by length and then byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    /**
     * Set by each call to placeRow, so every test talks to a server it started itself.
     */
    private ApiServer server;
    /**
     * The image voucher's URL as the server issued it, saved so the first test can match both the
     * WebView's loaded URL and the cache file name to it.
     */
    private String imageVoucher;

    /** The timeline of a one-day trip whose place has two confirmations and a bookable product. */
    private View placeRow(String tid) {
        // A fresh server per call, so trips, vouchers and users never carry over between tests.
        server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13900000961", "traveller961");
        // The trip is added in the SERVING state and then given its detail and product payloads
        // below; the timeline reads both from the server once the activity starts.
        TripRoutes.Trip trip = server.trips.addTrip(user, tid, TripRoutes.SERVING, map("title", "罗马"));
        imageVoucher = server.trips.voucherUrl(tid + "-hotel.png", PNG);
        // A second voucher with a different extension, so the place's two merchandises cover both
        // an image voucher and a PDF voucher.
        String pdfVoucher = server.trips.voucherUrl(tid + "-museum.pdf", new byte[]{'%', 'P', 'D', 'F'});
        // Place pid 31 has two merchandises on day 1 and total_count 2, which is where the "确认单
        // ×2" cell text in the first test comes from.
        Object place = map("pid", 31, "type", 2, "sub_type", 3, "title", "梵蒂冈", "has_appointment", 1,
                "pois", Arrays.asList(map("poi_cname", "梵蒂冈", "poi_location", "41.9029,12.4534")),
                "privileges", map("detail", 1), "voice", map("url", "", "voice_duration", 0),
                "merchandises", map("total_count", 2, "merchandises", Arrays.asList(
                        map("tid", tid, "cat", 101, "day", 1, "title", "罗马酒店", "shop_title", "酒店前台",
                                "voucher", Collections.singletonList(imageVoucher)),
                        map("tid", tid, "cat", 102, "day", 1, "title", "博物馆门票", "shop_title", "梵蒂冈博物馆",
                                "voucher", Collections.singletonList(pdfVoucher)))));
        trip.detail = map("tid", tid, "trip_version", "1", "days", 1, "start_date", "2030-07-01",
                "real_start_date", "2030-07-01", "end_date", "2030-07-01", "doas", Collections.singletonList(
                        map("doa_no", 1, "doa_type", 3, "title", "罗马", "hasScenic", "0",
                                "doa_locations", Collections.singletonList("罗马"),
                                "poas", Collections.singletonList(place))));
        // The appointment is tied to the place by pid "31" and doa_no "1", given here as strings
        // even though the detail uses ints, and it carries the one product priced 199 that the
        // products test looks for.
        trip.product = map("trip_appointments", Collections.singletonList(
                map("pid", "31", "doa_no", "1", "title", "梵蒂冈博物馆", "website", "www.vatican.va",
                        "tips", Collections.singletonList("提前在 www.vatican.va 预约"),
                        "products", Collections.singletonList(
                                map("product_id", "p1", "name", "梵蒂冈博物馆免排队票", "price", 199, "url", "")))));

        // Written under a key built from the trip id and set before the activity is built, so the
        // value is already stored when the timeline starts.
        PrefsStore.getInstance().putBoolean("firstEnterTimeline" + tid, true);
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = tid;
        model.title = "罗马";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra("timeline", model);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        // The timeline fills its list asynchronously from the server, so this polls until the
        // adapter exists and has at least one item.
        await(() -> {
            StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
        // The list holds more than place rows, so this returns the view of the first item that is
        // an AbsTimeLinePoaUnit; the wrapped inner ListView is passed as parent, as the
        // sticky-header list passes it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AbsTimeLinePoaUnit) {
                return list.getAdapter().getView(i, null, list.getWrappedList());
            }
        }
        // Reached only when no item in the adapter is a place unit.
        throw new AssertionError("no place in the timeline");
    }

    @Test
    public void theConfirmationsOfAPlaceListItsMerchandiseAndShowTheImageVoucher() throws Exception {
        View row = placeRow("t961");
        // Finds the confirmation cell by its exact text; on failure the assertion message lists
        // every text in the row.
        View cell = withText(row, "确认单  ×2");
        assertNotNull(texts(row).toString(), cell);
        cell.performClick();
        // The click starts the merchandise list through an Intent, which is read from the
        // application's shadow and then used to build that activity.
        Intent listIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchandiseDetialActivity.class.getName(), listIntent.getComponent().getClassName());

        MerchandiseDetialActivity merch = Robolectric.buildActivity(MerchandiseDetialActivity.class, listIntent)
                .setup().get();
        ListView items = merch.findViewById(R.id.lvContent);
        // the 10dp gap is the list's header, then one row per merchandise
        assertEquals(3, items.getAdapter().getCount());
        View hotel = items.getAdapter().getView(1, null, items);
        List<String> shown = texts(hotel);
        assertTrue(shown.toString(), shown.contains("罗马酒店"));
        assertTrue(shown.toString(), texts(items.getAdapter().getView(2, null, items)).contains("博物馆门票"));

        // the hotel's voucher is an image: it opens in the voucher image screen, which also keeps it
        View open = hotel.findViewById(R.id.btnDetail);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        Intent imageIntent = shadowOf(merch).getNextStartedActivity();
        assertEquals(VoucherImageWebActivity.class.getName(), imageIntent.getComponent().getClassName());
        VoucherImageWebActivity image = Robolectric.buildActivity(VoucherImageWebActivity.class, imageIntent)
                .setup().get();
        WebView web = image.findViewById(R.id.voucher_webview);
        assertEquals(imageVoucher, shadowOf(web).getLastLoadedUrl());
        // The screen keeps the image under the short MD5 of its URL plus ".png" in its cache
        // directory.
        File kept = new File(image.getCacheDir(), Md5Utils.md5Short(imageVoucher) + ".png");
        // The copy is written in the background, so this polls until the file length reaches all
        // 11 bytes before comparing its contents.
        await(() -> kept.length() == PNG.length);
        assertArrayEquals(PNG, Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void aPlaceWithABookingOpensTheTripsProductsAtItsDay() {
        View row = placeRow("t962");
        // The product line of the place row starts the products screen.
        row.findViewById(R.id.rlShowReserveProduct).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductsDetialActivityV2.class.getName(), intent.getComponent().getClassName());

        ProductsDetialActivityV2 products = Robolectric.buildActivity(ProductsDetialActivityV2.class, intent)
                .setup().get();
        ListView list = products.findViewById(R.id.lvProducts);
        // The products load asynchronously; this waits until the adapter holds more than one item.
        await(() -> list.getAdapter().getCount() > 1);
        View product = list.getAdapter().getView(0, null, list);
        // Measured at 480 px wide with height left open and then laid out, as a window would do,
        // before its texts are read.
        product.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        product.layout(0, 0, 480, product.getMeasuredHeight());
        List<String> shown = texts(product);
        // The day label is expected to read DAY1 from doa_no 1, and the price line is built from
        // the product price 199.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("梵蒂冈博物馆", "使用：DAY1",
                "梵蒂冈博物馆免排队票", "￥199 起")));
        TabLayout days = products.findViewById(R.id.tb_all_map_tab);
        // The trip has "days" 1, so exactly one tab, D1, is expected.
        assertEquals(1, days.getTabCount());
        assertTrue(texts(days.getTabAt(0).getCustomView()).contains("D1"));
    }

    @Test
    public void aMerchandiseKeepsItsFlightAndHotelThroughAParcel() {
        // Parsed with the app's shared Gson, so the nested extra_info, with its flight number and
        // hotel, is filled in the way the app fills it.
        Merchandises sent = GsonProvider.getInstance().getGson().fromJson("{\"total_count\":1,\"merchandises\":[{"
                + "\"title\":\"罗马酒店\",\"extra_info\":{\"plane_no\":\"CA939\","
                + "\"hotel\":{\"hotel_name\":\"罗马大酒店\"}}}]}", Merchandises.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        // Rewinds to the start so the read walks back over what was just written.
        parcel.setDataPosition(0);
        Merchandises.Merchandise got = parcel.<Merchandises>readParcelable(Merchandises.class.getClassLoader())
                .merchandises.get(0);
        // Returns the parcel to its pool once the object has been read; the later assertions only
        // use the object that was read.
        parcel.recycle();
        assertEquals("CA939", got.getExtra_info().getPlane_no());
        assertEquals("罗马大酒店", got.getExtra_info().getHotel().getHotel_name());
    }
}
