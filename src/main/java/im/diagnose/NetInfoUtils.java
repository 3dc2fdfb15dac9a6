/*
 * Stateless static helpers that query system services at call time: ConnectivityManager for
 * connection state and type, WifiManager for the Wi-Fi address and gateway, the network interfaces
 * for a local IPv4 address, and the hidden SystemProperties class, through reflection, for DNS
 * entries. Most failures come back as null or "NONE" rather than as exceptions.
 */
package im.diagnose;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device's network for the IM diagnosis log: connected or not, its type, local
 * IP, gateway and DNS servers.
 */
public class NetInfoUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which isConnected reads as offline and getNetworkType as
        // "NONE".
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" or another type name of the active network; "NONE" without one.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName().toUpperCase();
    }

    private static String ipv4(int address) {
        // The lowest byte is printed first: 0x0101A8C0 gives 192.168.1.1.
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }

    public static String getWifiIp(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : ipv4(wifi.getConnectionInfo().getIpAddress());
    }

    public static String getWifiGateway(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getDhcpInfo() == null ? null : ipv4(wifi.getDhcpInfo().gateway);
    }

    /**
     * The first non-loopback IPv4 address of the device's interfaces, or null.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A four-byte address is IPv4, so IPv6 and loopback entries are skipped, and
                    // the first match in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogBuffer.log("getLocalIp", e.getMessage());
        }
        return null;
    }

    /**
     * A system property such as "net.dns1"; the name is given without the "net." prefix.
     */
    public static String getSystemProperty(String name) {
        try {
            // SystemProperties is not public API, hence reflection; a missing class or method, or
            // a failed invoke, returns null. get is static, so invoke takes null as the receiver.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, "net." + name);
        } catch (Exception e) {
            return null;
        }
    }
}
