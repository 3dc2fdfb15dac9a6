/*
 * Runs a one-shot network self-check and streams each finding to a DiagnoseCallback. diagnose
 * first turns away offline or too-frequent calls, then starts ten checks. Device network details
 * and the IM socket state are reported at once; the HTTP probes, ping commands and DNS lookup
 * report later. Every check passes through the synchronized appendResult, which forwards each
 * line, builds up the timestamped log and sends the full summary once the tenth result arrives.
 * setAppContext must be called first, because the network queries read that static context.
 */
package im.diagnose;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.ShortTimeoutHttpClient;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import app.im.client.SocketClient;
import app.im.config.ServerConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NetDiagnoser {

    private static final String serverUrl = "https://api.chat.example/";
    private static final String  pingUrl = "https://ping.chat.example/ping/";
    private static final String baiduHost = "baidu.com";
    private static final String myIpUrl = "http://myip.ipip.net";
    private static final String googleProbeUrl = "http://www.google.cn/generate_204";
    private static final String imcsHost = "relay.chat.example";
    /**
     * Equals the number of results one run produces: checkNetwork 1, checkTcp 1, probeHttpStatus
     * 1, probeHttp 3, ping 3 and resolveDns 1, for a total of 10. Adding or removing a check
     * without changing this value sends the summary early or never.
     */
    private static final int maxResultCount = 10;

    /**
     * Static, so every instance shares it; NetworkUtils and NetInfoUtils read it during the
     * checks.
     */
    private static Context appContext;
    private DiagnoseCallback callback;

    private int lineCount;
    private StringBuilder resultBuffer;
    /**
     * Static and volatile, so the ten-second throttle spans every instance and thread.
     */
    private volatile static long  lastRunTime;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public void diagnose(DiagnoseCallback callback) {
        // An exception thrown before or between the check calls ends the method with no callback,
        // but checks already started still report.
        try {
            // The offline case returns before the throttle and never updates lastRunTime;
            // onSummary then gets a two-line header in place of a full log.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                callback.onResult("未连接网络", false);
                callback.onSummary("[ " + timestamp() + ", " + "---------网络诊断-----------" + " ]" + "\n"
                        + "[ " + timestamp() + ", ---------未连接网络-----------" + " ]" + "\n");
                return;
            }

            // at most one diagnosis every 10 seconds
            long intervalMillis=10000;
            long curTime=System.currentTimeMillis();
            // Example: after a run at 50000 ms, a call at 58000 ms sees a gap of 8000, which is
            // not over 10000, so it is refused; a call at 60001 ms passes and becomes the new
            // lastRunTime. Refused calls leave lastRunTime unchanged.
            if(curTime-lastRunTime>intervalMillis){
                lastRunTime=curTime;
            }else{
                callback.onResult("请求频繁,请稍后再试", true);
                callback.onSummary("[ " + timestamp() + ", " + "---------网络诊断-----------" + " ]" + "\n"
                        + "[ " + timestamp() + ", -------请求频繁,请稍后再试---------" + " ]" + "\n");
                return;
            }


            // Per-run state is set before any check starts, because the asynchronous checks may
            // call appendResult as soon as they are launched.
            this.callback = callback;
            this.lineCount = 0;
            resultBuffer = new StringBuilder();

            resultBuffer.append("[ " + timestamp() + ", " + "---------网络诊断-----------" + " ]" + "\n");

            //本地网络状态及IP地址
            checkNetwork();

            checkTcp();

            probeHttpStatus(serverUrl);
            probeHttp(googleProbeUrl);
            probeHttp(myIpUrl);
            probeHttp(pingUrl);

            ping(baiduHost);
            ping(serverUrl);
            ping(imcsHost);
            resolveDns(imcsHost);

        } catch (Exception e) {
        }
    }

    /**
     * onResult receives each check's text and flag, possibly on a worker thread. onSummary
     * receives the whole log after the tenth result, or a short header plus the reason for offline
     * and throttled calls.
     */
    public interface DiagnoseCallback {
        void onResult(String result, boolean isSuccess);

        void onSummary(String result);
    }

    /**
     * Synchronized because results arrive at the same time from the caller thread, the ping and
     * DNS threads and the HTTP callbacks. Counting, buffering and the callbacks happen as one
     * step, so the tenth call sees all ten lines in the buffer.
     */
    private synchronized void appendResult(String log, boolean isSuccess) {
        lineCount++;
        resultBuffer.append(log);
        if (callback != null) {
            callback.onResult(log, isSuccess);
        }

        // all checks have reported: hand over the full log
        if (lineCount >= maxResultCount && callback != null) {
            callback.onSummary(resultBuffer.toString());
        }
    }

    /**
     * Runs on a new thread because InetAddress lookups block. The address from getByName is listed
     * first, then every address from getAllByName, so that first address appears twice. A failed
     * lookup still reports, with isSuccess true.
     */
    private void resolveDns(final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder allResult = new StringBuilder();

                    InetAddress address = InetAddress.getByName(host);
                    InetAddress[] allByName = InetAddress.getAllByName(host);

                    // InetAddress.toString gives "hostname/address". Each entry closes one
                    // bracketed line and opens the next with a fresh timestamp.
                    allResult.append(address.toString() + " ]\n[ " + timestamp() + ", ");

                    for (InetAddress c : allByName) {
                        allResult.append(c.toString() + " ]\n[ " + timestamp() + ", ");
                    }

                    String desc = "[ " + timestamp() + ", " + "DNS:" + host + " ]\n"
                            + "[ " + timestamp() + ", " + allResult.toString() + " ]\n";

                    boolean isSuccess = true;
                    appendResult(desc, isSuccess);

                } catch (Exception e) {

                    String desc = "[ " + timestamp() + ", " + "DNS error:" + host + " ]\n";
                    boolean isSuccess = true;
                    appendResult(desc, isSuccess);
                }
            }
        }).start();


    }

    /**
     * A new SimpleDateFormat on each call means worker threads never share one formatter, and that
     * class is not thread-safe. Output looks like 09:05:07.
     */
    private String timestamp() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * Records the status code and the first 20 characters of the body or error body for any URL.
     * Both the success and the failure callback pass isSuccess true, so these probes never mark a
     * result as failed.
     */
    private void probeHttp(String url) {
        try {
            final String host = url;
            new ShortTimeoutHttpClient().getWithUrl(host, null, null, "IO", new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String content) {


                    if (content == null) {
                        content = "";
                    }

                    String log =
                            "[ " + timestamp() + ", " + "HTTP:" + host + " ]\n"
                                    + "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n"
                                    + "[ " + timestamp() + ", " + "Result:" + truncate(content) + " ]\n";

                    boolean isSuccess = true;
                    appendResult(log, isSuccess);


                }

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String errorContent, Throwable error) {
                    String log =
                            "[ " + timestamp() + ", " + "HTTP:" + host + " ]\n"
                                    + "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n"
                                    + "[ " + timestamp() + ", " + "Result:" + truncate(errorContent) + " : " + error.getMessage() + " ]\n";

                    boolean isSuccess = true;
                    appendResult(log, isSuccess);

                }
            });
        } catch (Exception e) {
            // A request that cannot be started still counts as one of the ten results, so the
            // summary is not held back.
            String log =
                    "[ " + timestamp() + ", " + "HTTP:" + url + " ]\n"
                            + "[ " + timestamp() + ", " + "Result:" + e.getMessage() + " ]\n";
            boolean isSuccess = true;
            appendResult(log, isSuccess);
        }

    }

    /**
     * Unlike probeHttp, the flag here reflects the reply: it is true only when the trimmed body is
     * exactly ok. For example "ok\n" passes, while "OK" or an HTTP error fails.
     */
    private void probeHttpStatus(String url) {
        try {
            final String host = url;
            new ShortTimeoutHttpClient().getWithUrl(host, null, null, "IO", new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String content) {

                    if (content == null) {
                        content = "";
                    }

                    String log =
                            "[ " + timestamp() + ", " + "HTTP:" + host + " ]\n"
                                    + "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n"
                                    + "[ " + timestamp() + ", " + "Result:" + truncate(content) + " ]\n";

                    boolean isSuccess;
                    if (content.trim().equals("ok")) {
                        isSuccess = true;
                        appendResult(log, isSuccess);
                    } else {
                        isSuccess = false;
                        appendResult(log, isSuccess);
                    }


                }

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String errorContent, Throwable error) {
                    String log =
                            "[ " + timestamp() + ", " + "HTTP:" + host + " ]\n"
                                    + "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n"
                                    + "[ " + timestamp() + ", " + "Result:" + truncate(errorContent) + " : " + error.getMessage() + " ]\n";

                    boolean isSuccess = false;
                    appendResult(log, isSuccess);

                }
            });
        } catch (Exception e) {
            String log =
                    "[ " + timestamp() + ", " + "HTTP:" + url + " ]\n"
                            + "[ " + timestamp() + ", " + "Result:" + e.getMessage() + " ]\n";
            boolean isSuccess = false;
            appendResult(log, isSuccess);
        }
    }

    /**
     * Reads the configured host and the socket client's current state without any network traffic;
     * the connection state becomes the result flag.
     */
    private void checkTcp() {

        String host = ServerConfig.getHost();
        boolean isConnected = SocketClient.getInstance().isConnected();
        String desc = "[ " + timestamp() + ", " + "TCP:" + host + " ," + "Connected:" + isConnected + " ]\n";
        appendResult(desc, isConnected);
    }

    /**
     * Builds two bracketed lines: first the connection state and type, then the local IP, an
     * optional gateway and the two DNS properties.
     */
    private void checkNetwork() {
        try {
            StringBuilder builder = new StringBuilder();
            boolean isNetOn = false;
            if (NetInfoUtils.isConnected(appContext)) {
                isNetOn = true;
                builder.append("[ " + timestamp() + ", " + "当前是否联网:已联网");
                builder.append(", ");
            } else {
                builder.append("[ " + timestamp() + ", " + "当前是否联网:未联网");
                builder.append(", ");
            }
            String netType = NetInfoUtils.getNetworkType(appContext);
            builder.append("当前联网类型:" + netType + " ]");
            builder.append("\n");

            String ip = "127.0.0.1";
            String gateway = null;

            if (isNetOn) {
                // Only the WIFI type yields a gateway; any other connected type uses getLocalIp
                // and prints no gateway field.
                if ("WIFI".equals(netType)) {
                    ip = NetInfoUtils.getWifiIp(appContext);
                    gateway = NetInfoUtils.getWifiGateway(appContext);
                } else {
                    ip = NetInfoUtils.getLocalIp();
                }
                builder.append("[ " + timestamp() + ", " + "本地IP:" + ip + ", ");
            } else {
                builder.append("[ " + timestamp() + ", " + "本地IP:" + ip + ", ");
            }

            if (gateway != null) {
                builder.append("本地网关:" + gateway + ", ");
            }

            if (isNetOn) {
                String dns1 = NetInfoUtils.getSystemProperty("dns1");
                String dns2 = NetInfoUtils.getSystemProperty("dns2");
                builder.append("本地DNS:" + dns1 + "," + dns2 + " ]");
                builder.append("\n");
            } else {
                builder.append("本地DNS:" + "0.0.0.0,0.0.0.0" + " ]");
                builder.append("\n");
            }

            appendResult(builder.toString(), isNetOn);

        } catch (Exception e) {
            // On error only the message is reported, with isSuccess true, so the run still reaches
            // ten results.
            appendResult(e.getMessage(), true);
        }

    }

    /**
     * Example: a 26-character body is cut to its first 20 characters; null or empty input gives an
     * empty string.
     */
    @NonNull
    private String truncate(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return (content.length() > 20) ? content.substring(0, 20) : content;
        }
    }

    /**
     * Runs the system ping binary on a new thread and reports what it writes to standard output;
     * the error stream is not read.
     */
    private void ping(final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String hostString = host;
                if (hostString.startsWith("http://")) {
                    hostString = hostString.replace("http://", "");
                }

                if (hostString.startsWith("https://")) {
                    hostString = hostString.replace("https://", "");
                }

                if (hostString.endsWith("/")) {
                    hostString = hostString.replace("/", "");
                }

                Runtime run = Runtime.getRuntime();
                Process proc;
                BufferedReader buf = null;
                try {
                    // Sends three echo requests, for example /system/bin/ping -c 3 baidu.com.
                    proc = run.exec("/system/bin/" + "ping -c 3 " + hostString);
                    buf = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    String line;
                    StringBuilder allResult = new StringBuilder();

                    while ((line = buf.readLine()) != null) {
                        allResult.append(line + " ]\n[ " + timestamp() + ", ");
                    }

                    String desc = "[ " + timestamp() + ", " + "PING:" + hostString + " ]\n"
                            + "[ " + timestamp() + ", " + allResult.toString() + " ]\n";

                    boolean isSuccess = true;
                    appendResult(desc, isSuccess);
                } catch (Exception e) {

                    String desc = "[ " + timestamp() + ", " + "PING error:" + hostString + " ]\n";
                    boolean isSuccess = true;
                    appendResult(desc, isSuccess);
                } finally {
                    if (buf != null) {
                        try {
                            buf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

}
