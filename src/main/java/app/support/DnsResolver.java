/*
 * Looks up a host name's IPv4 address over HTTP instead of through the system resolver, using a
 * new short-timeout client on each call. resolveIp4Dnspod asks a plain-text resolver and keeps the
 * first entry of a semicolon-separated reply. resolveIp4Google queries Google's public DNS JSON
 * API and takes the first A record. Both return null on an empty reply, on any caught error or
 * when no usable answer is found, so callers must handle null. getInstance creates a single
 * instance lazily and returns it.
 */
package app.support;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.HttpRequestClient;
import com.dorletix.android.renlebex.base.ShortTimeoutHttpClient;
import com.dorletix.android.renlebex.client.BaseApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResolver extends BaseApiClient {

    static DnsResolver instance;

    private DnsResolver() {
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            instance = new DnsResolver();
        }
        return instance;
    }

    private String buildGoogleDnsUrl(String originHost) {
        return "https://dns.google.com/resolve?name=" + originHost;
    }

    @NonNull
    private String buildDnspodUrl(String originHost) {
        return "http://119.29.29.29/d?dn=" + originHost;
    }


    /**
     * Keeps the text before the first ";", so "a;b" gives "a", and returns the body unchanged when
     * it has no ";". An empty body or any exception gives null.
     */
    public String resolveIp4Dnspod(String originHost) {
        HttpRequestClient client = new ShortTimeoutHttpClient();
        try {
            String ret = client.getSync(buildDnspodUrl(originHost), null, null).body().string();
            if (!TextUtils.isEmpty(ret)) {
                if (ret.contains(";")) {
                    String[] rets = ret.split(";");
                    ret = rets[0];
                }
                return ret;
            }
        } catch (Exception e) {
            Logger.error("getIp4Dnspod error" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the data of the first Answer entry with type 1, and only when Status is 0. A
     * non-zero Status, no type-1 entry, a missing Answer array or malformed JSON each lead to
     * null. The outer catch also turns network errors into null.
     */
    public String resolveIp4Google(String originHost) {
        HttpRequestClient client = new ShortTimeoutHttpClient();

        try {
            String ret = client.getSync(buildGoogleDnsUrl(originHost), null, null).body().string();
            if (!TextUtils.isEmpty(ret)) {
                try {
                    JSONObject json = new JSONObject(ret);
                    int status = json.getInt("Status");
                    if (status == 0) {
                        JSONArray answer = json.getJSONArray("Answer");
                        boolean has = false;
                        int type = 0;
                        String data = "";
                        // Take the first answer of type 1 (an A record)
                        for (int i = 0; i < answer.length(); i++) {
                            JSONObject obj = answer.getJSONObject(i);
                            // data and type are overwritten on each pass, but data is used only
                            // when the loop stops at a type-1 entry.
                            data = obj.getString("data");
                            type = obj.getInt("type");
                            if (type == 1) {
                                has = true;
                                break;
                            }
                        }
                        if (has) {
                            ret = data;
                            return ret;
                        } else {
                            Logger.error("getIp4Google error !has");
                        }
                    } else {
                        Logger.error("getIp4Google error status !=0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error("getIp4Google error" + e.getMessage());
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.error("getIp4Dnspod error" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
