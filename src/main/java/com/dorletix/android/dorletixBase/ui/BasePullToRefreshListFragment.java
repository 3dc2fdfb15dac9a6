/*
 * Base list fragment with pull-to-refresh paging and a load-state overlay. pageNumber tracks the
 * last page requested: -1 before any load, 1 for the first page, and one higher on each pull-up.
 * Subclasses implement onLoadPage to fetch a page. They report back through handleLoadedData on
 * success. On failure they call showError, showErrorWithCode, showLoadError or onNoNetwork, which
 * step pageNumber back so the failed page is asked for again. onRetry, pull-down and the first
 * onResume all reload through refreshFirstPage.
 */
package com.dorletix.android.dorletixBase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletixBase.R;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base list page with pull-to-refresh.
 * 封装<br/>
 * 1.分页逻辑<br/>
 * 2.Loadstate组件
 *
 */
public abstract class BasePullToRefreshListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadStateFragment.RetryCallback {

    /**
     * FIRST_PAGE_STATE is also the number of the first page. pageNumber is compared with it to
     * choose between replacing the list and appending to it.
     */
    protected static final int FIRST_PAGE_STATE = 1;
    protected static final int LOAD_MORE_STATE = 2;
    protected static final int PAGE_SIZE = 20;
    private static final int REFRESH_DELAY_MS = 300;
    protected BaseListAdapter<T> adapter;
    /**
     * Set in onDestroy and cleared in onResume. handleLoadedData drops results that arrive while
     * it is set.
     */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);
    protected PullToRefreshListView listView;
    protected LoadStateView loadStateView = null;
    protected AtomicInteger pageNumber = new AtomicInteger(-1);
    protected AtomicBoolean refreshing = new AtomicBoolean(false);
    private com.nhaarman.listviewanimations.appearance.AnimationAdapter adapterAnimator;


    @Override
    public void onRetry() {
        refreshFirstPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshFirstPage();
        Logger.debug("taylor  onPullDownToRefresh!");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_to_refresh;
    }

    @Override
    protected void initView(View rootView) {
        listView = ViewUtils.findChildView(rootView, R.id.lvContent);
        listView.setOnRefreshListener(this);
        adapter = createAdapter();

        // 是否需要增加动画列表
        if (adapterAnimator != null) {
            // create adapter wrapper
            com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter wrapper = new com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter(adapter);
            // The adapter is wrapped in a swing-in animation only when adapterAnimator is
            // non-null, with animations starting after REFRESH_DELAY_MS (300 ms). Otherwise the
            // plain adapter is set.
            wrapper.setAbsListView(listView.getRefreshableView());
            wrapper.getViewAnimator().setInitialDelayMillis(REFRESH_DELAY_MS);

            // apply adapter wrapper
            listView.setAdapter(wrapper);
        } else {
            listView.setAdapter(adapter);
        }
    }

    public abstract BaseListAdapter<T> createAdapter();

    protected void ensureLoadStateView() {
        // When the fragment is not attached this returns without change, so loadStateView may
        // still be null afterwards.
        if (!isAdded()) {
            return;
        }
        loadStateView = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
    }

    /**
     * 处理接口返回数据
     *
     * @param items
     */
    protected void handleLoadedData(ArrayList<T> items) {
        if (!destroyed.get()) {
            // After refreshFirstPage, pageNumber is 1, so the list is replaced and Mode.BOTH turns
            // pull-up back on. After two pull-ups it is 3, and the items are appended.
            if (pageNumber.get() == FIRST_PAGE_STATE) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                loadFirstPage(items);
            } else {
                adapter.appendAll(items);
            }
            listView.onRefreshComplete(); // should be called even for empty list
            // An empty later page ends paging: the mode drops to pull-from-start only, so pull-up
            // stops, and onLoadEmpty runs. An empty first page reaches onNoMoreData through
            // loadFirstPage instead.
            if (pageNumber.get() != FIRST_PAGE_STATE && (null == items || getItemCount(items) == 0)) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                onLoadEmpty();
            }
        }
    }

    /**
     * Subclasses can override how items are counted. The result only decides whether a later page
     * counts as empty.
     */
    public int getItemCount(ArrayList<T> items) {
        return items.size();
    }

    /**
     * 页面数据为空时处理
     */
    public void showEmpty() {
        onNoMoreData();
    }

    /**
     * 错误信息提示，同时显示错误码
     *
     * @param msg
     */
    public void showErrorMessage(String msg, int errorCode) {
        /**
         * 如果已关闭，重新创建
         */
        if (loadStateView != null && ((LoadStateFragment) loadStateView).isDismissed()) {
            // A dismissed load-state fragment is replaced with a new one before the message is
            // shown.
            ensureLoadStateView();
        }
        loadStateView.showRetryMessage(msg, errorCode);
    }

    public void onNoNetwork() {
        BaseListAdapter<T> adapter = this.adapter;
        // Only an empty first page shows the full network-error page. Otherwise the data on screen
        // stays and only the toast appears. Each branch steps pageNumber back once, because
        // showLoadError does it itself: from 3 it becomes 2, and from 1 it stays 1.
        if (pageNumber.get() == FIRST_PAGE_STATE && adapter != null && adapter.getCount() == 0) {
            /**首页且没有数据时，加载网络异常状态页*/
            showLoadError();
        } else {
            // 如果不是第一页，还有缓存或者数据未刷新完则不显示网络异常状态页，toast提示
            pageNumber.set(Math.max(1, pageNumber.decrementAndGet()));
        }
        ToastHelper.showResToast(R.string.msg_no_network);
        // Closes the pull header after REFRESH_DELAY_MS even though no data arrived.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, REFRESH_DELAY_MS);
    }

    protected void loadNextPage() {
        // addAndGet raises pageNumber before the request, so from 1 the page asked for is 2, and a
        // failure handler must step it back.
        loadPage(pageNumber.addAndGet(1));
        Logger.debug("taylor  onPullUpToRefresh!");
    }

    /**
     * 显示loadstate的网络错误状态
     */
    protected void showLoadError() {
        // Math.max keeps the floor at 1: from 1, decrementAndGet gives 0 and the stored value goes
        // back to 1.
        pageNumber.set(Math.max(1, pageNumber.decrementAndGet()));
        ensureLoadStateView();
        loadStateView.showNetworkError();
    }

    /**
     * Arms the load state view so that a tap on it retries the load.
     */
    protected void loadRetry() {
        if (loadStateView != null) {
            loadStateView.setLoadFailed(true);
        }
    }

    protected void showError(String errMsg) {
        showErrorWithCode(errMsg, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onArgumentsReceived runs only when arguments were set, and before the view is created.
        if (getArguments() != null) {
            onArgumentsReceived();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed.set(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        destroyed.set(false);

        // Loads only before any page has been requested (pageNumber -1) and only when
        // shouldLoadOnStart allows it, so coming back to a loaded list does not reload it.
        if (pageNumber.get() < 1 && shouldLoadOnStart()) {
            pageNumber.set(FIRST_PAGE_STATE);
            refreshFirstPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureLoadStateView();
    }

    /**
     * 展示错误信息
     * @param errMsg    错误信息
     * @param errorCode 错误码 0无错误码
     */
    protected void showErrorWithCode(String errMsg, int errorCode) {
        // Steps back the same way as showLoadError, then hands the message and code to the
        // load-state view's legacy retry message.
        pageNumber.set(Math.max(1, pageNumber.decrementAndGet()));
        ensureLoadStateView();
        loadStateView.showRetryMessageLegacy(errMsg, errorCode);
    }

    /**
     * 加载第一页数据
     * @param items
     */
    protected void loadFirstPage(ArrayList<T> items) {
        if (null != items && items.size() > 0) {
            // The load state screen is dismissed when the list was empty before, or when it is
            // still showing over the list.
            if (adapter.getCount() == 0
                    || (loadStateView != null && !((LoadStateFragment) loadStateView).isDismissed())) {
                showLoadStateView();
            }
            // setItems replaces the list contents, whereas later pages go through appendAll.
            adapter.setItems(items);
            Logger.debug("taylor    onLoadFirstPage");
        } else {
            onNoMoreData();
        }
    }

    protected void showLoadStateView() {
        if (null != loadStateView) {
            // Dismisses the load-state view so the list underneath shows. It does nothing when no
            // view was created.
            loadStateView.dismiss(getActivity());
        }
    }


    /**
     * show no network state
     */
    public void hideLoadState() {
        loadStateView.showNoNetwork();
    }

    public void refreshFirstPage() {
        pageNumber.set(FIRST_PAGE_STATE);
        loadPage(FIRST_PAGE_STATE);
    }

    /**
     * 加载指定页
     * @param pageNum
     */
    public void loadPage(int pageNum) {
        onLoadPage(pageNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();

    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    /** Whether the first page loads when the fragment is first shown. */
    public boolean shouldLoadOnStart() {
        return true;
    }

    protected void onArgumentsReceived() {
    }

    protected void onNoMoreData() {
    }

    public abstract void onLoadEmpty();

    /**
     * Subclasses start fetching the given page here. The default does nothing, so no result ever
     * comes back.
     */
    protected void onLoadPage(int pageNumber) {
    }

    protected void onEnterPage() {
    }

    protected void onAnimatorReady(com.nhaarman.listviewanimations.appearance.AnimationAdapter animator) {
    }


}
