/*
 * Resolves a DNS request over HTTP as one task in an interceptor chain and turns each outcome into
 * a DnsResponse with a result code. A retry request first uses up one retry chance of type 4; with
 * none left it ends with code -45, or passes the request on when an earlier task exists. Only a
 * parsed record that passes the error IP filter is returned at once, marked valid with source 4.
 * Every other outcome is logged, then either returned or replaced by the result of chain.proceed()
 * when an earlier task exists.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpConnection;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.util.NetUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 通过 HTTP 请求获取解析结果
 * */
public class CachedTask extends BaseFetchTask<DnsResponse> {
    private static final String TAG = null;
    /**
     * Supplied at construction and used only on the success path, where the builder's setData
     * turns the response body into a record.
     */
    private ResponseParser parser;

    public CachedTask(ResponseParser parser) {
        super(StringDecoder.decodeString(new byte[]{}, 4));
        this.parser = parser;
    }

    @Override
    public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
        DnsRequest request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        SSLSocketFactory socketFactory = chain.getContext().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();
        // Request, config, SSL factory and hostname verifier all come from the shared chain
        // context.
        HttpConnection connection = new HttpConnection(request, config, socketFactory, hostnameVerifier);
        String log;
        DnsResponse dnsResponse;

        if (request.isRetry()) { //是否为重试请求
            // The check comes before the decrement, so a request with one chance left still runs
            // once and spends it.
            if (!request.hasRetryChance(4)) { //该类型没有剩余重试次数
                // With no earlier task the chain stops here with code -45; otherwise the request
                // is handed on without any network call.
                if (null == chain.previousTask()) {
                    log = StringDecoder2.decodeString(new byte[]{}, 109);
                    if(Logger.verboseEnabled) {
                        Logger.error(StringDecoder.decodeString(new byte[]{}, 234), log);
                    }
                    dnsResponse = new DnsResponse.Builder(chain, this).setCode(-45).setMessage(log).build();
                    return dnsResponse;
                } else {
                    // 存在前置任务时直接交给后续任务处理
                    if(Logger.verboseEnabled) {
                        log = StringDecoder2.decodeString(new byte[]{}, 216) + chain.previousTask().getName()
                                + StringDecoder.decodeString(new byte[]{}, 7);
                        Logger.warn(StringDecoder2.decodeString(new byte[]{}, 71), log);
                    }
                    return chain.proceed();
                }
            }
            // 减少剩余重试次数
            request.decreaseRetryChance(4);
        }

        // 被禁用时不发起网络请求
        if (config.isForbiden()) {
            // A forbidden config gives code -2 and never executes the connection.
            log = StringDecoder.decodeString(new byte[]{}, 44);
            dnsResponse = new DnsResponse.Builder(chain, this).setCode(-2).setMessage(log).build();
        } else {
            try {
                HttpResponse httpResponse = connection.execute();
                // Result codes by outcome: 1 empty response, 0 accepted record, 3 record rejected
                // by the filter, 4 any other response, 2 HttpException.
                if (httpResponse.isEmpty()) {
                    log = StringDecoder.decodeString(new byte[]{}, 41) + httpResponse.message;
                    dnsResponse = new DnsResponse.Builder(chain, this).setCode(1).setStatusCode(httpResponse.code).setMessage(log).build();
                } else if (httpResponse.isSuccess() && !TextUtils.isEmpty(httpResponse.body)) {

                    // 解析逻辑
                    dnsResponse = new DnsResponse.Builder(chain, this).setStatusCode(httpResponse.code).setData(httpResponse.body, parser).build();
                    // 判断下结果是否合法
                    if (NetUtils.filterRecordIps(dnsResponse.getRecord(), chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                        // Only this path sets valid and source 4 and returns at once, skipping the
                        // fall-through to the next task below.
                        log = StringDecoder2.decodeString(new byte[]{}, 63) + httpResponse.body;
                        if(Logger.verboseEnabled) {
                            Logger.info(StringDecoder2.decodeString(new byte[]{}, 10), log);
                        }
                        dnsResponse.setValid(true).setSource(4).setCode(0).setStatusCode(httpResponse.code).setMessage(log).commit();
                        return dnsResponse;
                    } else {
                        // 结果非法
                        log = StringDecoder2.decodeString(new byte[]{}, 123) + httpResponse.body;
                        // The parsed response keeps its data but gets code 3 and falls through
                        // like the other failures.
                        dnsResponse.setCode(3).setStatusCode(httpResponse.code).setMessage(log).commit();
                    }
                } else {
                    // Reached by a non-success status and also by a success whose body is empty.
                    int statusCode = httpResponse.code;
                    log = StringDecoder.decodeString(new byte[]{}, 116) + statusCode
                            + StringDecoder2.decodeString(new byte[]{}, 186) + httpResponse.body;

                    dnsResponse = new DnsResponse.Builder(chain, this).setCode(4).setStatusCode(statusCode).setMessage(log).build();
                }
            } catch (HttpException e) {
                log = StringDecoder2.decodeString(new byte[]{}, 58) + e;
                // No HttpResponse exists on this path, so the status code is set to -1.
                dnsResponse = new DnsResponse.Builder(chain, this).setCode(2).setStatusCode(-1).setMessage(log).build();
            }
        }

        // Every outcome that reaches here is a failure and is logged at error level when verbose
        // logging is on.
        boolean verbose = Logger.verboseEnabled;
        if (verbose) {
            Logger.error(StringDecoder2.decodeString(new byte[]{}, 185), log);
        }
        // When an earlier task exists, the failure built above is dropped and the chain proceeds
        // to the next task.
        if (null != chain.previousTask()) {
            if(verbose) {
                log = StringDecoder2.decodeString(new byte[]{}, 125) + chain.previousTask().getName()
                        + StringDecoder2.decodeString(new byte[]{}, 67);
                Logger.warn(StringDecoder.decodeString(new byte[]{}, 113), log);
            }

            return chain.proceed();
        }
        // With no earlier task, the failure response carries its code and message back as the
        // chain's result.
        return  dnsResponse;
    }
}
