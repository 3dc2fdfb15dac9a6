/*
 * Two roles share this class. The static part keeps the unread counts process-wide:
 * refreshUnreadCount stores the application context, captures the login state, fetches the count,
 * writes it into the matching counter and notifies ForceLogoutManager's listeners. getUnreadCount
 * then picks a counter by the current login state. The activity builds one tab per PAGE_TYPES
 * entry, links the tabs and the pager both ways, opens the requested page and triggers a refresh.
 */
package com.dorletix.android.dorletix.msgcenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.adapter.MsgFragmentPagerAdapter;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.auth.session.OauthChecker;
import app.im.listener.RefreshListener;
import app.net.api.ApiClient;
import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Message center: one page each for advisor chats, trip reminders and system notices. Also
 * keeps the unread counts of the message center that the badges around the app show, for the
 * logged-in user and for a guest, refreshed from the server by {@link #refreshUnreadCount}.
 */
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_MSG_TYPE = "msgType";

    /** Page types of MsgFragmentPagerAdapter: 0 chats, 1 trip reminders, 2 system notices. */
    private static final List<Integer> PAGE_TYPES = Arrays.asList(0, 1, 2);

    /**
     * Both stay 0 until the first successful refresh. Keeping them apart lets a login or logout
     * switch what getUnreadCount returns without a new request.
     */
    private static int loginUnreadCount;
    private static int guestUnreadCount;
    /**
     * Set only by refreshUnreadCount; getUnreadCount passes it to checkLogin.
     */
    private static Context appContext;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgCenterActivity.class));
    }

    /**
     * Opens the message center at the page of the given message type (page index).
     */
    public static void start(Context context, int msgType) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        context.startActivity(intent);
    }

    public static int getLoginUnreadCount() {
        return loginUnreadCount;
    }

    public static int getGuestUnreadCount() {
        return guestUnreadCount;
    }

    /**
     * The unread count of whoever uses the app now: the logged-in user's, else the guest's.
     */
    public static int getUnreadCount() {
        return OauthChecker.getInstance().checkLogin(appContext) ? loginUnreadCount : guestUnreadCount;
    }

    /**
     * Asks the server for the unread count of the current user (or guest), stores it and tells
     * the badge listeners.
     */
    public static void refreshUnreadCount(Context context) {
        appContext = context.getApplicationContext();
        // Captured at request time, so a reply that arrives after a login or logout still lands in
        // the counter of whoever asked.
        final boolean loggedIn = OauthChecker.getInstance().checkLogin(context);
        ApiClient.getInstance().getMessageUnreadSize(context, new BaseJsonHandler() {
            @Override
            protected void onJsonSuccess(JSONObject json) throws JSONException {
                super.onJsonSuccess(json);
                // optInt gives 0 when "unread" is missing or not a number.
                int unread = json.optInt("unread");
                if (loggedIn) {
                    loginUnreadCount = unread;
                } else {
                    guestUnreadCount = unread;
                }
                // Iterates over a copy, so a listener that registers or unregisters during
                // onRefresh does not disturb the loop.
                for (RefreshListener listener : new ArrayList<>(ForceLogoutManager.getInstance().getListeners())) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.msg_tabs);
        viewPager = (ViewPager) findViewById(R.id.msg_pager);
        String[] titles = getResources().getStringArray(R.array.msg_center_tab_titles);
        for (int i = 0; i < PAGE_TYPES.size(); i++) {
            // Titles are indexed by page type, so the array needs entries at 0, 1 and 2 in that
            // order.
            tabLayout.addTab(tabLayout.newTab().setText(titles[PAGE_TYPES.get(i)]));
        }
        // Computed once when the screen is created; the pager adapter receives it as its third
        // argument.
        boolean imEnabled = OauthChecker.getInstance().checkLogin(this);
        viewPager.setAdapter(new MsgFragmentPagerAdapter(getSupportFragmentManager(), PAGE_TYPES, imEnabled));
        // Listeners run both ways, so a swipe moves the tab and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        int page = getIntent().getIntExtra(EXTRA_MSG_TYPE, 0);
        // The default 0 is already the first page. Out-of-range values such as -1 or 3 are ignored
        // and the first page stays.
        if (page > 0 && page < PAGE_TYPES.size()) {
            viewPager.setCurrentItem(page);
        }
        // Refreshes the badge counts each time this screen is created.
        refreshUnreadCount(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
