/*
 * Pages a list of recommendations from a URL and request parameters into a pull-to-refresh list.
 * onLoadPage requests one page and the response callback stores the list and its size. A Handler
 * message, whose what is the page number, then finishes the work: it marks the first power pack,
 * adds an empty-result header if one is pending, and passes the items to handleLoadedData. When
 * the source runs out, onNoMoreData switches to the super recommend path, and when that runs out
 * too, back to the start URL with an error message. EventBus events update favourite counts in
 * place and refresh the list after login.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GenericEvent;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendActions;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.ui.recommend.adapter.RecommendListAdapter;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import de.greenrobot.event.EventBus;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.callback.RecommendHandler;

import java.util.ArrayList;

public class RecommendListFragment extends BasePullToRefreshListFragment<NewRecommendModel>{
    public static final String KEY_URL = "url";
    public static final String KEY_PARAMS = "params";
    /**
     * The URL actually requested; it differs from baseUrl while the fallback recommend list is
     * loading.
     */
    private String currentUrl;
    private ArrayList<NewRecommendModel> items;
    private RequestParams requestParams;
    /**
     * The total from the last response, shown in the empty-result header.
     */
    private int recommendCount = 0;
    /**
     * Set when the fallback list is requested; the header is added once page 1 of that list is
     * handled.
     */
    private boolean emptyHeaderPending = false;
    /**
     * Never reset here, so at most one item is marked during the fragment's lifetime.
     */
    private boolean powerPackMarked = false;

    private String baseUrl;

    public RecommendModelV4 recommendPage;

    public static RecommendListFragment newInstance(String url,SJBRequestParam param) {
        RecommendListFragment recommendListFragment = new RecommendListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putSerializable(KEY_PARAMS, param);
        recommendListFragment.setArguments(bundle);
        return recommendListFragment;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; msg.what carries the page
     * number sent from onLoadPage.
     */
    private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The request is finished either way, so the flag is cleared before the null check can
            // return.
            refreshing.set(false);
                if(items == null) {
                    return;
                }
                Logger.error("casey  list size "+items.size());
            if(items.size()>0) {
                if(getActivity()!=null) {
                    EventBus.getDefault().post
                            (new GenericEvent());
                }
            }

            // Only page 1 gets the header, e.g. loading page 2 of the fallback list skips it even
            // while the flag is set.
            if(msg.what == 1 && emptyHeaderPending) {
                if(getActivity() != null) {

                    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_aplan_data, null);
                    TextView tvEmpty =  (TextView) emptyView.findViewById(R.id.tv_recommend_num);
                    tvEmpty.setText(String.valueOf(recommendCount));
                    listView.getRefreshableView().addHeaderView(emptyView);
                    emptyHeaderPending = false;
                }
            }

            markPowerPack();
            handleLoadedData(items);

        }
    };

    private void markPowerPack() {

        // Marks only the first item whose main pack type is TYPE_POWER, e.g. types [A, POWER,
        // POWER] set type 1 on index 1 only.
        if( items.size()>0 && !powerPackMarked ) {
            for(int i=0;i< items.size(); i++) {
                NewRecommendModel packModel = items.get(i);
                if(!powerPackMarked ) {
                    if(RecommendModel.TYPE_POWER.equals(packModel.main_pack.type)) {
                        packModel.type = 1;
                        powerPackMarked = true;
                    }
                }
            }
        }
    }

    @Override
    public RecommendListAdapter createAdapter() {
        return new RecommendListAdapter(getActivity());
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        listView.getRefreshableView().setDivider(null);
    }

    @Override
    protected void onArgumentsReceived() {
        Bundle args = getArguments();
        if (args != null) {
            baseUrl = currentUrl = args.getString(KEY_URL);
            requestParams = (RequestParams) args.getSerializable(KEY_PARAMS);
        }
    }

    @Override
    protected void onNoMoreData() {
        super.onNoMoreData();
        // The favourite list has no fallback and just stops.
        if(ApiPaths.SUPER_FAVORITE_LIST_PATH.equals(currentUrl)) {
            return;
        }
        // The first time data runs out, the URL switches to the super recommend path and its page
        // 1 loads. When that also runs out, the URL returns to baseUrl and a no-data error is
        // shown.
        if(!currentUrl.equals(ApiPaths.SUPER_RECOMMEND_PATH)) {
            currentUrl = ApiPaths.SUPER_RECOMMEND_PATH;
            loadPage(1);
            // Set after loadPage; the handler reads it only when page 1's message is handled.
            emptyHeaderPending = true;
        }else {
            currentUrl = baseUrl;
            showErrorMessage("暂未找到相关路线",R.drawable.error_no_data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEvent(RecommendEvent event) {


        RecommendModel model = event.recommendModel;
        // An event without an id cannot match any pack.
        if (model == null || StringUtils.isBlank(model.id)) {
            return;
        }
        for(NewRecommendModel item : adapter.getItems()) {
            //如果底包id与 mainPack中id相同，且返回的model不为空则把结果赋给mainPack
            if(!StringUtils.isBlank(item.main_pack.id) && !StringUtils.isBlank(model.id) && item.main_pack.id.equals(model.id)) {
                item.main_pack.isFavourited = model.isFavourited;
                item.main_pack.favouriteNumber = model.favouriteNumber;
                break;
            } else {
                //mainPack中id不同，遍历分支id与此id进行比较，相同使用返回的model结果
                for(RecommendModel branchModel : item.branch_packs) {
                    if(!StringUtils.isBlank(branchModel.id) && !StringUtils.isBlank(model.id) && branchModel.id.equals(model.id)) {
                        branchModel.isFavourited = model.isFavourited;
                        branchModel.favouriteNumber = model.favouriteNumber;
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the load-more footer when a load comes back empty.
     */
    @Override
    public void onLoadEmpty() {
        ((RecommendListAdapter) adapter).setShowLoadMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadPage(final int page) {
        // When offline, the load indicator is hidden and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            hideLoadState();
            return;
        }

        ((RecommendListAdapter) adapter).setShowLoadMore(false);

        refreshing.set(true);
        // Overwrites the same key on each call, e.g. page 3 sends pageno "3".
        requestParams.put("pageno", "" + page);
        ApiClient.getInstance().requestUrl(getActivity(), currentUrl, requestParams, new RecommendHandler() {

            @Override
            public void onRecommendLoaded(RecommendModelV4 recommendPage) {
                RecommendListFragment.this.recommendPage = recommendPage;
                // Only the first page refreshes the user info.
                if(page == 1) {

                    UserInfoRefresher.refreshUserInfo(getHostContext());
                }
                items = recommendPage.list;

                recommendCount = recommendPage.size;

                handler.sendEmptyMessage(page);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Cleared here directly because no Handler message is sent on failure.
                refreshing.set(false);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    onNoNetwork();
                }
            }
        });
    }

    /**
     * A login status event reloads the data through RecommendActions, using this adapter.
     */
    public void onEvent(UserStatusEvent.UserCountHolder event) {
        Logger.debug("%s", "onEvent Login success ");
        RecommendActions.refreshAfterLogin(getActivity(),adapter);
    }

    /**
     * Lets the EventBus deliver the onEvent methods above.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
