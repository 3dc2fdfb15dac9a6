/*
 * Looks up an IP address for the relay host over HTTP and stores it through ServerConfig.
 * requestGoogleIp queries Google's public DNS-over-HTTPS JSON resolver first. A failed request, a
 * non-zero Status, an answer without an A record or a parse error falls back to requestDnspodIp,
 * whose response body is stored as the host exactly as received. If that fallback also fails or
 * returns nothing, ServerConfig.resetHost is called. Both requests run asynchronously through
 * ShortTimeoutHttpClient, and the handlers log their outcomes to Logger and LogBuffer.
 */
package im.diagnose;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.ShortTimeoutHttpClient;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.client.BaseApiClient;
import app.im.config.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpResolver extends BaseApiClient {

    static IpResolver instance;

    public static IpResolver getInstance() {
        if (instance == null) {
            instance = new IpResolver();
        }

        return instance;
    }

    private IpResolver() {
    }

    /**
     * Fallback lookup: a failed request or an empty body calls ServerConfig.resetHost, and any
     * non-empty body becomes the host with no parsing or trimming.
     */
    public void requestDnspodIp() {
        String url = dnspodUrl();
        new ShortTimeoutHttpClient().get(url, null, null, new TextResponseHandler() {

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable e) {
                Logger.error("getIp4Dnspod " + e.getMessage());
                LogBuffer.log("server connect error getIp4Dnspod", " error: "+e.getMessage());

                ServerConfig.resetHost();
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                Logger.error("getIp4Dnspod " + response);
                LogBuffer.log("server connect error getIp4Dnspod", " success: "+response);
                if (!TextUtils.isEmpty(response)) {
                    ServerConfig.setHost(response);
                } else {
                    ServerConfig.resetHost();
                }
            }
        });
    }

    /**
     * Primary lookup. Status 0 means the query succeeded; the Answer entries are scanned in order,
     * and the data field of the first entry with type 1 becomes the host. An empty body returns
     * without storing a host or starting the fallback.
     */
    public void requestGoogleIp() {
        String url = googleUrl();
        new ShortTimeoutHttpClient().get(url, null, null, new TextResponseHandler() {

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable e) {
                Logger.error("getIp4Google " + e.getMessage());
                LogBuffer.log("server connect error getIp4Google", " e:"+e.getMessage());

                requestDnspodIp();
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                Logger.error("getIp4Google " + response);

                if (!TextUtils.isEmpty(response)) {

                    try {
                        JSONObject json = new JSONObject(response);

                        int status = json.getInt("Status");

                        if (status == 0) {
                            JSONArray array = json.getJSONArray("Answer");
                            boolean flag = false;
                            // take the first A record (type 1)
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject itemJson = array.getJSONObject(i);
                                String ip = itemJson.getString("data");
                                int type = itemJson.getInt("type");

                                if (1 == type) {
                                    flag = true;
                                    ServerConfig.setHost(ip);
                                    LogBuffer.log("server connect error getIp4Google", " success: "+ip);
                                    break;
                                }
                            }

                            // flag stays false when Answer lists only other record types, for
                            // example only CNAME entries of type 5, so the fallback runs.
                            if (!flag) {
                                requestDnspodIp();
                            }
                        }

                        else {
                            requestDnspodIp();
                        }

                    } catch (Exception e) {
                        // A parse error, such as a missing Answer key, starts the fallback and
                        // then resets the host at once; the fallback's response arrives later and
                        // may set the host again.
                        e.printStackTrace();
                        requestDnspodIp();
                        Logger.error("getIp4Google " + response);
                        LogBuffer.log("server connect error getIp4Google", " e:"+e.getMessage());
                        ServerConfig.resetHost();
                    }

                }
            }
        });
    }

    @NonNull
    private String dnspodUrl() {
        // Both resolvers query this same host name.
        String imcs = "relay.chat.example";
        return "http://119.29.29.29/d?dn=" + imcs;
    }

    private String googleUrl() {
        String imcs = "relay.chat.example";
        return "https://dns.google.com/resolve?name=" + imcs;
    }
}
