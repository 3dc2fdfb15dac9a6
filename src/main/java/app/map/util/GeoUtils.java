/*
 * Standalone helpers for coordinates and GPS: decoding an encoded polyline string into LatLng
 * points, a haversine distance in metres, and asking the system to turn on the GPS provider. They
 * share no state.
 */
package app.map.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;

public class GeoUtils {

    /**
     * 将状态编码转为经纬度串对象
     */
    public static ArrayList<LatLng> decodePolyline(String enCodedStr) {
        // Each value is a run of 5-bit chunks, each stored as a character minus 63, with bit 0x20
        // meaning more chunks follow. Values are deltas from the previous point in units of 1e-5
        // degrees. An empty string gives an empty list, and a string that ends inside a value
        // makes charAt throw.
        int len = enCodedStr.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        ArrayList<LatLng> latLngList = new ArrayList<>();

        while (index < len) {
            // 解析得到纬度
            int shift = 0;
            int result = 0;
            while (true) {
                int b = enCodedStr.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) {
                    break;
                }
            }
            // The lowest bit carries the sign: 'A' (b = 2) decodes to +1 and '@' (b = 1) to ~0 =
            // -1, that is ±0.00001 degrees.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            // 解析得到经度
            shift = 0;
            result = 0;
            while (true) {
                int b = enCodedStr.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) {
                    break;
                }
            }
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // lat and lng hold running sums, so each point is absolute rather than a delta.
            LatLng p = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            latLngList.add(p);
        }
        return latLngList;
    }

    /**
     * 返回两点之间的距离(米)
     */
    public static double distanceMeters(double lon1, double lat1, double lon2, double lat2) {
        // Equatorial WGS84 radius in metres. The arguments take longitude before latitude.
        double r = 6378137;
        lat1 = lat1 * Math.PI / 180.0;
        lat2 = lat2 * Math.PI / 180.0;
        lon1 = lon1 * Math.PI / 180.0;
        lon2 = lon2 * Math.PI / 180.0;
        double a = lat1 - lat2;
        double b = lon1 - lon2;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1) * Math
                .cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * r;
        // Rounds to four decimal places; a 1° latitude difference at the same longitude gives
        // about 111319.4908.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 打开GPS定位
     */
    public static void enableGpsProvider(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        boolean gpsEnabled = Settings.Secure.isLocationProviderEnabled(contentResolver,
                LocationManager.GPS_PROVIDER);
        // Writing the setting directly needs permission to change secure settings. Without that
        // permission a SecurityException is thrown, and the user is sent to the location settings
        // screen instead.
        if (!gpsEnabled) {
            try {
                android.provider.Settings.Secure.setLocationProviderEnabled(
                        contentResolver, LocationManager.GPS_PROVIDER, true);
            } catch (SecurityException e) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK lets the activity start when context is not itself an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
