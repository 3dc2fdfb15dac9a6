/*
 * Home screen with one tab per entry of the title array, each backed by one fragment class from
 * TAB_FRAGMENTS. Tab changes reach onPositionSelected, which adds a tab's fragment on its first
 * visit and afterwards only shows and hides fragments, so each tab keeps its state. A new start or
 * a new intent selects the requested tab and then opens any push url. A recreated activity
 * restores the saved tab instead. onCreate also starts the remote switch fetch, the chat service
 * and the quick reply download.
 */
package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.choice.TripCategoriesFragment;
import com.dorletix.android.dorletix.minihelper.view.HelperFragment;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.trip.view.triphome.TripFragment;
import com.dorletix.android.dorletix.ui.LogoActivity;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletix.utils.SwitchConfig;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.pojo.SJBQuickMessage;
import com.dorletix.im.service.IMService;

import app.common.state.BooleanHolder;
import app.core.chat.callback.QuickMessageListCallback;
import app.im.db.ChatMessageDao;
import app.net.api.ApiClient;

import java.util.List;

/**
 * The home screen: five tabs (home page, trip categories, mini helper, my trips, mine) built by
 * {@link HomeTabManager}, each showing its fragment. Started with a tab index and, from a push, a
 * schema url that is opened once the tabs are up.
 */
public class HomeActivity extends BaseActivity implements HomeTabManager.TabPositionListener {

    /**
     * Tab to show; push links (TabRouteHandler) set it too.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    /**
     * Schema url opened after the tab is selected; a missing or empty value opens nothing.
     */
    public static final String EXTRA_PUSH_URL = "pushSchemaUrl";
    /**
     * Preference flag that makes showTipIfNeeded show its tip only once.
     */
    private static final String KEY_TIP_SHOWN = "home_tip_shown";
    /**
     * Saved-state key for the selected tab position.
     */
    private static final String KEY_SELECTED_TAB = "selected_tab";
    /**
     * The tabs' screens, in tab order.
     */
    private static final String[] TAB_FRAGMENTS = {
            MainPageFragment.class.getName(),
            TripCategoriesFragment.class.getName(),
            HelperFragment.class.getName(),
            TripFragment.class.getName(),
            MineFragment.class.getName()};

    private TabLayout tabLayout;
    /**
     * Cache of tab fragments, filled on first use either from the fragment manager by tag "tab"
     * plus index or by creating one.
     */
    private final Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];

    public static void startHomeDefault(Context context) {
        startHomeAtTab(context, 0);
    }

    public static void startHomeAtTab(Context context, int tab) {
        startHomeWithPushUrl(context, tab, null);
    }

    public static void startHomeWithPushUrl(Context context, int tab, String pushUrl) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tab);
        intent.putExtra(EXTRA_PUSH_URL, pushUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabLayout = (TabLayout) findViewById(R.id.home_tab_layout);
        // One tab per title. Tab positions index TAB_FRAGMENTS, so there must not be more titles
        // than fragment classes.
        for (String title : getResources().getStringArray(R.array.home_tab_titles)) {
            tabLayout.addTab(tabLayout.newTab().setContentDescription(title));
        }
        HomeTabManager.getInstance().attach(this, tabLayout).setListener(this).setupDefaultTabs();
        // The remote switches (network call, HTTP chat, service numbers) are fetched at each start.
        SwitchConfig.fetchConfig(this);
        // The chat runs in its own service, which connects a signed-in user's session.
        startService(new Intent(this, IMService.class));
        // The chat's quick replies are kept for all accounts (the chat screen picks the list for
        // the user's role).
        ApiClient.getInstance().getPreReply(this, new QuickMessageListCallback() {
            @Override
            public void onMessagesLoaded(List<SJBQuickMessage> list) {
                ChatMessageDao.getInstance(null).replaceQuickMessages(list);
            }
        });
        // Only a fresh start handles the intent. After recreation the saved tab is reselected and
        // the push url is not opened again.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            // A missing saved value falls back to tab 0.
            TabLayout.Tab restored = tabLayout.getTabAt(savedInstanceState.getInt(KEY_SELECTED_TAB, 0));
            if (restored != null && !restored.isSelected()) {
                restored.select();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can select the same tab after recreation.
        outState.putInt(KEY_SELECTED_TAB, tabLayout.getSelectedTabPosition());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The app came back from the background (AppForegroundMonitor): the hot splash shows over the
     * screen the user returns to and closes by itself.
     */
    public void onEventMainThread(BooleanHolder foreground) {
        // Only a return to the foreground shows the splash.
        if (foreground.enabled) {
            LogoActivity.startLogoActivity(this, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int tab = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
        // Out-of-range indexes, such as -1 or 7 with five tabs, fall back to tab 0.
        if (tab < 0 || tab >= tabLayout.getTabCount()) {
            tab = 0;
        }
        TabLayout.Tab selected = tabLayout.getTabAt(tab);
        // select() on an already selected tab does not fire a new selection, so onPositionSelected
        // is called directly to make sure its fragment is shown.
        if (selected.isSelected()) {
            onPositionSelected(tab);
        } else {
            selected.select();
        }
        String pushUrl = intent.getStringExtra(EXTRA_PUSH_URL);
        if (!TextUtils.isEmpty(pushUrl)) {
            // Opened after the tab switch, so the schema's screen starts on top of the selected
            // tab.
            SchemaDispatcher.getInstance().openSchema(this, pushUrl);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                // After recreation the fragment manager has already restored the tagged fragments;
                // finding them by tag avoids adding a second copy.
                fragments[i] = fm.findFragmentByTag("tab" + i);
            }
            if (i == position) {
                if (fragments[i] == null) {
                    // Created only on the first visit. Other tabs are hidden, not removed, so
                    // their state survives switching.
                    fragments[i] = createTabFragment(i);
                    transaction.add(R.id.home_container, fragments[i], "tab" + i);
                } else {
                    transaction.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // Allows commits after the state was saved, as can happen when a new intent arrives; the
        // commit then does not throw.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createTabFragment(int position) {
        // Built from the class name with no arguments.
        return Fragment.instantiate(this, TAB_FRAGMENTS[position]);
    }

    /**
     * Shows the home page's tip once; later calls do nothing.
     */
    public void showTipIfNeeded() {
        // The flag is stored before the tip is shown, so it counts as seen even if the user never
        // taps it.
        if (PrefsStore.getInstance().getBooleanOrDefault(KEY_TIP_SHOWN, false)) {
            return;
        }
        PrefsStore.getInstance().putBoolean(KEY_TIP_SHOWN, true);
        final View tip = findViewById(R.id.home_tip);
        tip.setVisibility(View.VISIBLE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.setVisibility(View.GONE);
            }
        });
    }
}
