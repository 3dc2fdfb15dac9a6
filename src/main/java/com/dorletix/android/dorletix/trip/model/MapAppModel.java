/*
 * Builds the navigation choices for one destination from the installed map apps. Four apps are
 * described by parallel arrays indexed by the type constants. For each installed one,
 * getInstalledMapApps fills a dialog item with type, name, icon, title and a launch Intent built
 * by getAppIntent. Also offers a planar coordinate transform and a latitude/longitude box test.
 */
package com.dorletix.android.dorletix.trip.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.LatLng;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机上已安装地图类型
 */
public class MapAppModel extends DialogItemBean implements Serializable {
    /**
     * These values double as indexes into PACKAGE_NAMES, APP_NAMES, APP_NAME_TITLES and
     * APP_NAME_ICONS, so all four arrays must keep the same order and length.
     */
    public static final int GOOGLE_MAP = 0;
    public static final int BAIDU_MAP = 1;
    public static final int GAODE_MAP = 2;
    public static final int PETAL_MAPS = 3;

    /** 地图的包名 */
    public static final String PACKAGE_NAME_GOOGLEMAP = "com.google.android.apps.maps";
    public static final String PACKAGE_NAME_BAIDUMAP = "com.baidu.BaiduMap";
    public static final String PACKAGE_NAME_GAODEMAP = "com.autonavi.minimap";
    public static final String PACKAGE_NAME_PETALMAPS = "com.huawei.maps.app";
    /**
     * 地图包名列表
     */
    public static final String[] PACKAGE_NAMES = {PACKAGE_NAME_GOOGLEMAP, PACKAGE_NAME_BAIDUMAP, PACKAGE_NAME_GAODEMAP, PACKAGE_NAME_PETALMAPS};
    /**
     * 地图类型名称
     */
    public static final String[] APP_NAMES = {"谷歌地图", "百度地图", "高德地图","华为地图"};
    /**
     * 地图跳转按钮标题
     */
    public static final String[] APP_NAME_TITLES = {"使用Google地图导航", "使用百度地图导航", "使用高德地图导航","使用华为地图导航"};
    /**
     * 地图类型图标资源ID
     */
    public static final int[] APP_NAME_ICONS = {R.drawable.icon_map_google, R.drawable.icon_map_baidu, R.drawable.icon_map_gaode, R.drawable.icon_map_huawei};
    /** 地图应用的类型，代表是百度地图，高德地图 */
    public int mapType;
    /** 地图名称 */
    public String mapName;
    /** 地图打开的Intent */
    public Intent mapIntent;

    public MapAppModel() {
    }

    /**
     * 获取手机上已安装的地图应用列表
     *
     * @param context
     * @param destination 目的地经纬度坐标
     * @param poiName     目的地名称
     * @return 已安装的地图应用列表
     */
    public static List<MapAppModel> getInstalledMapApps(Context context, LatLng destination, String poiName) {

        // Returns an empty list when none of the four packages is installed.
        List<MapAppModel> list = new ArrayList<>();
        // This value is used only as the caller identifier in the Baidu src and Gaode
        // sourceApplication parameters.
        String packageName = AppUtils.getAppName(context);
        // The loop index becomes mapType, so entries keep the array order: Google, Baidu, Gaode,
        // then Petal.
        for (int i = 0; i < PACKAGE_NAMES.length; i++) {
            if (AppUtils.hasPackage(context, PACKAGE_NAMES[i])) {
                MapAppModel mapAppModel = new MapAppModel();
                mapAppModel.mapType = i;
                mapAppModel.mapName = APP_NAMES[i];
                mapAppModel.setImageResourceId(APP_NAME_ICONS[i]);
                mapAppModel.setTitle(APP_NAME_TITLES[i]);
                // A URISyntaxException is printed and swallowed and the entry is still added,
                // leaving mapIntent null, so callers must check it before starting an activity.
                try {
                    mapAppModel.mapIntent = getAppIntent(context, i, destination, poiName, packageName);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                list.add(mapAppModel);
            }
        }
        return list;
    }

    /**
     * 根据地图类型返回启动调用系统地图软件的页面意图
     *
     * @param context
     * @param mapType      地图类型
     * @param destination  目的地经纬度坐标
     * @param toPoiName    目的地名称
     * @param packageName  当前包名
     * @return 指定地图类型的启动页面意图
     * @throws URISyntaxException
     */
    private static Intent getAppIntent(Context context, int mapType, LatLng destination, String toPoiName, String packageName) throws URISyntaxException {
        Intent mapIntent = null;
        // Any type outside the four constants reaches default and returns null.
        switch (mapType) {
            case GOOGLE_MAP: {
                // The 0,0 in the geo URI is a placeholder centre; the q part with lat,lng and the
                // name in parentheses places a labelled marker, and setPackage limits resolution
                // to Google Maps.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + destination.getLat() + "," + destination.getLng() + "(" + toPoiName + ")");
                mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage(PACKAGE_NAME_GOOGLEMAP);
                break;
            }
            case BAIDU_MAP:
                // Intent.getIntent parses an intent: URI, where the #Intent;...;end suffix sets
                // the scheme and target package; only this call declares URISyntaxException. The
                // query declares the coordinates as gcj02.
                mapIntent = Intent.getIntent("intent://map/marker?location=" + destination.getLat() + "," + destination.getLng()
                        + "&coord_type=gcj02&title=" + toPoiName + "&content=" + toPoiName + "&src=" + packageName
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                break;
            case GAODE_MAP: {
                // Latitude and longitude go in as separate query parameters, and setPackage limits
                // resolution to the Gaode app.
                String url = "androidamap://viewMap?sourceApplication="
                        + packageName + "&poiname=" + toPoiName + "&lat=" + destination.getLat() + "&lon="
                        + destination.getLng() + "&dev=0";
                mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mapIntent.setPackage(PACKAGE_NAME_GAODEMAP);
                break;
            }
            case PETAL_MAPS: {
                // Unlike the other cases, no package is set, so any app that handles this scheme
                // may resolve it; the zoom value is fixed and the name is not passed.
                Uri uri = Uri.parse("petalmaps://poidetail?z=10&marker=" + destination.getLat() + "," + destination.getLng());
                mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            }
            default:
                break;
        }

        return mapIntent;
    }

    /**
     * 将坐标转换为百度坐标系
     *
     * @param destination 原坐标
     * @return 转换后的坐标
     */
    public static LatLng convert2Baidu(LatLng destination) {
        // Treats lng as x and lat as y, nudges the radius and angle by small periodic terms, then
        // adds fixed offsets. Example: lat 0, lng 1 gives radius 1, theta -3e-6, so the result is
        // about lat 0.005997, lng 1.0065.
        double radius = Math.sqrt(destination.getLat() * destination.getLat() + destination.getLng() * destination.getLng())
                + Math.sin(destination.getLat() * Math.PI) * 2e-05;
        double theta = Math.atan2(destination.getLat(), destination.getLng()) + Math.cos(destination.getLng() * Math.PI) * 3e-06;
        double lat = Math.sin(theta) * radius + 0.006;
        double lng = radius * Math.cos(theta) + 0.0065;
        return new LatLng(lat, lng);
    }

    /**
     * 检查坐标是否在中国区域之外
     *
     * @param info 位置坐标
     * @return 在中国区域外返回true，中国区域内为false
     */
    public static boolean isOutOfChina(LatLng info) {
        // A plain rectangle test: any coordinate strictly beyond one of the four bounds returns
        // true, and points exactly on an edge count as inside. Example: lng 140.0 exceeds
        // 137.8347, so it returns true.
        if (info.getLng() < RANGE_LON_MIN ||
                info.getLng() > RANGE_LON_MAX ||
                info.getLat() < RANGE_LAT_MIN ||
                info.getLat() > RANGE_LAT_MAX) {
            return true;
        }
        return false;

    }

    // 北纬55.8271°
    public static final double RANGE_LAT_MAX = 55.8271;
    // 北纬0.8293°
    public static final double RANGE_LAT_MIN = 0.8293;
    // 东经137.8347°
    public static final double RANGE_LON_MAX = 137.8347;
    // 东经72.0040°
    public static final double RANGE_LON_MIN = 72.0040;
}
