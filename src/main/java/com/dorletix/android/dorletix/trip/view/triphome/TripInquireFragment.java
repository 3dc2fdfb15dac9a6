/*
 * Shows the trip inquiry list in a pull-to-refresh list, first from a JSON copy kept in
 * TripDatabase and then from the network when a connection is available. onStart drives both
 * loads. The cached path and the network callback both end in showTrips, which builds a new
 * adapter each time and switches the LoadStateView between the list and a no-data message. The
 * pull gesture and the retry button repeat only the network request, and the fragment expects its
 * index argument from newInstance.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.InquireCallback;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;
import com.dorletix.android.dorletix.trip.view.adapter.TripInquireAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.support.GsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TripInquireFragment extends BaseFragment implements LoadStateFragment.RetryCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView listView;
    FrameLayout container;

    /**
     * Set in initView and used by every display path to show the list, a network failure or the
     * no-data message.
     */
    private LoadStateView loadState = null;
    /**
     * Read back from the arguments in onCreate.
     */
    private int index;
    public static final String ARG_INDEX = "index";

    public TripInquireFragment() {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestTrips();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestTrips();
    }

    /**
     * Both the cache path and the network path call this, so a network result replaces a cached
     * one with a fresh adapter. A null or empty list shows the no-data message for index 0 instead
     * and leaves any earlier adapter in place.
     */
    private void showTrips(ArrayList<TripInquireMode> list) {
        // The refresh spinner is stopped first so it ends even when the list turns out empty.
        listView.onRefreshComplete();
        if (list != null && list.size() > 0) {
            final TripInquireAdapter adapter = new TripInquireAdapter(getHostContext());
            adapter.setItems(list);
            listView.setAdapter(adapter);
            loadState.dismissAfterMinDuration(listView, getHostContext());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position counts the pull-to-refresh list's own header row, so
                    // position 1 opens adapter item 0.
                    adapter.openDetail(adapter.getItem(position - 1));
                }
            });
        } else {
            loadState.showRetryMessage(TripUtils.getNoDataDescription(getHostContext(), 0), TripUtils
                    .getNoDataIcon());
        }

    }

    /**
     * onCreate reads the index back with getArguments(), which is null for a fragment made with
     * the plain constructor alone.
     */
    public static Fragment newInstance(int index) {
        Fragment f = new TripInquireFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_INDEX, index);
        f.setArguments(b);
        Log.e(ARG_INDEX,"instance"+index);
        return f;
    }

    @Override
    protected void initView(View rootView) {
        listView = (PullToRefreshListView) ViewUtils.findChildView(rootView, R.id.lvContent);
        container = (FrameLayout) ViewUtils.findChildView(rootView, R.id.flContainer);
        listView.setOnRefreshListener(this);
        listView.setDividerDrawable(null);
        // Only pulls from the top are enabled, so onPullDownToRefresh is the gesture that reaches
        // requestTrips.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The load-state view is hosted as a child fragment in the flContainer frame.
        loadState = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(),
                R.id.flContainer);

    }

    @Override
    public void onRetry() {
        requestTrips();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }

    @Override
    public boolean useLoadState() {
        return true;
    }

    /**
     * Reads the cached inquiry JSON, and an empty or null string shows the no-data message at
     * once. The text is parsed as a JSONArray, which rejects input that is not an array, and then
     * handed to Gson as a list of TripInquireMode. On a JSONException only the stack trace is
     * printed, and the load state is left as it was.
     */
    private void loadCachedTrips() {
        TripDatabase db = TripDatabase.getInstance(AppContextHolder.getContext());
        String jsonSrc = db.getInquireJson();
        if (TextUtils.isEmpty(jsonSrc)) {
            loadState.showRetryMessage(TripUtils.getNoDataDescription(getHostContext(), 0), TripUtils
                    .getNoDataIcon());
            return;
        }
        try {
            JSONArray json = new JSONArray(jsonSrc);
            Type type = new TypeToken< List< TripInquireMode > >() {
            }.getType();
            ArrayList<TripInquireMode> modes = GsonProvider.getInstance().create().fromJson(json.toString(), type);
            showTrips(modes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestTrips() {
        // Both callbacks check isAdded() because the reply can arrive after the fragment has been
        // detached, when getString and the host context can no longer be used.
        TripApi.getInstance().getRouteListV3(getActivity(), "inquire", new InquireCallback() {
            @Override
            public void onErrorMessage(String errorMsg) {
                if (isAdded()) {
                    loadState.showFailure(listView, getString(R.string.msg_network_not_work_reclick), 0);
                }
            }

            @Override
            public void onInquireList(ArrayList<TripInquireMode> list) {
                // Like the error path, the list is only shown while the fragment is added.
                if (isAdded()) {
                    showTrips(list);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(ARG_INDEX);
        Log.e(ARG_INDEX, "oncreate" + index);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Online, the cached list is shown first and replaced when the request returns. Offline,
        // only the cache is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadCachedTrips();
            requestTrips();
        } else {
            loadCachedTrips();
        }
    }
}
