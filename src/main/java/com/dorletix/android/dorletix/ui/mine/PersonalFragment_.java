/*
 * Builds the personal page menu from a JSON config and keeps its count badges up to date.
 * loadMenuConfig chooses a config: the cached JSON for this mobile number, the default, or a new
 * string. It then rebuilds the header row and the grouped rows. Every row goes through
 * bindItemView, which wires the click, the "new" badge and bindTargetView; bindTargetView stores
 * the count TextViews of app-schema rows in fields. refreshCounts fills those fields from UserInfo
 * after each rebuild and on each UserStatusEvent.SyncHolder. The msgcenter row registers a
 * RefreshListener with ForceLogoutManager, which is removed in onDestroyView.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.mode.MineConfig;
import com.dorletix.android.dorletix.ui.mine.mode.PersonalMode;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import app.image.ImageLoaderProxy;
import app.support.GsonProvider;
import app.prefs.UserSession;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

import java.util.List;

public class PersonalFragment_ extends BaseFragment {
    /**
     * Row tags; bindTargetView reads the tag to decide which view of a "route" row holds the trip
     * count, and refreshCounts reads it again from tripNumView.
     */
    public static final String HEADER_TAG = "header";
    public static final String GROUP_TAG = "group";
    private LinearLayout headerLayout;
    /**
     * The listener currently registered for the msgcenter badge, kept so it can be removed before
     * a replacement is added and when the view is destroyed.
     */
    private RefreshListener msgCountListener;

    private LinearLayout vipLayout;

    private LinearLayout activeMenuLayout;

    /**
     * Stay null until a row with the matching schema path is bound; refreshCounts skips any that
     * are still null.
     */
    TextView msgCenterNumView;
    TextView favoriteNumView;
    TextView tripNumView;
    TextView specialTripNumView;


    @Override
    protected void initViews(View view) {
        headerLayout = findView(view, R.id.ll_header);
        activeMenuLayout = findView(view, R.id.ll_active_menu);
        // The panel's container doubles as vipLayout, so populateVipItems draws its rows inside
        // the membership card.
        vipCardPanel = new VipCardPanel(view);
        vipLayout = (LinearLayout) vipCardPanel.getContainer();
        try {
            // The cache key ends with the mobile number, so each account reads its own menu; an
            // empty result makes loadMenuConfig use the default JSON.
            String json = PrefsHelper.getInstance(getHostActivity(), MineConfig.MENU_CACHE_KEY).getString(MineConfig.MENU_JSON_KEY + UserInfo.getMobile(), "");
            loadMenuConfig(json);
        } catch (Exception e) {

        }
    }

    /**
     * Copies counts from the current UserInfo into whichever count views bindTargetView captured.
     * For favorites, only the exact string "0" blanks the view; any other value is shown as text,
     * and its visibility is left alone.
     */
    private void refreshCounts() {
        UserInfo userInfo = UserInfo.getUserInfo();

        if (favoriteNumView != null) {
            if ("0".equals(userInfo.favorite_super_num)) {
                favoriteNumView.setText("");
            } else if (!"0".equals(userInfo.favorite_super_num)) {
                favoriteNumView.setText(userInfo.favorite_super_num + "");
            }
        }

        if (tripNumView != null) {

            // An empty or "0" trip_num hides the view; a later nonzero count shows the group
            // variant again.
            if (TextUtils.isEmpty(userInfo.trip_num) || "0".equals(userInfo.trip_num)) {
                tripNumView.setText("");
                tripNumView.setVisibility(View.GONE);
            } else {
                // A header-row trip count is set but kept hidden, while a group row shows it. For
                // example, trip_num "3" gives text "3" and GONE on a header row, and "3" and
                // VISIBLE on a group row.
                if (HEADER_TAG.equals(tripNumView.getTag())) {
                    tripNumView.setText(userInfo.trip_num);
                    tripNumView.setVisibility(View.GONE);
                } else {
                    tripNumView.setText(userInfo.trip_num + "");
                    tripNumView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (specialTripNumView != null) {
            // special_trip_num is numeric, so only 0 hides the view; any other value, negatives
            // included, is shown.
            if (userInfo.special_trip_num == 0) {
                specialTripNumView.setText("");
                specialTripNumView.setVisibility(View.GONE);
            } else {
                specialTripNumView.setText(userInfo.special_trip_num + "");
                specialTripNumView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the header row and inflates one equal-width cell per item (width 0, weight 1). An
     * icon string starting with "http" is loaded from the network; any other non-empty string is
     * looked up as a drawable name in the app package.
     */
    private void populateHeader(Context context, List<PersonalMode.ItemBean> headers) {
        headerLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < headers.size(); i++) {
            PersonalMode.ItemBean item = headers.get(i);
            View rowView = LayoutInflater.from(context).inflate(R.layout.item_mine_personal_header, null);
            ImageView ivMenuIcon = ViewUtils.findChildView(rowView, R.id.iv_menu_icon);
            TextView tvShowTitle = (TextView) ViewUtils.findChildView(rowView, R.id.tvShowTitle);
            tvShowTitle.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                if (!item.getImageUrl().startsWith("http")) {
                    ivMenuIcon.setImageResource(getResources().getIdentifier(item.getImageUrl(), "drawable", context.getPackageName()));
                } else {
                    ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), item.getImageUrl(), ivMenuIcon);
                }
            }

            // The tag must be set before bindItemView, because bindTargetView reads it to pick
            // tv_imNum for a header "route" item.
            rowView.setTag(HEADER_TAG);
            bindItemView(rowView, item);
            headerLayout.addView(rowView, params);
        }

    }

    /**
     * Same cell building as the header, but into the membership card container. Null or empty
     * input still clears the container. Highlighted items get the darker title colour and the dark
     * arrow icon.
     */
    private void populateVipItems(Context context, List<PersonalMode.ItemBean> items) {

        vipLayout.removeAllViews();
        if (items == null || items.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < items.size(); i++) {
            PersonalMode.ItemBean item = items.get(i);
            View rowView = LayoutInflater.from(context).inflate(R.layout.item_mine_vip_right, null);
            ImageView ivMenuIcon = ViewUtils.findChildView(rowView, R.id.iv_menu_icon);
            TextView tvShowTitle = (TextView) ViewUtils.findChildView(rowView, R.id.tvShowTitle);
            ImageView tvShowTitleIcon = (ImageView) ViewUtils.findChildView(rowView, R.id.tvShowTitleIcon);

            tvShowTitle.setText(item.getTitle());

            UserInfo.getUserInfo();
            if (item.getHighLight()) {
                tvShowTitle.setTextColor(Color.parseColor("#788295"));
                tvShowTitleIcon.setImageResource(R.drawable.icon_vip_item_right_black);
            } else {
                tvShowTitle.setTextColor(Color.parseColor("#C8CCD4"));
                tvShowTitleIcon.setImageResource(R.drawable.icon_vip_item_right);
            }

            if (!TextUtils.isEmpty(item.getImageUrl())) {
                if (!item.getImageUrl().startsWith("http")) {
                    ivMenuIcon.setImageResource(getResources().getIdentifier(item.getImageUrl(), "drawable", context.getPackageName()));
                } else {
                    ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), item.getImageUrl(), ivMenuIcon);
                }
            }

            // Tagged as header, so a "route" item here is bound through tv_imNum like a header
            // cell.
            rowView.setTag(HEADER_TAG);
            bindItemView(rowView, item);
            vipLayout.addView(rowView, params);
        }
    }

    /**
     * Each group becomes a white vertical LinearLayout preceded by a divider, so for two groups
     * the order is line, group, line, group.
     */
    private void populateGroups(Context context, List<List<PersonalMode.ItemBean>> groups) {
        activeMenuLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < groups.size(); i++) {
            LinearLayout groupView = new LinearLayout(context);
            groupView.setBackgroundColor(Color.WHITE);
            groupView.setOrientation(LinearLayout.VERTICAL);
            List<PersonalMode.ItemBean> items = groups.get(i);
            for (int m = 0; m < items.size(); m++) {
                PersonalMode.ItemBean item = items.get(m);
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_person_info, null);
                ImageView ivMenuIcon = ViewUtils.findChildView(rowView, R.id.iv_menu_icon);
                TextView tvShowTitle = (TextView) ViewUtils.findChildView(rowView, R.id.tvShowTitle);

                tvShowTitle.setText(item.getTitle());
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    if (!item.getImageUrl().startsWith("http")) {
                        ivMenuIcon.setImageResource(getResources().getIdentifier(item.getImageUrl(), "drawable", getHostActivity().getPackageName()));
                    } else {
                        ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), item.getImageUrl(), ivMenuIcon);
                    }
                }
                bindItemView(rowView, item);
                // The tag is set only after bindItemView, so during bindTargetView the tag is
                // still null. String.valueOf(null) is "null", not HEADER_TAG, so group "route"
                // rows use tvShowNum.
                rowView.setTag(GROUP_TAG);
                groupView.addView(rowView);
            }

            View inc_line = LayoutInflater.from(context).inflate(R.layout.inc_line, null);
            LinearLayout lv = (LinearLayout) inc_line.findViewById(R.id.llIncLine);
            lv.setBackgroundColor(Color.WHITE);
            // Indents the divider 19dp from the left, converted to pixels for the device density.
            lv.setPadding(DisplayUtils.dpToPx(context, 19.0F), 0, 0, 0);
            activeMenuLayout.addView(inc_line);
            activeMenuLayout.addView(groupView, params);
        }

    }

    // Keeps the count views of app-schema items so their numbers can be refreshed later
    private void bindTargetView(View rowView, final PersonalMode.ItemBean item) {
        // A null schema binds nothing. Only schemas starting with "dorletix" can bind a badge; the
        // path picks which field is filled.
        if (item.getSchema() != null && item.getSchema().startsWith("dorletix")) {
            // Paths other than the four cases leave every count field untouched.
            String path = new SchemaUrl(item.getSchema()).getPath();
            switch (path) {
                case "msgcenter":
                    msgCenterNumView = (TextView) ViewUtils.findChildView(rowView, R.id.tv_imNum);
                    // Each msgcenter row that is bound replaces the previous badge listener, so
                    // after a rebuild only the newest row is updated.
                    refreshMsgCount(msgCenterNumView);
                    break;
                case "favorite":
                    favoriteNumView = findView(rowView, R.id.tv_imNum);
                    break;
                case "route":
                    // String.valueOf tolerates a null tag, which is what group rows carry at this
                    // point.
                    if (HEADER_TAG.equals(String.valueOf(rowView.getTag()))) {
                        tripNumView = ViewUtils.findChildView(rowView, R.id.tv_imNum);
                        tripNumView.setTag(HEADER_TAG);
                    } else {

                        tripNumView = (TextView) ViewUtils.findChildView(rowView, R.id.tvShowNum);
                    }
                    break;
                case "privateTrip":
                    specialTripNumView = (TextView) findView(rowView, R.id.tvShowNum);
                    break;
            }
        }

    }

    /**
     * Wires the click and sets the "new" badge. The read flag is stored under mobile number plus
     * schema, so once a user taps an item, its badge stays hidden across later rebuilds for that
     * account. The badge shows only when isNew is 1 and that flag is unset.
     */
    private void bindItemView(final View rowView, final PersonalMode.ItemBean item) {
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the item opens, so the badge is already marked read
                // if the tap leads away from the page.
                PrefsHelper.getInstance(getHostActivity(), MineConfig.MENU_CACHE_KEY).putBoolean(UserInfo.getMobile() + item.getSchema(), true);
                View vNew = ViewUtils.findChildView(rowView, R.id.tv_new);
                if (vNew != null) {
                    vNew.setVisibility(View.GONE);
                }
                openItem(item);
            }
        });
        boolean isRead = PrefsHelper.getInstance(getHostActivity(), MineConfig.MENU_CACHE_KEY).getBoolean(UserInfo.getMobile() + item.getSchema(), false);
        if (item.getIsNew() == 1 && !isRead) {
            ViewUtils.findChildView(rowView, R.id.tv_new).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.findChildView(rowView, R.id.tv_new).setVisibility(View.GONE);
        }
        // Runs last, after the caller has already set the header tag (group rows get theirs
        // afterwards).
        bindTargetView(rowView, item);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_personal_;
    }

    /**
     * Empty input falls back to the default and writes no cache entry. Non-empty input is parsed;
     * if the result is null or lacks non-empty headers and groups, the default is used. Otherwise
     * the input replaces the static DEFAULT_MENU_JSON, so later fallbacks in this process reuse
     * the last valid config.
     */
    public void loadMenuConfig(String json) {
        PersonalMode config;
        if (TextUtils.isEmpty(json)) {
            json = MineConfig.DEFAULT_MENU_JSON;
        } else {
            config = GsonProvider.getInstance().getGson().fromJson(json, PersonalMode.class);
            if (config == null || config.getHeaders() == null
                    || config.getHeaders().size() <= 0 || config.getGroups() == null
                    || config.getGroups().size() <= 0) {
                json = MineConfig.DEFAULT_MENU_JSON;
            } else {
                MineConfig.DEFAULT_MENU_JSON = json;
            }
            // Stores the chosen string, so rejected input is overwritten in the cache by the
            // default.
            PrefsHelper.getInstance(getHostActivity(), MineConfig.MENU_CACHE_KEY).putString(MineConfig.MENU_JSON_KEY + UserInfo.getMobile(), json);
        }
        // The chosen string is parsed again here, whichever branch picked it, before the header
        // and groups are rebuilt.
        config = GsonProvider.getInstance().getGson().fromJson(json, PersonalMode.class);
        populateHeader(getHostActivity(), config.getHeaders());
        populateGroups(getHostActivity(), config.getGroups());
        // Runs after the rebuild so the newly captured count views receive their numbers.
        refreshCounts();
    }


    /**
     * Replaces the listener of the previous msgcenter row, so each rebuild keeps only one.
     */
    public void refreshMsgCount(final TextView textView) {
        int countNum = ChatManager.getMessageCount();
        ForceLogoutManager.getInstance().notifyForceLogout(countNum);
        ForceLogoutManager.getInstance().removeListener(msgCountListener);
        msgCountListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                UiUtils.setBadgeCount(textView, ChatManager.getMessageCount() + MsgCenterActivity.getUnreadCount());
            }
        };
        ForceLogoutManager.getInstance().addListener(msgCountListener);

    }

    @Override
    public void onDestroyView() {
        // Unregisters the badge listener so the manager no longer holds the destroyed view's
        // TextView.
        ForceLogoutManager.getInstance().removeListener(msgCountListener);
        super.onDestroyView();
    }

    /**
     * Null items and empty schemas do nothing. An "http" link opens only for a logged-in user;
     * otherwise the login screen starts and the link is dropped. App schemas go to
     * SchemaDispatcher without a login check, and any other prefix is ignored.
     */
    private void openItem(PersonalMode.ItemBean item) {
        if (item != null && !TextUtils.isEmpty(item.getSchema())) {
            if (item.getSchema().startsWith("http")) {
                if (!UserSession.isLoggedIn(getContext())) {
                    LoginActivity.start(getContext());
                    return;
                }
                HelperH5Activity.startWithUrl(getHostActivity(), item.getSchema());
            } else if (item.getSchema().startsWith("dorletix")) {
                SchemaDispatcher.getInstance().openSchema(getHostActivity(), item.getSchema());
            }
        }
    }

    public static PersonalFragment_ newInstance() {
        return new PersonalFragment_();
    }

    /**
     * Created in initViews, which gives it the fragment's root view.
     */
    private VipCardPanel vipCardPanel;

    @Override
    public boolean isEventBusEnabled() {
        // Enables event bus delivery, which onEvent below relies on.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Re-reads the counts after a profile sync, such as the SyncHolder that UserInfoRefresher
     * posts.
     */
    public void onEvent(UserStatusEvent.SyncHolder syncHolder) {
        refreshCounts();
    }


}
