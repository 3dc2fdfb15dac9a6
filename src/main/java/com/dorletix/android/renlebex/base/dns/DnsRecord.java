/*
 * Immutable pair of one resolved IP address and the moment it was resolved, in milliseconds; both
 * are set once in the constructor and only read afterwards.
 */
package com.dorletix.android.renlebex.base.dns;

/**
 * One resolved IP and the time it was resolved, as kept by DnsCache.
 */
public class DnsRecord {
    private final String ipAddress;
    private final long dnsTimeMillis;

    public DnsRecord(String ipAddress, long dnsTimeMillis) {
        this.ipAddress = ipAddress;
        this.dnsTimeMillis = dnsTimeMillis;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public long getDnsTimeMillis() {
        return dnsTimeMillis;
    }
}
