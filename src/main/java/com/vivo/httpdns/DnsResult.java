/*
 * Pairs a host and its IP list, which are fixed at construction, with a result code and message
 * that are set later through chained setters.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * 解析结果：域名、ip 列表、结果码与说明
 */
public class DnsResult {
    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    /**
     * Copies the host and IPs from a cache record; a null record throws on the first getter call.
     */
    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    /**
     * Uses a zero-length array rather than null, so callers can iterate ips without a null check.
     */
    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
