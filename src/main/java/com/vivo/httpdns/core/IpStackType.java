/*
 * Address family of a request; DnsRequest always reports IPV4, and the value feeds the cache key.
 */
package com.vivo.httpdns.core;

public enum IpStackType {
    NONE, IPV4, IPV6
}
