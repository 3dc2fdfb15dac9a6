/*
 * Shows a sample trip list under a collapsing header with a cover image and an optional rule
 * button. Below the trips sits a footer where the user picks cities or types one they want, and
 * the reply replaces that footer with a hot-city vote list. onCreate shows a load-state fragment
 * and calls loadData, which checks the network and fetches the default trip list. Only a non-null
 * reply sets tripData and runs bindData, which builds the adapter, header and footer. tripData
 * stays null until then, while the click handlers, share board and app bar listener all read it.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.network.request.callback.CityListCallback;
import com.dorletix.android.dorletix.network.request.callback.TripDataCallback;
import com.dorletix.android.dorletix.trip.model.AppBarStateChangeListener;
import com.dorletix.android.dorletix.trip.model.CityModel;
import com.dorletix.android.dorletix.trip.model.CommonTripDataModel;
import com.dorletix.android.dorletix.trip.view.adapter.TripListAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.VoteCityAdapter;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.adapter.SelectMoreAdapter2;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import app.net.api.ApiClient;
import app.image.ImageLoaderProxy;
import app.lib.core.share.ShareHelper;

import java.util.ArrayList;

public class TripExampleActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryCallback {
    private ImageView titleCoverView;
    private ImageView ruleNoteView;
    private CollapsingToolbarLayout collapsingToolbar;
    private XRecyclerView recyclerView;
    /**
     * Null until the first non-null reply in loadData; the rule button click and showShareBoard
     * dereference it without a check.
     */
    private CommonTripDataModel tripData;
    /**
     * Filled by the city list reply and read by showHotCities right after.
     */
    private ArrayList<CityModel> cities;
    /**
     * Remembers the current footer so showHotCities can remove it before installing the hot-city
     * list.
     */
    private View footView;

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        setContentView(R.layout.activity_example);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadState();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_domestic_trip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The share item is consumed here and returns true, so the base class never handles it.
        if (item.getItemId() == R.id.share) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fallbacks: an empty shareTitle becomes the app name, and an empty shareDetail becomes the
     * title. With both empty, both end up as the app name.
     */
    private void showShareBoard() {
        final String title = TextUtils.isEmpty(tripData.shareTitle)
                ? ResourceHelper.getString(R.string.app_name) : tripData.shareTitle;
        final String detail = TextUtils.isEmpty(tripData.shareDetail) ? title : tripData.shareDetail;
        ShareHelper.getInstance(getActivityContext()).openShareBoard(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                // Content is set and shared only once the user picks a platform, using the title
                // and detail captured when the board opened.
                ShareHelper.getInstance(getActivityContext())
                        .setShareContent(title, detail, tripData.shareImage, tripData.shareUrl).share(media);
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        super.initView();
        recyclerView = (XRecyclerView) findViewById(R.id.rv_example_list);
        titleCoverView = findTypedView(R.id.iv_title_cover);
        ruleNoteView = findTypedView(R.id.iv_rule_note);
        AppBarLayout appBarLayout = findTypedView(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are off, so the list shows exactly what one load returns.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        initToolbar();
        ruleNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event, then opens tripData.btnUrl in the in-app web page;
                // the button is only made visible by bindData.
                AnalysisTracker.track(303);
                HelperH5Activity.startWithUrl(getActivityContext(), tripData.btnUrl);

            }
        });
        // The listener changes the title only when headerTitle is empty. Expanded and intermediate
        // states get a single space, and the collapsed state gets toolbarTitle, or the app name if
        // that is empty. A non-empty headerTitle keeps the one bindData set, and before data
        // arrives tripData is null and nothing changes.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    if (tripData != null && TextUtils.isEmpty(tripData.headerTitle)) {
                        collapsingToolbar.setTitle(" ");
                    }
                } else if (state == State.COLLAPSED) {
                    if (tripData != null && TextUtils.isEmpty(tripData.headerTitle)) {
                        collapsingToolbar.setTitle(!TextUtils.isEmpty(tripData.toolbarTitle) ? tripData.toolbarTitle : AppUtils.getAppName(getActivityContext()));
                    }
                } else {
                    if (tripData != null && TextUtils.isEmpty(tripData.headerTitle)) {
                        collapsingToolbar.setTitle(" ");
                    }
                }
            }
        });
    }

    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A fixed title is set before the toolbar becomes the support action bar; the collapsing
        // layout's title is managed separately in bindData and the app bar listener.
        toolbar.setTitle("行程体验");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
    }

    /**
     * Called only from the trip reply with a non-null model, so tripData is set here. It creates
     * the adapter first, then adds a header and a footer to the recycler view.
     */
    private void bindData() {
        ImageLoaderProxy.getInstance().loadUrlTarget(this, tripData.headerUrl, titleCoverView);
        // With no btnImg the rule button stays at its layout visibility, so its click handler
        // cannot fire.
        if (!TextUtils.isEmpty(tripData.btnImg)) {
            ruleNoteView.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadUrlTarget(this, tripData.btnImg, ruleNoteView);
        }
        if (!TextUtils.isEmpty(tripData.headerTitle)) {
            collapsingToolbar.setTitle(tripData.headerTitle);
        } else {
            // A single space matches what the app bar listener sets when headerTitle is empty.
            collapsingToolbar.setTitle(" ");
        }
        // A null trip list is replaced by an empty one so the adapter always receives a list.
        if (tripData.trips == null) {
            tripData.trips = new ArrayList<>();
        }
        TripListAdapter tripListAdapter = new TripListAdapter(getActivityContext(), tripData);
        recyclerView.setAdapter(tripListAdapter);
        addHeaderView();
        addBottomView();
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_example_header, recyclerView, false);
        recyclerView.addHeaderView(headerView);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TripExampleActivity.class);
        context.startActivity(intent);
    }

    private void addBottomView() {
        // The footer reads tripData.citys, which must be non-null or the loop below throws
        // NullPointerException; each city becomes a name/value pair of name and id.
        final View bottomView = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_example_bottom, null);
        GridView gridView = (ScrollGridView) bottomView.findViewById(R.id.gv_city);
        final EditText cityInput = (EditText) bottomView.findViewById(R.id.et_want_city);
        Button commitButton = (Button) bottomView.findViewById(R.id.bt_commit_city);
        final SelectMoreItemModel selectModel = new SelectMoreItemModel();
        selectModel.types = new ArrayList<>();
        for (CityModel city : tripData.citys) {
            selectModel.types.add(new NameValueBean(city.cityName, city.cityId));
        }
        SelectMoreAdapter2 selectMoreAdapter2 = new SelectMoreAdapter2(getActivityContext(), selectModel);
        // Multi-select lets several cities be chosen; the adapter records the choice in
        // selectModel.
        selectMoreAdapter2.setSelectMode(SelectMoreAdapter2.MODE_MULTI);
        gridView.setAdapter(selectMoreAdapter2);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read at click time, so it reflects whatever the grid holds when
                // the button is pressed.
                String selectCityId = selectModel.selectValue;
                String wantCityName = cityInput.getText().toString().trim();
                // A request needs at least a selection or a typed name. The typed text is trimmed,
                // so "  " with nothing selected still counts as empty and only shows the prompt.
                if (TextUtils.isEmpty(wantCityName) && TextUtils.isEmpty(selectCityId)) {
                    ToastUtils.showAppTextToast("一定有您想去的城市，请选择或填写");
                } else {
                    // The loading dialog is shown before the request, and each callback below
                    // dismisses it.
                    LoadingDialog.INSTANCE.show(getActivityContext());
                    ApiClient.getInstance().getCityList(getActivityContext(), selectCityId, wantCityName, new CityListCallback() {
                        @Override
                        public void postCities(ArrayList<CityModel> cityModels) {
                            super.postCities(cityModels);
                            LoadingDialog.INSTANCE.dismiss();
                            // The reply is stored first because showHotCities reads the field, not
                            // a parameter.
                            cities = cityModels;
                            showHotCities();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            LoadingDialog.INSTANCE.dismiss();
                            ToastUtils.showAppTextToast("请稍后再试");
                        }
                    });
                }
            }
        });
        footView = bottomView;
        recyclerView.setFootView(bottomView);
    }

    private void showHotCities() {
        final View hotView = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_vote_hot_city, null);
        // Each call inflates a new view with a new adapter, so the list shows the latest reply.
        ListView hotCityList = (ScrollListView) hotView.findViewById(R.id.lv_hot_city);
        VoteCityAdapter adapter = new VoteCityAdapter(getActivityContext());
        adapter.setItems(cities);
        hotCityList.setAdapter(adapter);
        // replace the bottom view with the hot city list
        recyclerView.removeView(footView);
        recyclerView.setFootView(hotView);
        // Called after the adapter and footer are in place so the list draws the items set above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReload() {
        loadData();
    }


    private LoadStateView loadStateFragment = null;

    protected void initLoadState() {
        // Puts the load-state fragment into fl_container; loadData drives its no-network, error
        // and dismissed states.
        loadStateFragment = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.fl_container);
    }

    public void loadData() {
        // Without a network no request is made; the no-network state offers a retry that comes
        // back through onReload.
        if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
            loadStateFragment.showNoNetwork();
            return;
        }
        ApiClient.getInstance().getDefaultTripList(getActivityContext(), new TripDataCallback() {
            @Override
            public void onTripData(CommonTripDataModel model) {
                super.onTripData(model);
                // The load state is dismissed on any reply, but bindData runs only for a non-null
                // model; a null model leaves tripData unchanged.
                loadStateFragment.dismiss(getActivityContext());
                if (model != null) {
                    tripData = model;
                    bindData();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request shows the network-error state, whose retry also goes through
                // onReload.
                loadStateFragment.showNetworkError();
            }
        });
    }
}
