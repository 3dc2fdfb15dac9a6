/*
 * Switches its single child container between a logged-out view and the trip flow, depending on
 * the login state. The check runs once the view exists and again on each user status event, since
 * useEventBus is true. switchFragment places a new child only when the kind of child it wants
 * differs from the one it last placed.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.auth.session.OauthChecker;

/**
 * 行程，
 * 已登录则加载行程列表，否则显示登陆状态
 */
public class TripFragment extends BaseFragment {


    /**
     * Result of the last login check; only switchFragment reads it.
     */
    private boolean isLoggedIn = false;
    /**
     * The child last placed in the container; null until the first switch.
     */
    private BaseFragment currentFragment;

    private void checkLoginAndSwitch() {
        isLoggedIn = OauthChecker.getInstance().checkLogin(getActivity());
        Logger.debug("checkAndSwitch");
        switchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void bindViews(View view) {

    }

    public static TripFragment newInstance() {

        return new TripFragment();
    }

    private void switchFragment() {
        Logger.debug("%s", "switchFragment");
        if (!isLoggedIn) {
            // While logged out, repeated events keep the existing logged-out fragment instead of
            // placing a new one.
            if (currentFragment == null || !(currentFragment instanceof TripUnloginFragment)) {
                currentFragment = TripUnloginFragment.newInstance(getChildFragmentManager(), R.id.container);
            }
        } else {
            // The check is against TripMineListFragment but the attached fragment comes from
            // TripFlowFragment, so this branch reattaches on every call if the types differ.
            if (currentFragment == null || !(currentFragment instanceof TripMineListFragment)) {
                // getOrCreate is keyed by the current user id, so after a user change a different
                // fragment is placed.
                currentFragment = TripFlowFragment.getOrCreate(getChildFragmentManager(), R.id.container);
            }
        }

    }

    /**
     * The event's contents are not used; any user status change triggers a fresh login check.
     */
    public void onEvent(UserStatusEvent.UserCountHolder userCountHolder) {
        checkLoginAndSwitch();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkLoginAndSwitch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs when the fragment is hidden; resuming does nothing else here.
        if (isHidden()) {
            Logger.verbose("tab", "dont register tab0fragment because it is hidden");
        }
    }
}
