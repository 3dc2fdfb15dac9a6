package com.dorletix.android.dorletix.msgcenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.msgcenter.view.MessageActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.trip.view.triphome.TripExampleActivity;
import com.dorletix.android.dorletix.ui.LogoActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MyDesiredTripActivity;
import com.dorletix.android.dorletix.ui.sns.doa.DOATabActivity;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {
    /**
     * Host for openSchema; any screen the dispatcher picks is only recorded by this activity's
     * shadow, not launched.
     */
    private FragmentActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Set before each test because a link opened while the app is not running goes through
        // LogoActivity instead, as the last test shows, which would change every target class
        // checked here.
        SchemaDispatcher.getInstance().setAppRunning(true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @After
    public void tearDown() {
        SchemaDispatcher.getInstance().setAppRunning(false);
    }

    /**
     * Each call takes at most one started intent; if openSchema ever started two, the second would
     * be returned by the next open and break that assertion.
     */
    private Intent open(String link) {
        SchemaDispatcher.getInstance().openSchema(activity, link);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreens() {
        // The msgcenter route copies msgType through as an int extra of the same name.
        Intent msgCenter = open("dorletix://tripmaster/msgcenter?msgType=2");
        assertEquals(MsgCenterActivity.class.getName(), msgCenter.getComponent().getClassName());
        assertEquals(2, msgCenter.getIntExtra("msgType", -1));

        Intent system = open("dorletix://tripmaster/message?msgType=0");
        assertEquals(MessageActivity.class.getName(), system.getComponent().getClassName());
        // The message route does not pass msgType on unchanged: 0 becomes type 1, while 4 and a
        // missing msgType both become type 3.
        assertEquals(1, system.getIntExtra("type", -1));
        assertEquals(3, open("dorletix://tripmaster/message?msgType=4").getIntExtra("type", -1));
        assertEquals(3, open("dorletix://tripmaster/message").getIntExtra("type", -1));

        // Tab routes are not checked by component but by the frompush action and a tab_index:
        // route gives 3, helper 2, supers 1.
        Intent tab = open("dorletix://tripmaster/route");
        assertEquals("com.dorletix.android.tripmaster.frompush", tab.getAction());
        assertEquals(3, tab.getIntExtra("tab_index", -1));
        assertEquals(2, open("dorletix://tripmaster/helper").getIntExtra("tab_index", -1));
        assertEquals(1, open("dorletix://tripmaster/supers").getIntExtra("tab_index", -1));
    }

    @Test
    public void encodedLinkFromAPushPayloadIsDecodedFirst() {
        // The whole link is percent-encoded, as it may arrive in a push payload; it must be
        // decoded before the scheme is read, or neither the msgcenter route nor msgType=1 would be
        // found.
        Intent intent = open("dorletix%3A%2F%2Ftripmaster%2Fmsgcenter%3FmsgType%3D1");
        assertEquals(MsgCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("msgType", -1));
    }

    @Test
    public void unknownOrEmptyLinkOpensNothing() {
        // An unknown route, an empty string and null all start nothing, and open returns null
        // instead of throwing.
        assertNull(open("dorletix://tripmaster/nosuchpage?x=1"));
        assertNull(open(""));
        assertNull(open(null));
    }

    @Test
    public void paramsAreReadWithoutOpening() {
        // resolveParams splits the query into a map without starting anything; values come back
        // still percent-encoded, as the theme shows, so a caller must decode them itself.
        HashMap<String, String> params = SchemaDispatcher.getInstance()
                .resolveParams(activity, "dorletix://tripmaster/select?location=12&theme=%E6%B5%B7%E5%B2%9B");
        assertEquals("12", params.get("location"));
        assertEquals("%E6%B5%B7%E5%B2%9B", params.get("theme"));
        // Confirms that reading params does not also open the select screen.
        assertNull(shadow.getNextStartedActivity());
    }

    /**
     * Shortcut for links checked only by their target class; a link that starts nothing throws a
     * NullPointerException here rather than failing an assertion.
     */
    private String screenOf(String link) {
        return open(link).getComponent().getClassName();
    }

    @Test
    public void eachKindOfRouteOpensItsScreen() {
        assertEquals(HomeActivity.class.getName(), screenOf("dorletix://tripmaster/home"));
        assertEquals(FeedBackActivity.class.getName(), screenOf("dorletix://tripmaster/feedback"));
        assertEquals(DOATabActivity.class.getName(), screenOf("dorletix://tripmaster/doa"));
        assertEquals(TripExampleActivity.class.getName(), screenOf("dorletix://tripmaster/tripexample"));

        // pushSchemaUrl is handed on still encoded, so LogoActivity receives intact the link to
        // follow after the splash; msgId becomes an int.
        Intent logo = open("dorletix://tripmaster/logo?msgId=7&pushSchemaUrl=dorletix%3A%2F%2Ftripmaster%2Fhome");
        assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
        assertEquals(7, logo.getIntExtra("msgId", -1));
        assertEquals("dorletix%3A%2F%2Ftripmaster%2Fhome", logo.getStringExtra("pushSchemaUrl"));

        Intent login = open("dorletix://tripmaster/login");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login route passes its own full link on as push_schema.
        assertEquals("dorletix://tripmaster/login", login.getStringExtra("push_schema"));

        Intent page = open("dorletix://tripmaster/h5?targetUrl=http%3A%2F%2F127.0.0.1%2Fa%3Fb%3D1");
        assertEquals(HelperH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a?b=1", page.getStringExtra(HelperH5Activity.TAG_URL));
        // Adding type and id switches the h5 route to HelperH5WithFavActivity, which receives both
        // as strings.
        Intent plan = open("dorletix://tripmaster/h5?targetUrl=http%3A%2F%2F127.0.0.1%2Fp&type=super&id=9");
        assertEquals(HelperH5WithFavActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("9", plan.getStringExtra("id"));
        assertEquals("super", plan.getStringExtra("type"));

        Intent chat = open("dorletix://tripmaster/imchat?otherUid=42");
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        // otherUid is put as a long, so 42 has to be read with getLongExtra.
        assertEquals(42L, chat.getLongExtra("otherUid", -1));

        Intent desired = open("dorletix://tripmaster/desiredTrip");
        assertEquals(MyDesiredTripActivity.class.getName(), desired.getComponent().getClassName());
        assertTrue(desired.getBooleanExtra("from_schema", false));

        // The voucher route picks its screen by the file: a .pdf URL opens VoucherPDFActivity, a
        // .jpg URL opens VoucherImageWebActivity with the decoded url extra.
        assertEquals(VoucherPDFActivity.class.getName(), screenOf("dorletix://tripmaster/voucher?vouchUrl=http%3A%2F%2F127.0.0.1%2Fv.pdf"));
        Intent image = open("dorletix://tripmaster/voucher?vouchUrl=http%3A%2F%2F127.0.0.1%2Fv.jpg");
        assertEquals(VoucherImageWebActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.jpg", image.getStringExtra("url"));

        // Opening a trip detail also stores isDomestic=1 in PrefsStore under trip_domestic
        // followed by the tripID, here trip_domestic5.
        Intent trip = open("dorletix://tripmaster/tripdetail?tripID=5&tripTitle=Iceland&isDomestic=1");
        assertEquals(TimelineActivity.class.getName(), trip.getComponent().getClassName());
        assertTrue(PrefsStore.getInstance().getBooleanOrDefault("trip_domestic5", false));
    }

    @Test
    public void tripLinksWithoutATripTheAppHoldsOpenNothing() {
        // Trip 404 and flow 404 are not held by the app, so these routes start nothing; a
        // tripdetail with no tripID and a voucher with an empty vouchUrl open nothing either.
        assertNull(open("dorletix://tripmaster/timeline?tripID=404"));
        assertNull(open("dorletix://tripmaster/progress?flowId=404"));
        assertNull(open("dorletix://tripmaster/offline?tripID=404"));
        assertNull(open("dorletix://tripmaster/tripdetail"));
        assertNull(open("dorletix://tripmaster/voucher?vouchUrl="));
    }

    @Test
    public void aLinkThatNeedsLoginAsksForItAndALinkWhileTheAppIsNotRunningGoesThroughTheSplash() {
        // needLogin=true sends the user to LoginActivity with from_push set instead of opening the
        // home screen.
        Intent login = open("dorletix://tripmaster/home?needLogin=true");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("from_push", false));

        // With the running flag cleared, the same home link goes through LogoActivity, which
        // receives the original link encoded in pushSchemaUrl; decoding it gives the link back.
        SchemaDispatcher.getInstance().setAppRunning(false);
        Intent splash = open("dorletix://tripmaster/home");
        assertEquals(LogoActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("dorletix://tripmaster/home", java.net.URLDecoder.decode(splash.getStringExtra("pushSchemaUrl")));
    }
}
