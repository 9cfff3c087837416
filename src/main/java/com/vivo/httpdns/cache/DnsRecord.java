/*
 * Holds one host's resolved IP addresses with the TTL and the time they were queried, in seconds,
 * so callers can tell whether the answer is still usable. The create factories set the type to the
 * IPv4 ordinal and build the key from the host and IPv4 through NetUtils.buildCacheKey; setters
 * can change any of these later. isExpired checks freshness against the record's own TTL, and
 * isCacheExpired checks it against a configured cache time. The status holds the latest state,
 * while updateStatus also adds some states to the flags bitmask.
 */
package com.vivo.httpdns.cache;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpStackType;
import com.vivo.httpdns.util.NetUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class DnsRecord {

    private String host;
    private String[] ips;
    private int type;
    private int ttl;
    /**
     * Seconds since the epoch, as returned by currentTimeSeconds; both expiry checks subtract it
     * from the current second.
     */
    private long queryTime;
    /**
     * buildCacheKey puts the current network description in the key, so the same host resolved on
     * different networks gets different keys.
     */
    private String key;
    private int statusCode = HttpURLConnection.HTTP_OK;
    /**
     * The create factories leave this at -1; it only changes through setExpireTime, and it takes
     * part in equals and hashCode.
     */
    private long expireTime = -1;
    private boolean fromCache = false; //default false

    // 状态位
    private int status = 0;

    // 过程中是否更新过状态
    private int flags = 0x00;

    /**
     * Left out of equals, hashCode and toString, so records that differ only in cname compare
     * equal.
     */
    private String cname;

    /**
     * Builds an entry with no IPs and TTL 0, so isEmpty is true and isExpired turns true once the
     * clock passes the creation second.
     */
    public static DnsRecord create(String host) {
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentTimeSeconds());
    }

    public static DnsRecord create(String host, String[] ips, int ttl, long queryTime) {
        DnsRecord ret = new DnsRecord();
        ret.host = host;
        ret.type = IpStackType.IPV4.ordinal();
        ret.ips = ips;
        ret.ttl = ttl;
        ret.queryTime = queryTime;
        ret.key = NetUtils.buildCacheKey(host, IpStackType.IPV4);
        return ret;
    }

    /**
     * Integer division drops the milliseconds, for example 12345678 ms becomes 12345 s.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * setStatus alone leaves the flags untouched; use this method when the state must also be
     * remembered in the flags.
     */
    public void updateStatus(int status) {
        setStatus(status);
        addFlag(status);
    }

    // only status values 2 and 4 are recorded as flags
    public void addFlag(int status) {
        // Flags only accumulate and are never cleared here: updateStatus(2) then updateStatus(8)
        // leaves status 8 and flags 2.
        if(status == 2 || status == 4) {
            flags |= status;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isExpired() {
        // The comparison is strict: with ttl 60 and queryTime 1000, the record is valid through
        // second 1060 and expired from 1061.
        return System.currentTimeMillis() / 1000 - queryTime > ttl;
    }

    public boolean isCacheExpired(Config config) {
        // Multiplying by TimeUnit.SECONDS.toSeconds(1), which is 1, leaves the configured value
        // unchanged; a cache time of zero or less makes every record count as cache-expired.
        long threshold = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        if (threshold <= 0) {
            return true;
        }
        return System.currentTimeMillis() / 1000 - queryTime > threshold;
    }

    public boolean isEmptyOrInvalid() {
        if (ips == null) {
            return true;
        }
        if (ips.length == 0) {
            return true;
        }
        // Only the first address is validated, so a later malformed entry does not make the record
        // invalid.
        return !NetUtils.isIpAddress(ips[0]);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFailed() {
        // Status 8 is the only value treated as failure.
        return status == 8;
    }

    @Override
    public String toString() {
        // Joins the fields with fixed label strings; cname, status and flags are not printed.
        return StringDecoder2.decode(new byte[]{}, 159) + expireTime +
                StringDecoder2.decode(new byte[]{}, 159) + host + "'" +
                StringDecoder2.decode(new byte[]{}, 110) + Arrays.toString(ips) +
                StringDecoder.decode(new byte[]{}, 212) + type +
                StringDecoder2.decode(new byte[]{}, 223) + ttl +
                StringDecoder.decode(new byte[]{}, 4) + queryTime +
                StringDecoder.decode(new byte[]{}, 100) + key + "'" +
                StringDecoder.decode(new byte[]{}, 36) + fromCache +
                "}";
    }

    public String getHost() {
        return host;
    }

    public String getCname() {
        return cname;
    }

    public String[] getIps() {
        return ips;
    }

    public int getType() {
        return type;
    }

    public int getTtl() {
        return ttl;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public String getKey() {
        return key;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getStatus() {
        return status;
    }

    public int getFlags() {
        return flags;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    private boolean isEqualNullSafe(Object o1, Object o2) {
        // Also true when both are null, because o1 == o2 is checked first.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a DnsRecord.
        if (o == null || DnsRecord.class != o.getClass()) return false;
        DnsRecord dnsRecord = (DnsRecord) o;
        // cname, status, flags and fromCache are left out, and the IP arrays are compared element
        // by element rather than by reference.
        return expireTime == dnsRecord.expireTime &&
                type == dnsRecord.type &&
                ttl == dnsRecord.ttl &&
                queryTime == dnsRecord.queryTime &&
                isEqualNullSafe(host, dnsRecord.host) &&
                Arrays.equals(ips, dnsRecord.ips) &&
                isEqualNullSafe(key, dnsRecord.key);
    }

    @Override
    public int hashCode() {

        long expireTime = this.expireTime;
        String host = this.host;
        int type = this.type;
        int ttl = this.ttl;
        long queryTime = this.queryTime;
        String key = this.key;

        // Hashes the same fields that equals compares, with the IPs hashed by content, so records
        // that are equal get equal hash codes.
        return 31 * Arrays.hashCode(new Object[]{expireTime, host, type, ttl, queryTime, key}) + Arrays.hashCode(this.ips);
    }
}
