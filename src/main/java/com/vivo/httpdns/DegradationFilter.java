/*
 * Lets the app decide, per host, whether to skip httpdns resolution.
 */
package com.vivo.httpdns;

/**
 * 由应用决定某个域名是否降级（不走 httpdns）
 */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
