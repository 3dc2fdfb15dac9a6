/*
 * Shows the trip flow as fixed tabs over a view pager, keeping one fragment instance per logged-in
 * user. getOrCreate builds a tag from the current user id, reuses a fragment already under that
 * tag or makes a new one, and places it in the given container. bindViews sets up the tabs with
 * dividers, puts the pages in the child fragment manager, and restores the last selected tab from
 * UserInfo, also writing it to prefs. A CountHolder event later switches the pager to the page
 * index it carries.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.CountHolder;
import com.dorletix.android.dorletix.trip.view.adapter.TripFlowFragmentAdapter;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.prefs.UserSession;

public class TripFlowFragment extends BaseFragment {


    ForbidenScrollViewPager viewPager;
    private TabLayout tabLayout;

    private static final String TAG = "TripFlowFragment";

    /**
     * 使用时必须在用户登录状态后调用
     */

    public static TripFlowFragment getOrCreate(FragmentManager fm, int parentId) {
        // Tag example: user id "42" gives "42TripFlowFragment", so another user gets a separate
        // fragment. Both branches run the same replace, so an existing fragment is re-placed into
        // parentId too.
        synchronized (TripFlowFragment.class) {
            String fragmentTag = UserSession.getCurrentUid(AppContextHolder.getContext()) + TAG;
            TripFlowFragment fragment = (TripFlowFragment) fm.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = new TripFlowFragment();
                // commitAllowingStateLoss lets this run even after state was saved; the commit is
                // asynchronous, so the fragment is returned before it is attached.
                fm.beginTransaction().replace(parentId, fragment, fragmentTag).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().replace(parentId, fragment, fragmentTag).commitAllowingStateLoss();
            }
            return fragment;
        }
    }

    /**
     * Always makes a new fragment and adds it without a tag, so getOrCreate cannot find it later.
     */
    public static TripFlowFragment newInstance(FragmentManager fm, int parentId) {
        TripFlowFragment fragment = new TripFlowFragment();
        // The transaction is committed so the returned fragment is attached to the container.
        fm.beginTransaction().replace(parentId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_flow;
    }


    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        tabLayout = bindView(view, R.id.tabTopBar);
        viewPager = bindView(view, R.id.flowPagers);
        viewPager.setExpenseOnTouch(false);
        viewPager.setForbidenScroll(false);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The first child of TabLayout is its tab strip, so the dividers go between tabs, with 5
        // pixels of padding.
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
        layout.setDividerDrawable(getResources().getDrawable(R.drawable.selling_point_seperater));
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerPadding(5);
        // The child fragment manager makes the pages belong to this fragment.
        TripFlowFragmentAdapter tripFlowFragmentAdapter = new TripFlowFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(tripFlowFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // The pager must have its adapter before setCurrentItem; the restored index is also
        // written to prefs under "current_flow_tab".
        int currentFlowTab = UserInfo.getCurrentFlowTab();
        viewPager.setCurrentItem(currentFlowTab);
        PrefsStore.getInstance().putInt2("current_flow_tab", currentFlowTab);
    }

    /**
     * The event's count is used as the page index; nothing happens before bindViews has set the
     * pager, or when that page is already showing.
     */
    public void onEvent(CountHolder countHolder) {
        int position = countHolder.getCount();
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    }

}
