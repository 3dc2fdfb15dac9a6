/*
 * Implements OkHttp's Dns lookup. A non-expired IP from DnsCache is used first, and the system
 * resolver is used otherwise. If either of those throws, it asks DnsResolver.resolveIp4Dnspod for
 * an IP, caches a non-empty answer and returns it. Otherwise it retries the system resolver, whose
 * exception then reaches the caller.
 */
package com.dorletix.android.renlebex.base.dns;

import android.text.TextUtils;

import app.support.DnsResolver;

import com.dorletix.android.common.utils.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    public HttpDnsResolver() {
    }

    /**
     * Lazily creates a shared instance; the public constructor still lets callers build separate
     * ones.
     */
    public static HttpDnsResolver getInstance() {
        if (instance == null) {
            instance = new HttpDnsResolver();
        }
        return instance;
    }

    private static HttpDnsResolver instance;

    @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        try {
            //取本地缓存
            String ip = DnsCache.getInstance().getIp(hostname);
            if (!TextUtils.isEmpty(ip)) {
                Logger.error("lookup getIp from cache:" + hostname);

                // Passing a literal IP string to getAllByName builds the address without a network
                // query.
                return Arrays.asList(InetAddress.getAllByName(ip));
            } else {
                Logger.debug("lookup getIp from system:" + hostname);
                return Dns.SYSTEM.lookup(hostname);
            }
        } catch (Exception e) {
            Logger.error("lookup UnknownHostException:" + hostname);
            String ip = null;
            if (TextUtils.isEmpty(ip)) {
                //去dns解析
                Logger.debug("lookup getIp4Dnspod:" + hostname);
                ip = DnsResolver.getInstance().resolveIp4Dnspod(hostname);

            }
            if (!TextUtils.isEmpty(ip)) {
                Logger.debug("lookup http dns:" + hostname + ":" + ip);
                // Caching the answer lets later lookups within 30 minutes take the cache path.
                DnsCache.getInstance().putIp(hostname, ip);
                return Arrays.asList(InetAddress.getAllByName(ip));
            } else {
                return Dns.SYSTEM.lookup(hostname);
            }
        }
    }
}
