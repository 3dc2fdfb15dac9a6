/*
 * Shows trip routes on a map page that runs inside a WebView. onCreate reads the arguments and
 * fills the text placeholders with the map host, onCreateView wires the WebView and its JavaScript
 * bridge, and onActivityCreated loads the Map.html asset with those placeholders replaced. Every
 * map action is a formatted "javascript:" URL passed to loadUrl, so routes given to setRoutes are
 * kept in routeModels and drawn only once the page has finished loading. In traffic mode each
 * route becomes a polyline with pins and the view is fitted to the first start and the last
 * finish; otherwise a single route gets only a yellow pin at its start. The location checkbox
 * leads through GPS and permission checks to starting LocationService, and an EventBus GPS event
 * shows or hides the locating label.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dailog.SingleContentDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripConstants;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.googlemap.location.GpsStateEvent;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import app.analytics.AnalyticsReporter;
import app.prefs.UserSession;
import app.tracking.AnalyticsEvents;
import de.greenrobot.event.EventBus;
import rx.functions.Action1;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:
 * 谷歌地图加载Fragment
 * <p/>
 * draw polyline
 */
@Deprecated
public class GoogleMapFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Placeholder tokens searched for in the raw HTML text; replacePlaceholders swaps each one for
     * its value from the placeholders map before the page is loaded.
     */
    private static final String DEFAULT_UI_KEY = "#DefaultUI#";
    private static final String MAP_HOST_KEY = "#MapHost#";
    private static final String CHINA_MAP_HOST = "ditu.google.cn";
    private static final String GOOGLE_MAP_HOST = "maps.googleapis.com";
    private static final String KEY_HAS_CONTROL = "key_hasCOntrol";
    private static final String KEY_LAT_LNGS = "key_latLngs";
    private static final String KEY_BROADCAST = "key_BROADCAST";
    private static final String KEY_IS_CHINA = "key_isChina";
    /**
     * Static, so one value is shared by every instance; each fitRouteBounds call adds to it, so
     * later calls divide the span by a larger number.
     */
    private static double paddingFactor = 12;
    /** 黄色标记 */
    public static final String PIN_YELLOW = "'map_pin_Yellow_f.png'";

    /** 酒店及景点标记 */
    public static final String PIN_POI = "'map_point_poi.png'";
    /** 请求locate catgory code */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 257;
    /**
     * When non-null, MapWebViewClient passes page start and finish to it, and for load errors, SSL
     * errors and link clicks it uses this instead of the default handling.
     */
    protected MapWebCallback mWebCallback;
    public final static String ARG_POA_TYPE = "GoogleMapFragment poaType";

    public enum PoaType {
        Traffic(1), Untraffic(2);
        int value = 1;

        PoaType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Maps the int codes back to constants: 1 gives Traffic, 2 gives Untraffic, and any other
         * code gives null, so callers must check for null.
         */
        public static PoaType valueOf(int value) {
            switch (value) {
                case 1:
                    return Traffic;
                case 2:
                    return Untraffic;
                default:
                    return null;
            }
        }
    }
    /**
     * The single quotes are part of the value because markPoint formats it with %s straight into
     * the JavaScript call, where it must arrive as a string literal.
     */
    public static final String PIN_RED_START = "'map_pin_red_start.png'";
    public static final String PIN_RED_FINISH = "'map_pin_red_finish.png'";


    /**
     * Holds the asset HTML between readAssetHtml and loadDataWithBaseURL; replacePlaceholders
     * rewrites it in place.
     */
    private String pageHtml;
    private String htmlAssetName = "Map.html";
    /**
     * pageLoaded becomes true only in onPageFinished; until then setRoutes only stores the routes,
     * because JavaScript calls sent earlier would reach a page whose functions are not defined
     * yet.
     */
    private boolean pageLoaded = false, broadcastEnabled = false, userLocationRequested = false;
    /**
     * Filled by initMapHost in onCreate and applied in loadPage from onActivityCreated; that
     * lifecycle order is what gets the map host into the page before it loads.
     */
    private HashMap<String, String> placeholders = new HashMap<>();
    private CheckBox locationCheckBox;
    /**
     * Pushed to the page by refreshControls; it can make the location checkbox visible but never
     * hides it.
     */
    private boolean controlsVisible = false;
    private boolean trackingEnabled = false;
    /**
     * Chooses CHINA_MAP_HOST over GOOGLE_MAP_HOST in initMapHost, so it must be read from the
     * arguments before initMapHost runs.
     */
    private boolean isChina = false;
    private boolean coverBlocked = false;

    //路线集合
    List<MapModel> routeModels;

    /**
     * Called from onCreate before any view exists, hence the null check; it is called again from
     * loadPage and onPageFinished once coverView is set.
     */
    private void bindCoverView() {
        if (coverView != null) {
            coverView.setOnClickListener(this);
            // Must come after setOnClickListener, which makes a View clickable; setting it
            // afterwards keeps the cover non-clickable while coverBlocked is true.
            coverView.setClickable(!coverBlocked);
        }
    }

    //覆盖点击事件接口对象
    CoverClickListener coverClickListener;

    /**
     * Can run before onCreateView through setControlsVisible, so each view is checked for null
     * first.
     */
    private void refreshControls() {
        if (webView != null)
            applyControlsVisibility(controlsVisible);
        //控制Ui界面是否显示
        if (locationCheckBox != null)
            if (controlsVisible)
                locationCheckBox.setVisibility(View.VISIBLE);
    }

    //路线数据
    private String polylineData;
    private WebView webView;
    private View coverView;
    //定位按钮选择标志
    private boolean myLocationOn;
    //地图车流量选择标志
    private boolean trafficMode;
    private View tipsView;
    private View locatingView;

    //地图覆盖层点击回调
    public interface CoverClickListener {
        //地图被点击,反馈点击事件
        void onCoverClick();
    }

    //地图状态刷新广播接收者
    LocationStatusReceiver locationReceiver;

    //注册地图状态刷新广播接收者
    private void registerLocationReceiver() {
        // Registered on the host activity and removed in onDestroy under the same broadcastEnabled
        // condition, so both sides must change together.
        locationReceiver = new LocationStatusReceiver();
        IntentFilter intentFilter = new IntentFilter(LocationService.ACTION_LOCATION);
        getActivity().registerReceiver(locationReceiver, intentFilter);
    }

    //设置地图缩放等级
    private void setMapZoom(int zoom) {
        String f = "javascript:setZoom(%s);";
        String jsFunc = String.format(f, zoom);
        webView.loadUrl(jsFunc);

    }

    private void initMapHost() {
        // isChina picks the host; it and DEFAULT_UI_KEY end up as literal text in the page.
        String mapHost = isChina ? CHINA_MAP_HOST : GOOGLE_MAP_HOST;
        Logger.debug("MAP_HOST=%s", mapHost);
        placeholders.put(DEFAULT_UI_KEY, "true");
        placeholders.put(MAP_HOST_KEY, mapHost);

        bindCoverView();
    }

    /**
     * String.replace changes every occurrence of each token; pageHtml must already hold the asset
     * text, which loadPage ensures.
     */
    private void replacePlaceholders() {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            pageHtml = pageHtml.replace(entry.getKey(), entry.getValue());
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View v) {
        // Runs from onCreateView; ViewUtils looks each view up by id inside the inflated layout.
        webView = (WebView) ViewUtils.findChildView(v, R.id.wvMap);
        coverView = ViewUtils.findChildView(v, R.id.wvCover);

        locationCheckBox = (CheckBox) ViewUtils.findChildView(v, R.id.ivMyLocation);
        locationCheckBox.setOnCheckedChangeListener(this);
        tipsView = ViewUtils.findChildView(v, R.id.rlMapTips);
        locatingView = ViewUtils.findChildView(v, R.id.tv_locationing);
        locatingView.setVisibility(View.GONE);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//进入页面时，滚动条不显示
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Exposes JsInterface to the page as the global "androidJs"; it is added here, before
        // loadPage, so the object exists when the page's scripts run.
        webView.addJavascriptInterface(new JsInterface(v), "androidJs");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Online, the page is always fetched fresh; offline, cached copies are used and the
        // network only when nothing is cached.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        webView.setWebViewClient(new MapWebViewClient());

    }

    //控制地图控件是否显示
    private void applyControlsVisibility(boolean visible) {
        // A Java boolean formats as true or false, giving for example
        // "javascript:showContrl(true);".
        String f = "javascript:showContrl(%s);";
        String jsFunc = String.format(f, visible);
        webView.loadUrl(jsFunc);
    }


    /**
     * 查看是否有定位权限
     */
    private void checkLocationPermission() {
        // The privacy dialog appears only when both fine and coarse location are missing; if
        // either is granted, the request goes ahead directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only the positive button continues to requestLocationAndStart; the second listener
            // is null, so dismissing does nothing more.
            PrivacyPermissionDialog.show(getActivity(),
                    "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestLocationAndStart();
                        }
                    },
                    null);

        } else {
            requestLocationAndStart();
        }
    }


    private void unregisterLocationReceiver() {
        getActivity().unregisterReceiver(locationReceiver);
    }

    //添加路线点
    private void addPolylinePoint(LatLng latLng, boolean isFirstPoint) {
        // Sends two calls per point: initDrawPolyLine, then the point, e.g. LatLng 31.2,121.5 as
        // first point becomes "javascript:addPolyLinePoint(31.2,121.5,true);".
        webView.loadUrl("javascript:initDrawPolyLine()");
        String f = "javascript:addPolyLinePoint(%s,%s,%s);";
        String jsFunc = String.format(f, latLng.getLat(), latLng.getLng(), isFirstPoint);
        webView.loadUrl(jsFunc);

    }


    /**
     * Same two-call pattern as addPolylinePoint, but through the page's walking functions, so
     * walking legs are drawn apart from other legs.
     */
    private void addWalkPolylinePoint(LatLng latLng, boolean isFirstPoint) {
        webView.loadUrl("javascript:initDrawWalkPolyline()");
        String f = "javascript:addWalkPolyLinePoint(%s,%s,%s);";
        String jsFunc = String.format(f, latLng.getLat(), latLng.getLng(), isFirstPoint);
        webView.loadUrl(jsFunc);

    }

    //地图定位
    private void centerMapAt(double latitude, double longitude) {
        // Coordinates go into the URL through %s, as the plain text of each number.
        String f = "javascript:centerAt(%s,%s)";
        String jsFunc = String.format(f, latitude, longitude);
        webView.loadUrl(jsFunc);
    }

    //地图定位到某个点
    private void centerMapOn(LatLng latLng) {
        centerMapAt(latLng.getLat(), latLng.getLng());
    }

    //是否开启Gps
    private boolean isGpsEnabled() {
        // Checks only the GPS provider, so network-based location being on still counts as
        // disabled here.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    //绘制路线
    private void drawRoutes(List<MapModel> models) {
        // Stores the list first, because drawAllRoutes and the single-route branch read
        // routeModels rather than the argument.
        routeModels = models;

        if (trafficMode) {
            drawAllRoutes(models);
        } else if (models.size() == 1) {
            MapModel model = routeModels.get(0);
            LatLng startPoint = model.routeList.get(0);
            markPoint(startPoint.getLat(), startPoint.getLng(), PIN_YELLOW);
            centerMapAt(startPoint.getLat(), startPoint.getLng());
        }
    }


    /**
     * Every route must have at least one point, since its first and last points are read for pins.
     */
    private void drawAllRoutes(List<MapModel> models) {
        int routeCount = models.size();

        for (int i = 0; i < routeCount; i++) {

            MapModel model = routeModels.get(i);
            drawRoute(model);
            //画标记点
            LatLng start = model.routeList.get(0), //起点
                    finish = model.routeList.get(model.routeList.size() - 1);
            // Pins by position, e.g. with 3 routes: route 0 gets a red start and a POI end, route
            // 1 POI at both ends, route 2 a POI start and a red finish; a lone route gets red
            // start and red finish.
            if (routeCount == 1) {
                markPoint(start.getLat(), start.getLng(), PIN_RED_START);
                markPoint(finish.getLat(), finish.getLng(), PIN_RED_FINISH);
            } else {
                if (i == 0) {
                    markPoint(start.getLat(), start.getLng(), PIN_RED_START);
                    markPoint(finish.getLat(), finish.getLng(), PIN_POI);

                } else if (i == routeCount - 1) {
                    markPoint(start.getLat(), start.getLng(), PIN_POI);
                    markPoint(finish.getLat(), finish.getLng(), PIN_RED_FINISH);

                } else {
                    markPoint(start.getLat(), start.getLng(), PIN_POI);
                    markPoint(finish.getLat(), finish.getLng(), PIN_POI);
                }
            }
        }

        // Fits the view to the first route's start and the last route's finish, not to every point
        // drawn.
        fitRouteBounds(buildBoundsModel());

    }

    /**
     * Arguments go to the page in south, west, north, east order; fitRouteBounds may pass them
     * with west and east swapped.
     */
    private void fitBounds(double south, double west, double north, double east) {
        String f = "javascript:fitBound(%s,%s,%s,%s);";
        String jsFunc = String.format(f, south, west, north, east);
        webView.loadUrl(jsFunc);
    }

    private void fitWalkBounds(double south, double west, double north, double east) {
        String f = "javascript:fitWalkBound(%s,%s,%s,%s);";
        String jsFunc = String.format(f, south, west, north, east);
        webView.loadUrl(jsFunc);
    }

    //绘制单条路线
    private void drawRoute(MapModel model) {
        List<LatLng> routeList = model.routeList;

        boolean isFirstPoint;

        RouteBounds routeBounds = new RouteBounds();

        int pointCount = routeList != null ? routeList.size() : 0;

        // Walking routes use the walk polyline functions; every other type uses the standard ones.
        if (model.type == TripConstants.TravelModeCodes.walkingCode) {
            for (int i = 0; i < pointCount; i++) {
                LatLng latLng = routeList.get(i);
                isFirstPoint = i == 0;
                addWalkPolylinePoint(latLng, isFirstPoint);
                routeBounds.extendBounds(latLng);
            }
        } else {
            for (int i = 0; i < pointCount; i++) {
                LatLng latLng = routeList.get(i);
                isFirstPoint = i == 0;
                addPolylinePoint(latLng, isFirstPoint);
                routeBounds.extendBounds(latLng);
            }

        }
    }

    //路线地图绘制Fragment

    static public GoogleMapFragment newInstance(boolean poaType, boolean isBrocast, boolean isChina) {
        // The booleans travel in the arguments Bundle and are read back in onCreate; poaType
        // becomes trafficMode.
        GoogleMapFragment fragment = new GoogleMapFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_POA_TYPE, poaType);
        args.putBoolean(KEY_BROADCAST, isBrocast);
        args.putBoolean(KEY_IS_CHINA, isChina);
        fragment.setArguments(args);

        return fragment;
    }


    //地图区域划定类
    class RouteBounds {
        public double minLat = 0, minLng = 0, maxLng = 0, maxLat = 0;

        /**
         * Widens each min and max so the box covers the given point.
         */
        public void extendBounds(LatLng latLng) {
            minLat = Math.min(latLng.getLat(), minLat);
            maxLat = Math.max(latLng.getLat(), maxLat);
            minLng = Math.min(latLng.getLng(), minLng);
            maxLng = Math.max(latLng.getLng(), maxLng);
        }
    }


    /**
     * Counts characters from the dot to the end of String.valueOf, dot included: 0.25 prints
     * "0.25", dot at index 1, length 4, giving 3; text without a dot gives 0.
     */
    private int countDecimals(double val) {
        String str = String.valueOf(val);
        int index = str.indexOf(".");
        return index == -1 ? 0 : str.length() - index;
    }

    private void hideMap() {
        webView.loadUrl("javascript:hideMap();");
    }


    /**
     * Reads in 4096-byte chunks until read returns -1, turning each chunk into text with the
     * platform default charset.
     */
    static public String readStream(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer() ;
        byte[] bytes = new byte[4096] ;
        int size = 0 ;

        while ((size = is.read(bytes)) != -1) {
            String str = new String(bytes, 0, size) ;
            sb.append(str) ;
        }

        return sb.toString() ;
    }

    /**
     * Needs webView from onCreateView and placeholders from onCreate, which is why it runs from
     * onActivityCreated.
     */
    private void loadPage() throws IOException {
        pageHtml = readAssetHtml(htmlAssetName);
        replacePlaceholders();

        bindCoverView();
        // The base URL makes relative URLs in the page resolve against the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", null);
    }

    private void loadUrlInView(WebView v, String url) {
        v.loadUrl(url);
    }


    //检测权限
    public void checkPermission() {

        checkLocationPermission();

    }

    private void locateAt(double latitude, double longitude) {
        String f = "javascript:locationAt(%s,%s,%s)";
        String jsFunc = String.format(f, latitude, longitude, myLocationOn);

        webView.loadUrl(jsFunc);
    }

    private void markPoint(double latitude, double longitude, String pinType) {
        String f = "javascript:mark(%s,%s,%s);";
        String jsFunc = String.format(f, latitude, longitude, pinType);

        webView.loadUrl(jsFunc);
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        refreshControls();
    }


    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }


    public void setCoverBlocked(boolean coverBlocked) {
        this.coverBlocked = coverBlocked;
        bindCoverView();
    }

    //设置地图路线
    public void setRoutes(List<MapModel> routes) {
        // Routes are always stored; if the page is still loading, onPageFinished draws them
        // instead.
        routeModels = routes;
        if (pageLoaded) {
            drawRoutes(routeModels);
        }
    }

    //按起终点调整地图显示范围
    public void fitRouteBounds(MapModel boundsModel) {
        // Uses only the first and last points of the model; a model with one point gives a zero
        // span, so the box collapses onto that point.
        List<LatLng> boundPoints = boundsModel.routeList;

        LatLng p1 = boundPoints.get(0), p2 = boundPoints.get(boundPoints.size() - 1);
        double latDiff = Math.abs(p2.getLat() - p1.getLat());
        double lngDiff = Math.abs(p2.getLng() - p1.getLng());
        // Grows the divisor by the smaller decimal count of the two spans, so spans printed with
        // more digits get relatively less padding.
        int minDiffCount = Math.min(countDecimals(latDiff), countDecimals(lngDiff));
        paddingFactor += minDiffCount;

        // Example with paddingFactor 12, p1 10.0,20.0 and p2 10.5,21.25: spans 0.5 and 1.25 give
        // counts 2 and 3, the factor becomes 14, so south is about 9.964, north 10.536, west
        // 19.911 and east 21.339.
        double southLat = Math.min(p1.getLat(), p2.getLat()) - latDiff / paddingFactor;
        double northLat = Math.max(p1.getLat(), p2.getLat()) + latDiff / paddingFactor;
        double eastLng = Math.max(p1.getLng(), p2.getLng()) + lngDiff / paddingFactor;
        double westLng = Math.min(p1.getLng(), p2.getLng()) - lngDiff / paddingFactor;


        double innerWestLng, innerEastLng;


        // West and east are passed swapped only when the shorter way between the points crosses
        // longitude 180; a box that spans longitude 0 keeps its own order.
        if (lngDiff > 180) {// case 1: LatLng in different side
            innerWestLng = eastLng;
            innerEastLng = westLng;
        } else {
            innerWestLng = westLng;
            innerEastLng = eastLng;
        }




        // Walking models go to the page's walk fitting function, all others to the standard one.
        if (boundsModel.type == TripConstants.TravelModeCodes.walkingCode) {
            fitWalkBounds(southLat, innerWestLng, northLat, innerEastLng);
        } else {
            fitBounds(southLat, innerWestLng, northLat, innerEastLng);
        }
    }

    //按全部路线的起终点调整地图显示范围
    public void fitAllRoutes() {
        // Needs routeModels set and non-empty, as buildBoundsModel reads its first and last
        // routes.
        fitRouteBounds(buildBoundsModel());
    }


    //进入当前Fragment的时候调用该方法
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the asset cannot be read, the error is only printed and the WebView stays blank.
        super.onActivityCreated(savedInstanceState);

        try {
            loadPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取定位权限
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Reruns the permission check for any request or result code, including the return from
        // the location settings screen.
        checkLocationPermission();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity becomes the cover listener only if it implements CoverClickListener;
        // otherwise cover clicks are ignored.
        if (activity instanceof CoverClickListener) {
            coverClickListener = (CoverClickListener) activity;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking sets the flags, records an analytics event and then needs GPS: with GPS on it
        // moves to the permission check, without it the settings dialog is shown.
        if (isChecked) {

            userLocationRequested = true;
            myLocationOn = true;

            if (trackingEnabled) {
                AnalyticsEvents.trackModelPoaDetailMapGps(getActivity(), polylineData);
            } else {
                // trackingEnabled chooses the event; the other one also records the current user
                // id.
                AnalyticsEvents.trackMinePoaDetailMapGps(getActivity(), polylineData, UserSession.getUserId());
            }


            if (this.isGpsEnabled()) {
                checkLocationPermission();
            } else {
                showGpsDialog();
            }
        } else {
            myLocationOn = false;
        }

        // Reported on both check and uncheck, but only outside traffic mode.
        if (!trafficMode) {
            AnalyticsReporter.reportEvent(20);
        }

    }


    //点击fragment时候
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.wvCover) {
            if (coverClickListener != null) {
                coverClickListener.onCoverClick();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be the Bundle made by newInstance; a fragment built another way has no
        // arguments here.
        trafficMode = getArguments().getBoolean(ARG_POA_TYPE);
        broadcastEnabled = getArguments().getBoolean(KEY_BROADCAST);
        isChina = getArguments().getBoolean(KEY_IS_CHINA);
        // The check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initMapHost();

        if (broadcastEnabled) {
            registerLocationReceiver();
        }

        // Needs the host activity's intent to carry extras; the polyline value is used only in the
        // analytics events.
        Bundle bundle = getActivity().getIntent().getExtras();
        polylineData = bundle.getString("EXTRA_POLYLINE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: the receiver is removed under the same flag it was registered with, and
        // the EventBus registration is dropped.
        super.onDestroy();


        if (broadcastEnabled) {
            unregisterLocationReceiver();
        }
        if (webView != null) {
            // Loading is stopped before destroy so the WebView is not torn down mid-load.
            webView.stopLoading();
            webView.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Called by EventBus by method name; it only changes the label's visibility when it differs,
     * and needs onCreateView to have set locatingView.
     */
    public void onEvent(GpsStateEvent event) {
        if (event.enabled) {
            if (locatingView.getVisibility() != View.VISIBLE) {
                locatingView.setVisibility(View.VISIBLE);
            }
        } else {
            if (locatingView.getVisibility() != View.GONE) {
                locatingView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Starts LocationService only after the runtime grant; a failure to start is logged and
     * otherwise ignored.
     */
    private void requestLocationAndStart() {

        // RxPermissions emits a single true only when every requested permission is granted, so
        // one denial shows the toast.
        new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)


                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            try {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LocationService.class);
                                getActivity().startService(intent);
                            } catch (Exception e) {
                                Logger.error("GoogleMapFragment startService e = " + e.toString());
                            }

                        } else {
                            ToastHelper.showCenterToast("抱歉，app需要相关权限才能正常使用");
                        }

                    }
                });


    }

    private void showGpsDialog() {

        // Shown through the child fragment manager with the tag "gps".
        SingleContentDialog.newInstance("请先开启手机上的定位功能", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Started from the host activity with REQUEST_CODE_LOCATION_SETTINGS.
                getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
            }
        }).show(getChildFragmentManager(), "gps");
    }

    //读取assets中的html文件
    String readAssetHtml(String path) throws IOException {
        InputStream is = getActivity().getAssets().open(path);
        return readStream(is) ;
    }

    //地图区域确定
    @NonNull
    public MapModel buildBoundsModel() {

        // Builds a two-point model from the first point of the first route and the last point of
        // the last route, so routeModels and both end routes must be non-empty.
        List<LatLng> boundsPoints = new ArrayList<>();

        LatLng start = routeModels.get(0).routeList.get(0);
        LatLng end = routeModels.get(routeModels.size() - 1).routeList.get((routeModels.get(routeModels.size() - 1)).routeList.size() - 1);
        boundsPoints.add(start);
        boundsPoints.add(end);

        MapModel boundsModel = new MapModel();
        boundsModel.type = -1;
        boundsModel.routeList = boundsPoints;
        return boundsModel;
    }


    public class JsInterface {

        private View hostView;

        public JsInterface(View host) {
            this.hostView = host;
        }

        @JavascriptInterface
        public void MapUse() {
            if (hostView != null) {
                // Bridge calls arrive on a WebView background thread, so the view change is posted
                // to the UI thread.
                hostView.post(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    /**
     * Links the page's load state to the fragment: queued routes and control settings are pushed
     * only once the page reports it has finished.
     */
    class MapWebViewClient extends WebViewClient {
        Activity activity;

        public MapWebViewClient(Activity sourceActivity) {
            this.activity = sourceActivity;
        }

        public MapWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mWebCallback != null) {
                mWebCallback.onPageFinished(view, url);
            }

            // Set before drawing, so a setRoutes call arriving after this point draws at once.
            pageLoaded = true;

            if (routeModels != null) {
                Logger.debug("onPageFinished");
                drawRoutes(routeModels);
            }
            bindCoverView();
            refreshControls();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (mWebCallback != null) {
                mWebCallback.onPageStarted(view, url, favicon);
            }

            // The tips view appears on each page start and is hidden when the page calls MapUse.
            tipsView.setVisibility(View.VISIBLE);
            Logger.debug("onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("Error Received: url=%s, description=%s", failingUrl, description);

            // With a callback set, it replaces the default error handling rather than adding to
            // it.
            if (null != mWebCallback) {
                mWebCallback.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            Logger.error("onReceivedSslError: %s", error);

            // With a callback set, it alone decides through the handler whether to proceed or
            // cancel.
            if (null != mWebCallback) {
                mWebCallback.onSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (null != mWebCallback) {
                mWebCallback.onUrlOverride(view, url);
            } else {
                loadUrlOverride(view, url);
            }

            // Returning true means the WebView never navigates by itself; the URL goes to the
            // callback or, without one, to loadUrlOverride.
            return true;
        }

    }

    /**
     * Protected so a subclass can change how overridden links load; by default they load in the
     * same WebView.
     */
    protected void loadUrlOverride(WebView v, String url) {
        loadUrlInView(v, url);
    }


    //地图刷新广播接收者
    class LocationStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    /**************************************** 地图页面加载回调接口  ****************************************/
    public interface MapWebCallback {

        void onUrlOverride(WebView v, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onSslError(WebView view, SslErrorHandler handler, SslError error);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }


}
