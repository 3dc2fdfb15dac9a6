package com.dorletix.android.dorletix.msgcenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.msgcenter.view.MessageActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {
    private FragmentActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        SchemaDispatcher.getInstance().setAppRunning(true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @After
    public void tearDown() {
        SchemaDispatcher.getInstance().setAppRunning(false);
    }

    private Intent open(String link) {
        SchemaDispatcher.getInstance().openSchema(activity, link);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreens() {
        Intent msgCenter = open("dorletix://tripmaster/msgcenter?msgType=2");
        assertEquals(MsgCenterActivity.class.getName(), msgCenter.getComponent().getClassName());
        assertEquals(2, msgCenter.getIntExtra("msgType", -1));

        Intent system = open("dorletix://tripmaster/message?msgType=0");
        assertEquals(MessageActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(1, system.getIntExtra("type", -1));
        assertEquals(3, open("dorletix://tripmaster/message?msgType=4").getIntExtra("type", -1));

        Intent tab = open("dorletix://tripmaster/route");
        assertEquals("com.dorletix.android.tripmaster.frompush", tab.getAction());
        assertEquals(3, tab.getIntExtra("tab_index", -1));
        assertEquals(2, open("dorletix://tripmaster/helper").getIntExtra("tab_index", -1));
        assertEquals(1, open("dorletix://tripmaster/supers").getIntExtra("tab_index", -1));
    }

    @Test
    public void encodedLinkFromAPushPayloadIsDecodedFirst() {
        Intent intent = open("dorletix%3A%2F%2Ftripmaster%2Fmsgcenter%3FmsgType%3D1");
        assertEquals(MsgCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("msgType", -1));
    }

    @Test
    public void unknownOrEmptyLinkOpensNothing() {
        assertNull(open("dorletix://tripmaster/nosuchpage?x=1"));
        assertNull(open(""));
        assertNull(open(null));
    }

    @Test
    public void paramsAreReadWithoutOpening() {
        HashMap<String, String> params = SchemaDispatcher.getInstance()
                .resolveParams(activity, "dorletix://tripmaster/select?location=12&theme=%E6%B5%B7%E5%B2%9B");
        assertEquals("12", params.get("location"));
        assertEquals("%E6%B5%B7%E5%B2%9B", params.get("theme"));
        assertNull(shadow.getNextStartedActivity());
    }
}
