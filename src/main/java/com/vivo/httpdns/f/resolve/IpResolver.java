/*
 * Serves DNS answers from the host cache as a step of a DnsResponse interceptor chain, and refills
 * that cache from the next step. A cached record is served (code 10) only when present, valid, not
 * expired under the config and sharing at least one status bit with the request flags. Any miss is
 * logged. With no failure on the chain a -13 response is returned without going further. With a
 * failure, the next step runs, and a non-null, valid, non-failed record it returns is stored under
 * the request's cache key before its response is returned.
 */
package com.vivo.httpdns.f.resolve;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.interceptor.Interceptors.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;
import java.util.Arrays;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class IpResolver extends BaseFetchTask<DnsResponse> {

    private static final String TAG = null;

    public IpResolver() {
        super(StringDecoder.decode(new byte[]{}, 206));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {
        DnsResponse result;
        DnsRecord record;

        DnsRequest request = chain.getContext().getRequest();
        HostCache cache = chain.getContext().getHostCache();
        Config config = chain.getContext().getConfig();
        // The lookup key is the same cache key used by putHost below, so records stored by this
        // step are the ones read back here.
        record = cache.getHost(request.getCacheKey());

        String message = null;
        //首先获取缓存信息
        //如果获取不到 或者 缓存已经过期了, 进入下一环节
        if (null == record || record.isEmptyOrInvalid()) { // 1 空记录或无效记录, 标注信息, 进入下一环节
            // Covers both a missing record and one that reports itself empty or invalid.
            message = StringDecoder.decode(new byte[]{}, 87);
            new DnsResponse.Builder(chain, this)
                    .setRecord(record)
                    .setCode(-12)
                    .setMessage(message)
                    .build();
        } else if (record.isCacheExpired(config)) {        // 2 缓存过期, 标注信息, 进入下一环节
            // Expiry is judged against the current config, so the same record can be fresh under
            // one config and expired under another.
            message = StringDecoder2.decode(new byte[]{}, 226);
            new DnsResponse.Builder(chain, this)
                    .setRecord(record)
                    .setCode(-11)
                    .setFromCache(false)
                    .setMessage(message)
                    .build();
        } else {                                           // 3 命中缓存
            // 存在缓存, flag匹配: 返回数据, 缓存内数据返回
            // 存在缓存, flag不匹配: 标注信息, 进入下一环节
            if ((record.getStatus() & request.getFlags()) != 0) {
                // Hit when status and request flags share a bit: status 0b01 with flags 0b11 gives
                // 1 and is served; status 0b10 with flags 0b01 gives 0 and goes to the -14 branch.
                message = StringDecoder2.decode(new byte[]{}, 167) + request.getHost() + StringDecoder2.decode(new byte[]{}, 166) + Arrays.toString(record.getIps());
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 101), message);
                }
                // The returned flags are the record's full status, not just the bits shared with
                // the request.
                return new DnsResponse.Builder(chain, this)
                        .setCode(10)
                        .setFromCache(true)
                        .setRecord(record)
                        .setFlags(record.getStatus())
                        .setMessage(message)
                        .build();
            } else {
                // A valid, unexpired record whose status shares no bit with the request flags is
                // treated as a miss.
                message = StringDecoder2.decode(new byte[]{}, 4);
                new DnsResponse.Builder(chain, this)
                        .setRecord(record)
                        .setCode(-14)
                        .setFromCache(false)
                        .setMessage(message)
                        .build();
            }
        }

        // 不能从缓存中获取数据, 记录错误
        if (Logger.verboseEnabled) {
            // Logs whichever of the three miss messages was set above.
            Logger.error(StringDecoder.decode(new byte[]{}, 47), message);
        }

        // 判断是否存在 Failure: 不存在则直接返回, 存在则进入下一环节
        if (null == chain.getFailure()) {
            // Without a failure the chain stops here, and the response is -13 whichever kind of
            // miss occurred.
            message = StringDecoder2.decode(new byte[]{}, 122);
            if (Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 142), message);
            }
            return new DnsResponse.Builder(chain, this)
                    .setCode(-13)
                    .setMessage(message)
                    .build();
        }

        if (Logger.verboseEnabled) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 219) + chain.getFailure().getMessage() + StringDecoder2.decode(new byte[]{}, 159));
        }
        // An IOException from the next step propagates and leaves the cache untouched.
        result = chain.proceed();
        // The next step may return no record, so null is checked before any use.
        record = result.getRecord();

        //请求有结果, 且结果合法 且不为失败, 更新缓存
        if (null != record && !record.isEmptyOrInvalid() && !record.isFailed()) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 80) + Arrays.toString(record.getIps()));
            }
            // Overwrites any entry under this key; a null, invalid or failed result never replaces
            // what is cached.
            cache.putHost(request.getCacheKey(), record);
        }
        return result;
    }
}
