/*
 * Shows places near a given point, with a map fragment above a sliding panel. The panel switches
 * between a result list and the details of one place. launch packs the point, its name, a location
 * type and a detail type into the Intent, and initView unpacks them, builds the views, adds or
 * reuses the map fragment and starts searchNearby. The search callback fills placesById, which the
 * list adapter also holds, and hands a copy of its values to the map. onEvent turns a place_id
 * into the details view, and back or the close button returns to the list.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TextEvent;
import com.dorletix.android.dorletix.map.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.utils.EmptyViewHelper;
import com.dorletix.android.dorletix.utils.FormatUtils;
import com.dorletix.android.dorletix.widget.EmptyRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.googlemap.model.LatLng;

import app.net.api.ApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TripPoaNearActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_LOCATION_TYPE = "LOCATION_TYPE";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TYPES = "types";


    /**
     * location goes in as a Parcelable and types as a Serializable, matching how initView reads
     * them back. type becomes locationType, which defaults to 0 when the extra is missing.
     */
    public static void launch(Context context, LatLng location, String name, int type, TripPoaDetailModel.TripPoaDetailType types) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LOCATION_TYPE, type);
        intent.putExtra(EXTRA_TYPES, types);
        intent.setClass(context, TripPoaNearActivity.class);
        context.startActivity(intent);
    }

    /**
     * The map's bottom padding is (list height + LIST_OFFSET) * ANCHOR_RATIO, and ANCHOR_RATIO is
     * also the panel's anchor point. For example, a 600 px list gives (600 + 300) * 0.5 = 450.
     */
    private static final int LIST_OFFSET = 300;
    private static final float ANCHOR_RATIO = 0.5f;
    // UI
    private EmptyRecyclerView placeList;
    private View closeButton;
    private TextView listTitle;
    private SlidingUpPanelLayout slidingLayout;
    private View dragView;
    private View divider;
    private LinearLayout detailsLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView addressView;
    private TextView latLngView;
    private TextView distanceView;
    private ImageView navButton;
    private MapNearAdapter adapter;
    private EmptyViewHelper emptyViewHelper;
    private KProgressHUD searchProgressHud;
    // Data
    private MapNearBaseFragment mapFragment;
    private int locationType;
    private String placeName;
    /**
     * Insertion-ordered, and shared by reference with the adapter and the search callback. Each
     * search clears and refills this same instance, keyed by place_id.
     */
    private Map<String, GooglePlace> placesById = new LinkedHashMap<String, GooglePlace>();
    private LatLng location;
    private String placeType;

    /**
     * The panel is hidden first, and showList then makes the list visible. The HIDDEN handler
     * therefore re-anchors the panel after 200 ms. Temporary markers are cleared 400 ms later.
     */
    private void closeDetails() {
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        showList();
        slidingLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mapFragment.clearSelection();
            }
        }, 400);
    }

    private void showDetails() {
        // Touch on the panel is turned off while details are shown. closeButton becomes visible,
        // and onKeyDown relies on that to tell details from the list.
        slidingLayout.setTouchEnabled(false);
        detailsLayout.setVisibility(View.VISIBLE);
        placeList.setVisibility(View.GONE);
        listTitle.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    private void showList() {
        slidingLayout.setTouchEnabled(true);
        detailsLayout.setVisibility(View.GONE);
        placeList.setVisibility(View.VISIBLE);
        listTitle.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * A new progress HUD is created on each call, and both callback paths dismiss it. The query
     * goes out as "lat,lng", and placesById is passed so that results land in the map the adapter
     * reads.
     */
    public void searchNearby() {
        searchProgressHud = KProgressHUD
                .create(getActivityContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2).setDimAmount(0.5f);
        searchProgressHud.show();
        String latlng = location.getLat() + "," + location.getLng();
        ApiClient.getInstance().searchNearbyPlaces(getActivityContext(), latlng, placeType, new GooglePlaceApiHandler.PlaceSearchCallback(location, placesById) {
            @Override
            public void onError(GooglePlaceApiHandler.ErrorType errorType) {
                try {
                    searchProgressHud.dismiss();
                    // By this point the parser has already cleared placesById, so notifying the
                    // adapter lets the list reflect the empty map.
                    emptyViewHelper.showError(errorType);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPlacesFound() {
                try {
                    adapter.updatePlaces(placesById);
                    // The map receives a new ArrayList of the values in insertion order, and its
                    // markers are numbered in that order. this.origin is the location this
                    // callback was built with.
                    mapFragment.setPlaces(new ArrayList<GooglePlace>(placesById.values()), this.origin, placeName, locationType, placeType);
                    int height = placeList.getHeight();
                    height += LIST_OFFSET;
                    placeList.setVisibility(View.VISIBLE);
                    // Uses the same padding formula as the ANCHORED panel state.
                    mapFragment.setPadding((int) (height * ANCHOR_RATIO));
                    searchProgressHud.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_poa_near);
    }

    @Override
    public void onClick(View v) {
        searchNearby();
    }

    /**
     * event.text is the place_id that the map fragment posts, and it is looked up in placesById.
     * The panel is hidden first; because showDetails then hides the list, the HIDDEN handler
     * re-opens the panel collapsed.
     */
    public void onEvent(TextEvent event) {
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        final GooglePlace place = placesById.get(event.text);
        titleView.setText(place.getName());
        timeView.setText("营业中");
        addressView.setText(place.getFormatted_address());
        latLngView.setText("坐标：" + place.getLocationStr());
        distanceView.setText(FormatUtils.formatDistance(place.getDistance()));
        // Each event replaces the navigation listener, so it always targets the place shown. It
        // offers the installed map apps for that place's location and name, or shows a toast when
        // there are none.
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MapAppModel> apps = MapAppModel.getInstalledMapApps(getActivityContext(), place.getLocation(), place.getName());
                if (!apps.isEmpty()) {
                    AppDialogs.showMapChooser(getActivityContext(), apps);
                } else {
                    ToastUtils.showTextToast(getActivityContext(), "暂未安装地图应用");
                }
            }
        });
        showDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the details view when it is showing, which is detected by closeButton being
        // visible; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键
            if (closeButton.getVisibility() == View.VISIBLE) {
                closeDetails();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void initView() {
        preInitView();
        Intent intent = getIntent();
        location = intent.getParcelableExtra(EXTRA_LOCATION);
        placeName = intent.getStringExtra(EXTRA_NAME);
        locationType = intent.getIntExtra(EXTRA_LOCATION_TYPE, 0);
        TripPoaDetailModel.TripPoaDetailType type = (TripPoaDetailModel.TripPoaDetailType) intent.getSerializableExtra(EXTRA_TYPES);
        // The detail type becomes the place-type string used for the search, the map icons and the
        // list title.
        placeType = TripSupportedTypes.getPlaceType4TripPoaDetailType(type);

        placeList = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        dragView = findViewById(R.id.dragView);
        listTitle = (TextView) findViewById(R.id.tv_recyclerView_title);
        divider = findViewById(R.id.line);

        String name = TripSupportedTypes.getPlaceName4PlaceType(placeType);
        String all = placeName + " 附近" + name;
        listTitle.setText(all);

        detailsLayout = (LinearLayout) findViewById(R.id.details_item);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        closeButton = findViewById(R.id.tv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_addr);
        latLngView = (TextView) findViewById(R.id.tv_latlng);
        navButton = (ImageView) findViewById(R.id.iv_nav);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        findViewById(R.id.cplan_guide_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty listener makes the drag view clickable, so taps on it are consumed and do not
        // reach the views underneath.
        dragView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // A map restored on recreation is reused rather than a second one stacked on it.
        mapFragment = (MapNearBaseFragment) getSupportFragmentManager().findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = MapFragmentFactory.getMapNearFragment();
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.llMapContainer, mapFragment, "mapFragment").commitAllowingStateLoss();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivityContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        placeList.setLayoutManager(linearLayoutManager);
        adapter = new MapNearAdapter(getActivityContext(), placesById, type);
        placeList.setAdapter(adapter);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.llEmptyView);
        emptyViewHelper = new EmptyViewHelper();
        // This activity is passed to bindViews, and its onClick runs searchNearby again.
        emptyViewHelper.bindViews(emptyLayout, this);

        placeList.setEmptyView(emptyLayout);
        slidingLayout.setAnchorPoint(ANCHOR_RATIO);
        closeButton.setVisibility(View.GONE);
        slidingLayout.setScrollableView(placeList);
        // The panel starts anchored, and the ANCHORED case below sets the matching map padding.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        adapter.setLocationListener(new MapNearAdapter.OnLocationClickListener() {
            @Override
            public void onLocationClick(View view, LatLng location, GooglePlace place) {
                mapFragment.selectPlace(place, location);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDetails();
            }
        });
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // COLLAPSED removes the map padding, but only while the list is showing. ANCHORED
                // recomputes the padding from the list height. HIDDEN waits 200 ms and then
                // re-opens the panel, collapsed over details or anchored over the list. Other
                // states change nothing.
                switch (newState) {
                    case COLLAPSED:
                        if (placeList.getVisibility() == View.VISIBLE) {
                            mapFragment.setPadding(0);
                        }
                        break;
                    case ANCHORED:
                        int height = placeList.getHeight();
                        height += LIST_OFFSET;
                        mapFragment.setPadding((int) (height * ANCHOR_RATIO));
                        break;
                    case HIDDEN:
                        slidingLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (placeList.getVisibility() == View.GONE) {
                                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                                } else {
                                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                                }
                            }
                        }, 200);
                        break;
                }
            }
        });
        // If the results arrive before the map exists, setPlaces only stores them, and onMapLoaded
        // draws them later.
        searchNearby();
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

}
