/*
 * Resolved host IPs are kept in a 20-entry in-memory LRU and in a private shared-preferences file
 * as "ip-timestamp" strings, so they outlive the process. getIp checks memory first, then falls
 * back to the preferences and copies the record into memory. Any record older than 30 minutes is
 * removed from both stores and reported as null. putIp always refreshes memory but writes
 * preferences only when nothing is stored yet. All access goes through one lazily created
 * singleton whose methods are synchronized.
 */
package com.dorletix.android.renlebex.base.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContextHolder;

/**
 * Caches resolved host IPs in memory and in shared preferences.
 */
public class DnsCache {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; a record is treated as expired once it is older than this.
     */
    private static final long CACHE_EXPIRE_MS = 30 * 60 * 1000; // 30 min: mills
    private LruCache<String, DnsRecord> memoryCache;
    private static DnsCache instance;
    private SharedPreferences prefs;

    private DnsCache() {
        // Default LruCache sizing counts each entry as 1, so at most 20 hosts stay in memory and
        // the least recently used one is evicted first.
        memoryCache = new LruCache<String, DnsRecord>(20);
        // io save dns info
        prefs = AppContextHolder.getContext().getSharedPreferences("ok_http_dns_ip", Context.MODE_PRIVATE);
    }

    public synchronized static DnsCache getInstance() {
        if (instance == null) {
            instance = new DnsCache();
        }
        return instance;
    }

    /**
     * @param host url host
     * @return DNS resolver ip, if ip is outdate will return null.
     */
    public synchronized String getIp(String host) {
        if (host == null)
            return null;
        DnsRecord record = memoryCache.get(host);
        if (record == null) {
            String dnsInfoCache = prefs.getString(host, null);
            if (!TextUtils.isEmpty(dnsInfoCache)) {
                String ip = dnsInfoCache.split("-")[0];
                String time = dnsInfoCache.split("-")[1];
                record = new DnsRecord(ip, Long.parseLong(time));
                memoryCache.put(host, record);
            }
        }
        if (record != null) {
            if (System.currentTimeMillis() - record.getDnsTimeMillis() > CACHE_EXPIRE_MS) {
                memoryCache.remove(host);
                String dnsInfoCache = prefs.getString(host, null);
                if (!TextUtils.isEmpty(dnsInfoCache)) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.remove(host);
                    edit.apply();
                }
                return null;
            }
            return record.getIpAddress();
        }
        return null;
    }

    /**
     * @param host url host
     * @param ip   ip address
     */
    public synchronized void putIp(String host, String ip) {
        long now = System.currentTimeMillis();
        DnsRecord record = new DnsRecord(ip, now);
        memoryCache.put(host, record);
        // saved when it not exist
        String dnsInfoCache = prefs.getString(host, null);
        // An existing persisted value is never overwritten, so after a memory eviction the older
        // persisted timestamp decides expiry.
        if (TextUtils.isEmpty(dnsInfoCache)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(host, ip + "-" + now);
            edit.apply();
        }
    }

}
