/*
 * Resolves a DNS request inside an interceptor chain. It answers from the HostCache when the
 * cached record is still fresh, and otherwise calls chain.proceed() to fetch from later
 * interceptors. intercept first reads the request, cache and config from the chain context, then
 * builds a fallback error response that depends on why the cache missed. A fetched record gets the
 * cached flags merged in and is written back to the cache unless it is marked failed. That record
 * is returned only if some IPs survive exclusion; the other paths end in a response with a
 * negative code.
 */
package com.vivo.httpdns.fetch;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.util.Arrays;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Dns缓存拦截器
 *
 */
public class DnsCacheInterceptor extends BaseFetchTask<DnsResponse> {

    private static final String logTag = null;
    /**
     * Caps the fetch loop at two chain.proceed() calls, even when both calls return empty records.
     */
    private final int maxRetries = 2;

    public DnsCacheInterceptor() {
        super(StringDecoder.decodeString(new byte[]{}, 18));
    }

    /**
     * The error codes built here are -5, -41, -42, -43, -6 and -7. Only the -41 and -42 responses
     * are held in dnsResponse, where a later fetch can replace them.
     */
    @Override
    public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
        DnsRequest request = chain.getContext().getRequest();
        HostCache hostCache = chain.getContext().getHostCache();
        int errorCode;
        String errorMsg;
        DnsResponse dnsResponse = null;

        // Both putHost calls below use this same cache key, so a cached fetch result replaces this
        // record.
        DnsRecord dnsRecord = hostCache.getHost(request.getCacheKey());
        Config config = chain.getContext().getConfig();

        // 尝试从缓存中获取IP
        if (dnsRecord != null && !dnsRecord.isEmptyOrInvalid()) {
            // 判断缓存是否过期
            if (!dnsRecord.isCacheExpired(config)) {
                // The cached flags are copied onto the request before shouldFetch() is consulted,
                // so that check sees them.
                int flag = dnsRecord.getFlags();
                request.setFlags(flag);
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 78) + flag + StringDecoder2.decode(new byte[]{}, 82) + request.getFlags());
                }

                // 缓存未过期且不需要网络拉取时，直接返回错误结果
                if (!request.shouldFetch()) {
                    // A fresh cache entry with no fetch wanted ends here with code -5, and the
                    // next interceptor is never called.
                    errorCode = -5;
                    errorMsg = StringDecoder.decodeString(new byte[]{}, 230);
                    if (Logger.verboseEnabled) {
                        Logger.error(StringDecoder.decodeString(new byte[]{}, 159), errorMsg);
                    }
                    return new DnsResponse.Builder(chain, this)
                            .code(errorCode)
                            .message(errorMsg)
                            .build();
                }
            } else {
                // 如果缓存过期，则重新拉取
                errorCode = -41;
                errorMsg = StringDecoder2.decode(new byte[]{}, 139);
                if (Logger.verboseEnabled) {
                    Logger.warn(StringDecoder.decodeString(new byte[]{}, 199), errorMsg);
                }
                // For an expired record, this -41 response is only a fallback. The stale record is
                // still used later as the source of flags to merge.
                dnsResponse = new DnsResponse.Builder(chain, this)
                        .code(errorCode)
                        .message(errorMsg)
                        .build();
            }

        } else {
            // 如果没有在缓存中获取到IP，则网络拉取
            errorCode = -42;
            errorMsg = StringDecoder2.decode(new byte[]{},
                    249);
            if (Logger.verboseEnabled) {
                Logger.warn(StringDecoder.decodeString(new byte[]{}, 51), errorMsg);
            }
            // dnsRecord may be null or invalid on this path, which is why the flag merge below
            // passes 0 when dnsRecord is null.
            dnsResponse = new DnsResponse.Builder(chain, this)
                    .code(errorCode)
                    .message(errorMsg)
                    .build();
        }

        // 没有下一个拦截器时返回错误
        if (chain.next() == null) {
            // This check runs before any fetch, so when there is no next interceptor the -41 or
            // -42 fallback is dropped and -43 is returned.
            errorCode = -43;
            errorMsg = StringDecoder.decodeString(new byte[]{}, 10);
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 61), errorMsg);
            }

            return new DnsResponse.Builder(chain, this)
                    .code(errorCode)
                    .message(errorMsg)
                    .build();
        } else {
            if (Logger.verboseEnabled) {
                String message = StringDecoder2.decode(new byte[]{}, 37) + chain.next().getName() + StringDecoder2.decode(new byte[]{}, 112);
                Logger.info(StringDecoder.decodeString(new byte[]{}, 164), message);
            }
        }

        // 最多进行两次网络拉取
        int retries = 0;
        // Example: if the first proceed() gives an empty record, continue causes one more attempt;
        // if the second is also empty, retries reaches 2 and control falls to the -7 path. The
        // loop also stops as soon as shouldFetch() is false.
        while (request.shouldFetch() && retries < maxRetries) {
            dnsResponse = chain.proceed();
            ++retries;
            int tag;
            DnsRecord responseRecord = dnsResponse.getRecord();
            if (responseRecord == null || responseRecord.isEmptyOrInvalid()) {
                continue;
            }

            String[] allIps = responseRecord.getIps();
            // filterIps is NetUtils.removeAll applied to the returned IPs and the request's
            // excluded IPs. Its length decides between the success return and the -6 return below.
            String[] filterIps = NetUtils.removeAll(allIps, request.getExcludedIps());

            // 沿用缓存记录的标志位
            responseRecord.addFlag(dnsRecord != null ? dnsRecord.getFlags() : 0);

            // 如果发现过滤后还有IP存在，则缓存它们
            if (filterIps != null && filterIps.length > 0) {
                // The record is cached holding the NetUtils.removeAll2 result. Its IPs are then
                // set to filterIps before the response returns, so the caller receives filterIps.
                responseRecord.setIps(NetUtils.removeAll2(allIps, filterIps));
                if (!responseRecord.isFailed()) {
                    if (Logger.verboseEnabled) {
                        String message = StringDecoder.decodeString(new byte[]{}, 6) + Arrays.toString(responseRecord.getIps());
                        Logger.info(StringDecoder.decodeString(new byte[]{}, 16), message);
                    }
                    // A record marked failed is still returned but is not cached.
                    hostCache.putHost(request.getCacheKey(), responseRecord);
                }
                responseRecord.setIps(filterIps);
                return dnsResponse;
            }
            // 过滤后没有可用IP，本次拉取失败，但仍缓存拉取结果
            if (!responseRecord.isFailed()) {
                if (Logger.verboseEnabled) {
                    String message = StringDecoder2.decode(new byte[]{}, 149) + Arrays.toString(responseRecord.getIps());
                    Logger.info(StringDecoder.decodeString(new byte[]{}, 108), message);
                }
                // In this branch the record's IP list was never replaced, so the full returned
                // list is what gets cached.
                hostCache.putHost(request.getCacheKey(), responseRecord);
            }

            // 本次拉取结果作废
            tag = -6;
            errorMsg = StringDecoder2.decode(new byte[]{},
                    37);
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder.decodeString(new byte[]{}, 145), errorMsg);
            }
            return new DnsResponse.Builder(chain, this)
                    .code(tag)
                    .message(errorMsg)
                    .build();
        }

        // Reached when the loop never ran or every attempt was empty. If no attempt ran,
        // dnsResponse is still the -41 or -42 fallback, and it is returned only if it carries a
        // valid record.
        if (dnsResponse != null && dnsResponse.getRecord() != null && !dnsResponse.getRecord().isEmptyOrInvalid()) {
            return dnsResponse;
        }

        // 没有得到有效记录，返回错误
        errorCode = -7;
        errorMsg = StringDecoder.decodeString(new byte[]{}, 180);
        if (Logger.verboseEnabled) {
            Logger.error(StringDecoder.decodeString(new byte[]{}, 167), errorMsg);
        }
        dnsResponse = new DnsResponse.Builder(chain, this)
                .code(errorCode)
                .message(errorMsg)
                .build();
        return dnsResponse;
    }
}
