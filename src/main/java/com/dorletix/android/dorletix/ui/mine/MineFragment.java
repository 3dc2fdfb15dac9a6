/*
 * Fragment for the user's own tab: it shows the avatar, name, user id and membership badge or a
 * login prompt, an unread-message badge, and a pull-to-refresh scroll view whose refresh reloads a
 * menu handed to a child PersonalFragment_. initViews wires the views, fills them through
 * refreshUserInfo, asks UserInfoRefresher for fresh user data, attaches or reuses the child
 * fragment and registers a badge listener with ForceLogoutManager, which onDestroyView removes.
 * After that the header is redrawn from UserInfo whenever a UserStatusEvent arrives, and the menu
 * is requested again on every resume and pull.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.setting.SettingActivity;
import com.dorletix.android.dorletix.utils.ClipboardUtils;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import app.chat.ChatManager;
import app.im.listener.RefreshListener;
import app.net.api.ApiClient;
import app.prefs.UserSession;
import app.image.ImageLoaderProxy;
import app.auth.session.OauthChecker;
import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private ImageView vipFlagView;

    private RelativeLayout loggedInLayout;

    private LinearLayout loggedOutLayout;

    private TextView loginPromptText;

    private CircleImageView avatarView;

    private TextView usernameView;

    private TextView uidView;

    private TextView unreadNumView;
    /**
     * Registered with ForceLogoutManager in initViews and removed in onDestroyView; kept as a
     * field so the same instance can be removed.
     */
    private RefreshListener refreshListener;
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Child fragment in R.id.fsv_container that receives the menu JSON; set in initViews.
     */
    private PersonalFragment_ personalFragment;

    /**
     * Requests the menu from the server; both outcomes end the pull-to-refresh animation, and on
     * success the JSON text goes to personalFragment, which must be set by the time the response
     * arrives.
     */
    private void getMineMenu() {
        Logger.debug("hwr getMineMenu start ");
        ApiClient.getInstance().getMenus(getHostActivity(), new BaseJsonHandler() {

            @Override
            public void onFailure(final Throwable e, final String errorMsg) {
                super.onFailure(e, errorMsg);
                refreshScrollView.onRefreshComplete();
                Logger.debug("hwr getMineMenu : " + errorMsg);
            }

            @Override
            public void onJsonSuccess(final JSONObject json) throws JsonSyntaxException, JSONException {
                refreshScrollView.onRefreshComplete();
                personalFragment.loadMenuConfig(json.toString());
            }

        });
    }

    /**
     * 刷新用户信息，和vip标志
     *
     */
    private void refreshUserInfo() {
        //获取菜单数据
        getMineMenu();
        // Logged in: fill the header from the stored UserInfo and choose the badge from the level
        // string; otherwise show the login prompt layout with the default avatar. The getMineMenu
        // call above runs in both cases.
        if (UserSession.isLoggedIn(getHostActivity())) {
            final UserInfo userInfo = UserInfo.getUserInfo();
            ImageLoaderProxy.getInstance().loadUrlCropped(getContext(), userInfo.getmAvatarUrl(), avatarView);
            usernameView.setText(userInfo.getUserName());
            uidView.setVisibility(View.VISIBLE);
            uidView.setText(userInfo.userId);
            // The user id is drawn in a font that is loaded from the app's assets each time this
            // runs.
            final Typeface typeface = Typeface.createFromAsset(getHostActivity().getAssets(), "fonts/time_subfont.ttf");
            uidView.setTypeface(typeface);
            loggedInLayout.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);

            // Three card levels share the plus icon, "vip" gets its own icon, and any other level
            // hides the badge; equals is called on the constants, so a null level falls through to
            // the last branch.
            if (("blackgoldcard".equals(userInfo.getLevel())) || ("goldcard".equals(userInfo.getLevel())) || ("platinumcard".equals(userInfo.getLevel()))) {
                vipFlagView.setImageResource(R.drawable.icon_vip_plus);
                vipFlagView.setVisibility(View.VISIBLE);
            } else if ("vip".equals(userInfo.getLevel())) {
                vipFlagView.setImageResource(R.drawable.icon_vip_is);
                vipFlagView.setVisibility(View.VISIBLE);
            } else {
                vipFlagView.setImageResource(R.drawable.icon_vip_nomal);
                vipFlagView.setVisibility(View.GONE);
            }
        } else {
            uidView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.default_avatar);
            usernameView.setText("登录/注册");
            loggedInLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
        // A pull refreshes the stored user data and the menu; only the menu callbacks end the
        // refresh animation.
        UserInfoRefresher.refreshUserInfo(getHostActivity());
        getMineMenu();
    }

    /**
     * Empty because the mode set in initViews only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_header;
    }

    @Override
    protected void initViews(final View view) {
        // The scroll view's top margin is set to the status bar height so its content starts below
        // it; the casts expect a BaseActivity host and LinearLayout params.
        final int statusbarHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.rsvMine);
        final LinearLayout.LayoutParams scrollParms = (LinearLayout.LayoutParams) refreshScrollView.getLayoutParams();
        scrollParms.topMargin = statusbarHeight;
        refreshScrollView.setLayoutParams(scrollParms);
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);

        vipFlagView = (ImageView) findViewIn(view, R.id.ivShowVipFlag);
        loggedInLayout = (RelativeLayout) findViewIn(view, R.id.rlHasLogin);
        loggedOutLayout = (LinearLayout) findViewIn(view, R.id.llNoLogin);
        loginPromptText = (TextView) findViewIn(view, R.id.tvNoLogin);
        avatarView = (CircleImageView) findViewIn(view, R.id.iv_headpic);
        usernameView = (TextView) findViewIn(view, R.id.tv_username);
        uidView = (TextView) findViewIn(view, R.id.tvUid);
        unreadNumView = (TextView) view.findViewById(R.id.tv_bar_unreadnum);
        uidView.setOnClickListener(this);
        findViewIn(view, R.id.tvGoSetting).setOnClickListener(this);
        loginPromptText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        usernameView.setOnClickListener(this);

        view.findViewById(R.id.toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MsgCenterActivity.start(getActivity());
            }
        });
        refreshUserInfo();
        UserInfoRefresher.refreshUserInfo(getHostActivity());
        // After the fragment is recreated, the child manager may already hold the menu fragment,
        // so it is reused rather than added a second time; commitAllowingStateLoss keeps the
        // commit from throwing if state was already saved.
        final Fragment existingMenu = getChildFragmentManager().findFragmentById(R.id.fsv_container);
        if (existingMenu instanceof PersonalFragment_) {
            personalFragment = (PersonalFragment_) existingMenu;
        } else {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fsv_container, personalFragment = PersonalFragment_.newInstance());
            transaction.commitAllowingStateLoss();
        }
        // The badge total is the chat message count plus the message-center count for a logged-in
        // user or for a guest; the listener below repeats the same calculation whenever
        // ForceLogoutManager calls it.
        if (OauthChecker.getInstance().checkLogin(getActivity())) {
            UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
        }
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(getActivity())) {
                    UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadNumView, ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(refreshListener);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away so the listener no longer updates unreadNumView
        // afterwards.
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            //登录注册
            case R.id.tvNoLogin:
                LoginActivity.start(getHostActivity());
                break;
            //前往设置
            case R.id.tvGoSetting:
                SettingActivity.launchWithScaleAnimation(avatarView, getHostActivity());
                break;
            //头像
            case R.id.iv_headpic:
            case R.id.tv_username:
                // Avatar and name both lead to login when signed out and to the detail screen
                // otherwise.
                if (!UserSession.isLoggedIn(getHostActivity())) {
                    LoginActivity.start(getHostActivity());
                } else {
                    PersonalDetailActivity.startWithAnimation(avatarView, getHostActivity());
                }
                break;
            //复制到粘贴到剪贴板
            case R.id.tvUid:
                // Copying is skipped when no user info is stored.
                final UserInfo userInfo = UserInfo.getUserInfo();
                if (userInfo != null) {
                    ClipboardUtils.copyToClipboard(getContext(), userInfo.userId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is fetched on every resume; being hidden is only logged and does not skip the
        // request.
        getMineMenu();
        if (isHidden()) {
            Logger.verbose("tab", "dont resume tab0fragment because it is hidden");
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning true enables event-bus delivery for this fragment, which the onEvent handlers
        // below depend on.
        return true;
    }

    /**
     * Both user-status events redraw the header and fetch the menu again through refreshUserInfo.
     */
    public void onEvent(final UserStatusEvent.ClearHolder holder) {
        refreshUserInfo();
    }

    public void onEvent(final UserStatusEvent.UserCountHolder holder) {
        refreshUserInfo();
    }

}
