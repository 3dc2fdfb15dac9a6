/*
 * Tests the travel guide screens: a place's guide tags and pages, a single guide detail page, a
 * trip's list of countries whose guide types open, recreating that list, and the empty state of a
 * place without guides. Screens are built from intent models filled in the test, or from the
 * intent a start helper put on a host activity. texts and withText then search the laid-out views.
 * Each test that needs data starts its own ApiServer and seeds the routes before opening the
 * screen.
 */
package com.dorletix.android.dorletix.trip.model.bible;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleDetailActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleTypesActivity;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.net.api.ApiTestRig;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.map;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.texts;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.withText;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PoaBibleTest {

    /**
     * typeList is fixed to 111, the type of the guide tag the first test seeds, and tag names the
     * tag the screen opens on; poaId is sent as a string.
     */
    private PoaBibleActivity open(String tid, int poaId, String tag) {
        PoaBibleIntentModel model = new PoaBibleIntentModel();
        model.tripId = tid;
        model.poaId = String.valueOf(poaId);
        model.typeList = Arrays.asList(111);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoaBibleActivity.class);
        intent.putExtra(PoaBibleActivity.EXTRA_INTENT_KEY, model);
        intent.putExtra(PoaBibleActivity.EXTRA_BIBLE_TAG, tag);
        return Robolectric.buildActivity(PoaBibleActivity.class, intent).setup().get();
    }

    @Test
    public void aPlacesGuidesLoadIntoTheCatalogueAndTheDetail() {
        ApiServer server = ApiTestRig.start();
        // The tag is stored under trip t821 and place 31, the same pair open() passes, so the
        // screen's request finds it.
        server.timeline.addGuideTag("t821", 31, map("tag", "景点贴士", "type", 111, "bibleIds", Arrays.asList(7),
                "bibles", Arrays.asList(map("title", "参观须知", "content", Arrays.asList(
                        map("type", "text", "value", "周一闭馆，请提前预约。"))))));

        PoaBibleActivity guides = open("t821", 31, "景点贴士");
        // bibleTags is read straight off the activity; the title length check also waits until the
        // header text is filled.
        await(() -> guides.bibleTags != null && guides.bibleTags.size() == 1
                && ((TextView) guides.findViewById(R.id.tvTitle)).getText().length() > 0);
        assertEquals("景点贴士", guides.bibleTags.get(0).getTag());
        await(() -> texts(guides.getWindow().getDecorView()).contains("周一闭馆，请提前预约。"));
        assertTrue(texts(guides.getWindow().getDecorView()).contains("参观须知"));
    }

    @Test
    public void aGuidesDetailScreenShowsItsPage() {
        ArrayList<BibleDetailEntity> details = new ArrayList<>();
        details.add(new Gson().fromJson("{\"title\":\"参观须知\",\"content\":[{\"type\":\"text\",\"value\":\"周一闭馆。\"}]}",
                BibleDetailEntity.class));
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        // Index 0 opens the first page of the list, whose title shows as "01.参观须知".
        BibleDetailActivity.start(host, details, 0);
        BibleDetailActivity detail = Robolectric.buildActivity(BibleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("01.参观须知", "周一闭馆。")));
    }

    @Test
    public void aTripsGuidesListItsCountriesWhoseTypesOpen() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000823", "traveller823");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t823", TripRoutes.SERVING, map("title", "法意十日"));
        Map<String, Object> tag = map("tag", "景点贴士", "bibleIds", Arrays.asList(7), "bibles", Arrays.asList(
                map("title", "参观须知", "content", Arrays.asList(map("type", "text", "value", "周一闭馆。")))));
        trip.bibles.put("", map("countries", Arrays.asList(
                map("cid", "1", "cname", "法国", "bibleTypes", Arrays.asList(
                        map("name", "景点", "type", 111, "hasCategory", 0, "tags", Arrays.asList(tag)))),
                map("cid", "2", "cname", "意大利", "bibleTypes", Arrays.asList(
                        map("name", "交通", "type", 115, "hasCategory", 0, "tags", Arrays.asList(tag)))))));

        BibleCountriesIntentModel model = new BibleCountriesIntentModel();
        model.tid = "t823";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BibleCountriesActivity.class);
        intent.putExtra("bibleCountries", model);
        BibleCountriesActivity countries = Robolectric.buildActivity(BibleCountriesActivity.class, intent).setup().get();
        // Each country shows as its cname followed by 锦囊, so 法国 appears as 法国锦囊.
        await(() -> texts(countries.getWindow().getDecorView()).containsAll(Arrays.asList("法国锦囊", "意大利锦囊")));

        ((View) withText(countries.getWindow().getDecorView(), "意大利锦囊").getParent()).performClick();
        Intent typesIntent = shadowOf(countries).getNextStartedActivity();
        assertEquals(BibleTypesActivity.class.getName(), typesIntent.getComponent().getClassName());
        BibleTypesActivity types = Robolectric.buildActivity(BibleTypesActivity.class, typesIntent).setup().get();
        await(() -> texts(types.getWindow().getDecorView()).contains("交通"));
    }

    @Test
    public void aTripsGuideCountriesLoadAgainWhenTheScreenIsRecreated() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000824", "traveller824");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t824", TripRoutes.SERVING, map("title", "法意十日"));
        trip.bibles.put("", map("countries", Arrays.asList(
                map("cid", "1", "cname", "法国", "bibleTypes", Arrays.asList()),
                map("cid", "2", "cname", "意大利", "bibleTypes", Arrays.asList()))));

        BibleCountriesIntentModel model = new BibleCountriesIntentModel();
        model.tid = "t824";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BibleCountriesActivity.class);
        intent.putExtra("bibleCountries", model);
        ActivityController<BibleCountriesActivity> controller = Robolectric.buildActivity(BibleCountriesActivity.class, intent).setup();
        await(() -> texts(controller.get().getWindow().getDecorView()).contains("意大利锦囊"));
        // a rotation recreates the screen, which loads its countries again
        controller.recreate();
        await(() -> texts(controller.get().getWindow().getDecorView()).containsAll(Arrays.asList("法国锦囊", "意大利锦囊")));
    }

    @Test
    public void aPlaceWithoutGuidesSaysSo() {
        // The server is started but nothing is seeded for t822 or place 32, so the screen shows
        // its empty text.
        ApiTestRig.start();
        PoaBibleActivity guides = open("t822", 32, "景点贴士");
        await(() -> texts(guides.getWindow().getDecorView()).contains("暂无旅行锦囊"));
    }
}
