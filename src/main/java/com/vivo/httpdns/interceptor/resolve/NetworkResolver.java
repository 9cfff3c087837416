/*
 * Resolves the host with the system resolver, as one step of the chain. A retry request first
 * needs a type-2 retry chance; with none left it passes the call to the later steps, or fails with
 * code -44 when there are none. The first address from InetAddress.getByName is checked against
 * the configured error IPs or patterns. An allowed address ends the chain with a valid response of
 * source 2. A rejected or missing address is committed as the chain's failure, and the later steps
 * then get their turn.
 */
package com.vivo.httpdns.interceptor.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;
import java.net.InetAddress;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * InetAddress.getByName 系统原生解析
 * */
public class NetworkResolver extends BaseFetchTask<DnsResponse> {
    private static final String TAG = null;

    public NetworkResolver() {
        super(StringDecoder.decodeString(new byte[]{}, 134));
    }

    @Override
    public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
        String errorMessage = "";
        String address = "";
        DnsRequest request = chain.getContext().getRequest();
        String log;
        DnsResponse dnsResponse;

        String hostname = request.getHost();
        if (request.isRetry()) { //是否为重试请求
            // Only retry requests check, and further down spend, a type-2 chance; a request that
            // is not a retry resolves without using one.
            if (!request.hasRetryChance(2)) { //该类型没有剩余重试次数
                // previousTask() returns the step after this one, so null means this is the last
                // step and nothing else can answer.
                if (null == chain.previousTask()) {
                    log = StringDecoder.decodeString(new byte[]{}, 251);
                    if(Logger.verboseEnabled) {
                        Logger.error(StringDecoder2.decodeString(new byte[]{}, 205), log);
                    }
                    // Not marked valid, so build() also records this response as the chain's
                    // failure before it is returned.
                    dnsResponse = new DnsResponse.Builder(chain, this).setCode(-44).setMessage(log).build();
                    return dnsResponse;
                } else {
                    // 存在前置任务时直接交给后续任务处理
                    if(Logger.verboseEnabled) {
                        log = StringDecoder2.decodeString(new byte[]{}, 12) + chain.previousTask().getName()
                                + StringDecoder.decodeString(new byte[]{}, 111);
                        Logger.warn(StringDecoder2.decodeString(new byte[]{}, 248), log);
                    }
                    return chain.proceed();
                }
            }
            // 减少剩余重试次数
            request.decreaseRetryChance(2);
        }

        // A blocking system lookup. Only the first address is used, and any exception is kept as
        // text for the failure message.
        try {
            //获取域名对应的ip
            InetAddress addr = InetAddress.getByName(hostname);
            if (addr != null) {
                address = addr.getHostAddress();
            }
        } catch (Exception e) {
            errorMessage = e.toString();
            if(Logger.verboseEnabled) {
                Logger.error(StringDecoder2.decodeString(new byte[]{}, 255), e.toString());
            }
        }

        if (!TextUtils.isEmpty(address)) {
            // The parser runs inside build() and wraps the single address in a record for the
            // request host, so the accepted response and the rejected one both carry that record.
            DnsResponse.Builder builder = new DnsResponse.Builder(chain, this).setData(address, new ResponseParser() {
                @Override
                public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String result) {
                    return DnsRecord.create(request.getHost(), new String[]{result});
                }
            });

            // 对原定结果做下校验
            if (NetUtils.isAllowed(address, chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                log = StringDecoder2.decodeString(new byte[]{}, 54) + address;
                if(Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decodeString(new byte[]{}, 185), log);
                }
                // Returns at once: an allowed address ends the chain here, and the later steps
                // never run.
                return builder.setCode(20).setValid(true).setSource(2).setMessage(log).build();
            } else {
                // 结果非法
                log = StringDecoder2.decodeString(new byte[]{}, 153) + address;
                // Not marked valid, so build() stores it as the chain's failure.
                dnsResponse = builder.setCode(-21).setMessage(log).build();
            }

        } else {
            log = StringDecoder2.decodeString(new byte[]{}, 144) + errorMessage;
            // No parser is set, so this response has no record.
            dnsResponse = new DnsResponse.Builder(chain, this).setCode(-22).setMessage(log).build();
        }
        boolean verbose = Logger.verboseEnabled;
        if(verbose) {
            Logger.error(StringDecoder2.decodeString(new byte[]{}, 65), log);
        }

        if (null != chain.previousTask()) {
            if(verbose) {
                log = StringDecoder.decodeString(new byte[]{}, 126) + chain.previousTask().getName()
                        + StringDecoder.decodeString(new byte[]{}, 150);
                Logger.warn(StringDecoder2.decodeString(new byte[]{}, 55), log);
            }
            // The later step's result replaces this one; the failure committed above goes down
            // with the chain and comes back only if that step runs past the end without committing
            // its own.
            return chain.proceed();
        }

        // This is the last step in the list, so the failed response is returned directly.
        return dnsResponse;
    }

}
