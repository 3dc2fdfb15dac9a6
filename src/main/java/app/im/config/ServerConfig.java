/*
 * Holds process-wide connection settings as static fields: a fixed default host and base URL, plus
 * a mutable port, retry limit, heartbeat interval and connect timeout. setHost overrides the host
 * and resetHost restores the default.
 */
package app.im.config;

public class ServerConfig {

    public final static String DEFAULT_HOST = "chat-host.example";

    public static final String BASE_URL = "http://chat-api.example";

    public static int port = 8080;

    public static int maxConnectRetries = 25;

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public static int heartBeatIntervalMillis = 5 * 60 * 1000;

    public static int connectTimeoutMillis = 25 * 1000;

    public static String host = DEFAULT_HOST;

    public static String getHost() {
        return host;
    }

    public static void resetHost() {
        host = DEFAULT_HOST;
    }

    public static void setHost(String host) {
        ServerConfig.host = host;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
