/*
 * Category browsing screen: a list of categories beside a child CategoryContentFragment that shows
 * the selected one. initViews sets up the toolbar, finds the child fragment, shows a load-state
 * overlay and starts loading; the data arrives only through onEventMainThread, which fills the
 * list, selects the first entry and pushes it to the content fragment. onCategorySelected and
 * selectFromParams switch the shown category and both need categories to have arrived. The toolbar
 * carries an unread-message badge kept current by a listener registered in initToolbar and removed
 * in onDestroyView.
 */
package com.dorletix.android.dorletix.choice;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.CategoryAdapter;
import com.dorletix.android.dorletix.ui.recommend.controller.CategoryIntentModel;
import com.dorletix.android.dorletix.ui.recommend.controller.CategoryModelEvent;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.auth.session.OauthChecker;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;

import java.util.HashMap;
import java.util.List;

public class TripCategoriesFragment extends BaseFragment implements LoadStateFragment.RetryCallback, CategoryAdapter.OnCategorySelectedListener, View.OnClickListener {

    public static Fragment newInstance() {
        return new TripCategoriesFragment();
    }

    private RecyclerView categoryList;
    private LoadStateView loadStateHelper;
    private CategoryContentFragment contentFragment;
    private List<TripCategoriesModel> categories;
    private RefreshListener refreshListener;

    private void initToolbar(View root) {
        final Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        root.findViewById(R.id.toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisTracker.track(1050);
                SelectSearchActivity.start(getHostActivity());

            }
        });
        // Moves the toolbar below the status bar; the casts require the toolbar's parent to be a
        // LinearLayout and the host activity to be a BaseActivity.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
        toolbar.setLayoutParams(layoutParams);
        root.findViewById(R.id.toolbar_left).setOnClickListener(this);
        //-------------------端内消息---------------
        root.findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) root.findViewById(R.id.tv_bar_unreadnum);
        // The badge is the chat count plus the message-center unread count, taking the login count
        // when signed in and the guest count otherwise: 2 chat messages and 3 unread show 5.
        if (OauthChecker.getInstance().checkLogin(getContext())) {
            UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
        }
        // The listener captures unreadView and this fragment and is removed in onDestroyView.
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (OauthChecker.getInstance().checkLogin(getContext())) {
                    UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    UiUtils.setBadgeCount(unreadView, ChatManager.getMessageCount() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ForceLogoutManager.getInstance().addListener(refreshListener);

    }

    @Override
    public void onDestroyView() {
        // The null check makes a repeat call, or one where initToolbar never ran, do nothing;
        // clearing the field keeps the listener from being removed twice.
        if (refreshListener != null) {
            ForceLogoutManager.getInstance().removeListener(refreshListener);
            refreshListener = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_category;
    }

    private void startCategoryIntent() {
        CategoryIntentModel model = new CategoryIntentModel();
        // Nothing is returned here; the screen is filled only when onEventMainThread receives a
        // CategoryModelEvent.
        IntentDispatcher.loadDelayed(getContext(), model);
    }


    @Override
    public void onCategorySelected(int position) {
        // Taps that arrive before the data or the child fragment exist, or past the end of the
        // list, are ignored.
        if (null != contentFragment && null != categories && categories.size() > position) {
            contentFragment.setCategoryModel(categories.get(position));
        }
    }

    @Override
    public void onRetry() {
        // Retry from the load-state view reruns the same load as initViews.
        startCategoryIntent();
    }

    @Override
    protected void initViews(View view) {
        initToolbar(view);
        categoryList = (RecyclerView) view.findViewById(R.id.rvCategories);
        // Found by id in the child fragment manager, so it must be declared in this fragment's
        // layout.
        contentFragment = (CategoryContentFragment) getChildFragmentManager().findFragmentById(R.id.catoryContentFragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryList.setLayoutManager(layoutManager);
        // The overlay is shown before the load starts, so it covers the whole wait.
        initLoadState();
        startCategoryIntent();
    }

    protected void initLoadState() {
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
    }

    /**
     * Chooses a category by "id" or "theme" and shows it, starting from position 0. An id, when
     * present, wins over theme even if no category matches it; for example, an unknown id leaves
     * position 0. The id is compared with each category's eid, and the first match ends the
     * search.
     */
    public void selectFromParams(HashMap<String, String> params) {
        String targetId = params.get("id");
        String theme = params.get("theme");
        int position = 0;

        if (!TextUtils.isEmpty(targetId)) {
            for (int i = 0; i < categories.size(); i++) {
                if (targetId.equals(categories.get(i).getEid())) {
                    position = i;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(theme)) {
            // 取最后一个包含该主题的分类
            for (int i = 0; i < categories.size(); i++) {
                List<Integer> themes = categories.get(i).getThemes();
                if (null != themes && themes.size() > 0) {
                    for (Integer item : themes) {
                        // The theme string is parsed as an integer on each comparison: theme "5"
                        // matches a category whose themes are [3, 5].
                        if (Integer.valueOf(theme).intValue() == item.intValue()) {
                            position = i;
                        }
                    }
                }
            }
        }
        // The flag is set on the chosen model itself before the adapter is built; flags left on
        // other models by earlier calls are not cleared here.
        categories.get(position).isSelected = true;
        CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
        adapter.setOnCategorySelectedListener(this);
        adapter.selectCategory(position);
        categoryList.setAdapter(adapter);
        // The content pane gets the same category the list marks as selected.
        contentFragment.setCategoryModel(categories.get(position));
    }

    /**
     * Returning true lets the event bus deliver CategoryModelEvent to onEventMainThread below.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                // The left toolbar button goes through AppDialogs.checkCallPhone, and the message
                // icon opens the message center.
                AppDialogs.checkCallPhone(getHostActivity());
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(getActivity());
                break;
        }
    }

    /**
     * Delivered on the main thread by the event bus. Status 0 stores the list, hides the overlay
     * and selects the first category; 1 and 3 replace the overlay with the network-error or
     * no-network view. Any other status leaves the screen as it is.
     */
    public void onEventMainThread(CategoryModelEvent event) {
        switch (event.resultStatus) {
            case 0:
                categories = event.modelList;
                loadStateHelper.dismissAfterMinDuration(categoryList, getActivity());
                CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
                adapter.setOnCategorySelectedListener(this);
                adapter.selectCategory(0);
                categoryList.setAdapter(adapter);
                contentFragment.setCategoryModel(categories.get(0));
                break;
            case 1:
                loadStateHelper.showNetworkError();
                break;
            case 3:
                loadStateHelper.showNoNetwork();
                break;
        }
    }
}
