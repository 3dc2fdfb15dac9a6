/*
 * Tells whether the device has a connected network, warns the user before a download on a network
 * other than Wi-Fi, and looks up the device's public IP address. isNetworkAvailable is the base
 * check, and the other connectivity methods and confirmMobileDownload call it. fetchPublicIpAsync
 * runs that check on its own thread, then tries publicIpLookupUrls in order through fetchPublicIp.
 * It stores the first answer in the shared volatile field publicIp, which other threads can read
 * without locking.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity checks and the device's public IP address.
 */
public class NetworkUtils {

    /**
     * Services that answer a plain-text public IP, tried by index in fetchPublicIp. Tests point
     * them at a loopback server.
     */
    public static String[] publicIpLookupUrls = {"https://api.ipify.org", "https://ifconfig.me/ip"};

    /** The last public IP fetched by fetchPublicIpAsync, null until one succeeds. */
    public static volatile String publicIp;

    /**
     * A null context, a missing ConnectivityManager and the absence of an active network all give
     * false, so this method never throws on a missing context.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives exactly isNetworkAvailable's answer, as does isAvailable below.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True only when the active network is connected and its type is Wi-Fi; confirmMobileDownload
     * calls it only after isNetworkAvailable has checked the context.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether a large download may go ahead: false without a network; on a mobile network the
     * user is told that mobile data is used and the download goes ahead.
     */
    public static boolean confirmMobileDownload(Context context) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Any connected network that isn't Wi-Fi counts as mobile here: the toast shows, but the
        // method still returns true.
        if (!isWifi(context)) {
            Toast.makeText(context, "当前使用移动网络下载", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Asks lookup service number index (see publicIpLookupUrls) for the public IP; null on any
     * failure. Blocks, so call it off the main thread.
     */
    public static String fetchPublicIp(int index) {
        // An index outside the array, e.g. 2 with the two default services, gives null without
        // opening a connection.
        if (index < 0 || index >= publicIpLookupUrls.length) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(publicIpLookupUrls[index]).openConnection();
            // Connecting and each read are bounded by five seconds, so a dead service fails
            // quickly and the next one can be tried.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            reader.close();
            // Only the first line of the answer counts. An empty or whitespace-only answer is
            // treated as a failure, and whitespace such as a trailing newline is trimmed off.
            return line == null || line.trim().length() == 0 ? null : line.trim();
        } catch (Exception e) {
            // Every exception, from a malformed URL to a timeout, is logged with the index and
            // ends in null.
            Logger.error("fetchPublicIp %d failed: %s", index, e.toString());
            return null;
        } finally {
            // Runs on every path, including the early return on a non-200 response.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Refreshes publicIp on a background thread, trying each lookup service in turn.
     */
    public static void fetchPublicIpAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a network the thread ends at once, and publicIp keeps its earlier value.
                if (!isNetworkAvailable(context)) {
                    return;
                }
                // Services are tried in array order, and the loop stops at the first non-null
                // answer; when all of them fail, publicIp is left unchanged.
                for (int i = 0; i < publicIpLookupUrls.length; i++) {
                    String ip = fetchPublicIp(i);
                    if (ip != null) {
                        publicIp = ip;
                        return;
                    }
                }
            }
        }, "public-ip").start();
    }
}
