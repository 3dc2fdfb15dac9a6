/*
 * Shows a map screen for one trip timeline stop, with a header giving the place's names and
 * address, a navigation action and a button that hands the route to another installed map app.
 * start packs the route models, detail content, timeline units and flags into the Intent. onCreate
 * unpacks them, binds the header and click handlers, then places a map fragment fed with the route
 * models in the map container. The navigation action either opens the traffic unit's detail screen
 * or posts the stop's unit on the default EventBus.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsReporter;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.map.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.data.TimeLineUnitHolder;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.POIInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends ScreenShortBaseActivity {
    /**
     * Intent extra keys written by start and read in onCreate; both sides must use the same
     * constants.
     */
    public static final String EXTRA_CONTENT = "EXTRA_POLYLINE";
    public static final String EXTRA_POLYLINE_LIST = "polyLine";
    public static final String EXTRA_TRAFFIC_TYPE = "traffic_type";
    public static final String EXTRA_IS_DEMO = "isdemo_tag";
    public static final String EXTRA_POA_UNIT = "poa_unit";
    public static final String EXTRA_TRAFFIC_POA_UNIT = "trafficPoaUnit";
    public static final String EXTRA_IS_TRAFFIC_OF_PRE_POA = "isTrafficOfPrePoa";
    private TextView titleView;
    private TextView addressView;
    private CPlanDetail.DetailContent content;
    private MapTimeLinePoaUnit trafficUnit;
    private List<MapModel> routeModels;
    private AbsTimeLinePoaUnit poaUnit;
    private View navigationView;
    private View otherMapNavigationView;
    private boolean isTrafficOfPrePoa;

    /**
     * Fills the header from the first POI only; when content or its POI list is missing or empty,
     * the header views are left as inflated.
     */
    private void bindContent() {

        if (content != null && content.POIs != null && content.POIs.size() > 0) {
            POIInfo poiInfo = content.POIs.get(0);
            // Shows the two names joined by a space. The address line gets a label prefix and is
            // hidden when the address is empty.
            titleView.setText(poiInfo.poi_cname + " " + poiInfo.poi_ename);
            addressView.setText("地址:" + poiInfo.poi_address);
            addressView.setVisibility(TextUtils.isEmpty(poiInfo.poi_address) ?
                    View.GONE : View.VISIBLE);
        }
        // The navigation action is always shown when a traffic unit was passed; without one, it is
        // shown only when the caller set isTrafficOfPrePoa.
        if (trafficUnit != null) {
            navigationView.setVisibility(View.VISIBLE);
        } else {
            navigationView.setVisibility(isTrafficOfPrePoa ? View.VISIBLE : View.GONE);
        }
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnalyticsReporter.reportEvent(21);
                // With a traffic unit it opens that unit's detail screen. Otherwise it wraps
                // poaUnit in a TimeLineUnitHolder and posts it for EventBus subscribers.
                if (trafficUnit != null) {
                    openPoaDetail();
                } else {
                    TimeLineUnitHolder holder = new TimeLineUnitHolder();
                    holder.unit = poaUnit;
                    EventBus.getDefault().post(holder);
                }

            }
        });

        otherMapNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.reportEvent(22);
                // Expects routeModels to hold at least one model whose routeList is non-empty; the
                // first route entry and the content title go to the map-app lookup.
                List<MapAppModel> installedMapApps = MapAppModel.getInstalledMapApps(
                        MapActivity.this, routeModels.get(0).routeList.get(0), content.title);
                if (!installedMapApps.isEmpty()) {
                    // With at least one matching map app installed a chooser dialog opens;
                    // otherwise a toast explains that none is installed.
                    AppDialogs.showMapChooser(MapActivity.this, installedMapApps);
                } else {
                    ToastUtils.showTextToast(MapActivity.this, "暂未安装地图应用");
                }
            }
        });
    }

    /**
     * Any of the object arguments may be null; onCreate and bindContent then fall back to hiding
     * or skipping the parts that depend on them.
     */
    public static void start(Context context, AbsTimeLinePoaUnit poaUnit, ArrayList<MapModel>
            mapModels, CPlanDetail.DetailContent content, boolean isDemo, boolean
                                       isTrafficOfPrePoa, MapTimeLinePoaUnit trafficTimelineUnit) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_POLYLINE_LIST, mapModels);
        intent.putExtra(EXTRA_IS_DEMO, isDemo);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_POA_UNIT, poaUnit);
        intent.putExtra(EXTRA_IS_TRAFFIC_OF_PRE_POA, isTrafficOfPrePoa);
        intent.putExtra(EXTRA_TRAFFIC_POA_UNIT, trafficTimelineUnit);
        context.startActivity(intent);

    }


    /**
     * The factory picks the map fragment from the boolean preference stored under a key built from
     * the stop's trip id. commitAllowingStateLoss lets the replace go through even if the activity
     * state was already saved.
     */
    public void showMapFragment() {
        TimeLineMapBaseFragment mapFragment = MapFragmentFactory.getTimeLineFragment(
                PrefsStore.getInstance().getBoolean("trip_domestic" + poaUnit
                        .getmTid()));
        mapFragment.setMapModels(routeModels);
        getSupportFragmentManager().beginTransaction().replace(R.id.mapContainer,
                mapFragment).commitAllowingStateLoss();
    }

    /**
     * Opens the detail screen only when the traffic unit has POA data whose privileges allow
     * detail; in every other case the tap does nothing.
     */
    public void openPoaDetail() {
        PoaDetailIntentModel intentModel = new PoaDetailIntentModel();
        intentModel.poaUnit = trafficUnit;
        if (intentModel.poaUnit != null && intentModel.poaUnit.poaData != null &&
                intentModel.poaUnit.poaData.privileges != null && intentModel.poaUnit.poaData
                .privileges.canDetail())
            TripPoaDetailActivityV2.start(getActivityContext(), intentModel);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.acitivity_map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        content = getIntent().getExtras().getParcelable
                (EXTRA_CONTENT);
        routeModels = getIntent().getExtras().getParcelableArrayList
                (EXTRA_POLYLINE_LIST);
        poaUnit = getIntent().getExtras().getParcelable(EXTRA_POA_UNIT);
        trafficUnit = getIntent().getExtras().getParcelable(EXTRA_TRAFFIC_POA_UNIT);
        isTrafficOfPrePoa = getIntent().getExtras().getBoolean(EXTRA_IS_TRAFFIC_OF_PRE_POA);
        // Must come before bindContent, which dereferences navigationView and the other view
        // fields assigned in initView.
        performInitView();
        bindContent();

        showMapFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        addressView = (TextView) findViewById(R.id.tvAddress);
        navigationView = findViewById(R.id.tvNavigation);
        otherMapNavigationView = findViewById(R.id.tvOtherMapNavigation);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean isScreenShotEnabled() {
        return false;
    }
}
