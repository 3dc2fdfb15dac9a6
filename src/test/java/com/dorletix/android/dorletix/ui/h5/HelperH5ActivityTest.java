/*
 * Opens HelperH5Activity either through startWithUrl or through a VIEW deep link, and checks what
 * ends up loaded in its WebView. The helpers build the activity from the intent the app started
 * and call the WebViewClient's shouldOverrideUrlLoading directly, the way the WebView would on a
 * link tap. The tests cover web, app and phone links, back navigation, deep links to other sites,
 * an empty URL, and having no network.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a web page the way the app's screens do (HelperH5Activity.startWithUrl) and following
 * its links: web links load in place, app links go to the app, phone numbers to the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperH5ActivityTest {

    @After
    public void tearDown() {
        // The dispatcher is a singleton. Resetting its running flag keeps the state one test sets
        // from leaking into later tests.
        SchemaDispatcher.getInstance().setAppRunning(false);
    }

    /**
     * Starts the page from the application context, checks that the started intent targets this
     * activity, and builds the activity from that same intent so its URL extra is read as in the
     * app.
     */
    private HelperH5Activity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        HelperH5Activity.startWithUrl(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HelperH5Activity.class.getName(), started.getComponent().getClassName());
        ActivityController<HelperH5Activity> controller = Robolectric.buildActivity(HelperH5Activity.class, started);
        return controller.setup().get();
    }

    private boolean click(HelperH5Activity activity, String link) {
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        // The boolean result is ignored by these tests. What they check is what the WebView loaded
        // and which intents were started afterwards.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    @Test
    public void opensThePageAndFollowsItsLinks() {
        HelperH5Activity activity = open("https://m.travelguide.example/topic/visa/");
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        assertEquals("https://m.travelguide.example/topic/visa/", shadowOf(webView).getLastLoadedUrl());

        click(activity, "https://m.travelguide.example/topic/visa/japan/");
        assertEquals("https://m.travelguide.example/topic/visa/japan/", shadowOf(webView).getLastLoadedUrl());

        // App links go through the app's link dispatch (running, as after the splash) to their screens.
        SchemaDispatcher.getInstance().setAppRunning(true);
        click(activity, "dorletix://tripmaster/select?id=352");
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        // The link's query id=352 reaches the select screen as the string extra locationId.
        assertEquals("352", select.getStringExtra("locationId"));
        click(activity, "dorletix://tripmaster/msgcenter?msgType=2");
        Intent msgCenter = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), msgCenter.getComponent().getClassName());
        // the page stays where it was
        assertEquals("https://m.travelguide.example/topic/visa/japan/", shadowOf(webView).getLastLoadedUrl());

        click(activity, "tel:4006669999");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A tel: link gives a dial intent carrying the same URI. It is not loaded in the page.
        assertEquals(Uri.parse("tel:4006669999"), dial.getData());
    }

    @Test
    public void aDeepLinkOpensItsOwnPageAndBackWalksThePageHistory() {
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travelguide.example/guide/kyoto/"));
        // A deep link carries its URL as the intent data rather than as an extra, and the page
        // loads it.
        deepLink.setClass(RuntimeEnvironment.getApplication(), HelperH5Activity.class);
        HelperH5Activity activity = Robolectric.buildActivity(HelperH5Activity.class, deepLink).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        assertEquals("https://www.travelguide.example/guide/kyoto/", shadowOf(webView).getLastLoadedUrl());

        // When the WebView has history, back must call goBack exactly once and leave the activity
        // open.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDeepLinkToAnotherSiteLoadsNothing() {
        // Three URLs that must all be refused: a different host; a host that matches the allowed
        // site's name without its dot separator; and the allowed address appearing only inside the
        // path of another host.
        for (String link : new String[] {"https://pay.other-site.example/cashier/",
                "https://mxtravelguide.example/topic/visa/", "https://other.example/x/https://www.travelguide.example/a"}) {
            Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            deepLink.setClass(RuntimeEnvironment.getApplication(), HelperH5Activity.class);
            HelperH5Activity activity = Robolectric.buildActivity(HelperH5Activity.class, deepLink).setup().get();
            WebView webView = (WebView) activity.findViewById(R.id.wvContent);
            assertNull(link, shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void anEmptyUrlLoadsNothing() {
        HelperH5Activity activity = open("");
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        // An empty URL from startWithUrl must reach no load call at all.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutANetworkThePageIsNotLoadedAndTheUserIsTold() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the connectivity check fail. The looper is then idled
        // so the posted toast is shown before it is read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HelperH5Activity activity = open("https://m.travelguide.example/topic/visa/");
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) activity.findViewById(R.id.wvContent);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.msg_no_network), ShadowToast.getTextOfLatestToast());
    }
}
