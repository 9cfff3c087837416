/*
 * Retries the rest of the chain over the request's retry slots. It runs the later steps, and while
 * the result has no usable record and the request has another retry, it moves to that retry and
 * runs them again. The last result is returned whether it is usable or not.
 */
package com.vivo.httpdns.interceptor.resolve;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.fetch.BaseFetchTask;

import java.io.IOException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * http请求重试
 * */
public class LocalCacheResolver extends BaseFetchTask<DnsResponse> {
    private static final String TAG = null;

    public LocalCacheResolver() {
        super(StringDecoder2.decodeString(new byte[]{}, 150));
    }

    /**
     * Usable means a non-null response whose record is non-null and not empty; the response's
     * valid flag is not checked.
     */
    private boolean isValid(DnsResponse response) {
        if (response == null) {
            return false;
        }
        DnsRecord DnsRecord = response.getRecord();
        if (DnsRecord == null) {
            return false;
        }
        return !DnsRecord.isEmpty();
    }

    @Override
    public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
        // The request must be an HttpRequest; any other type throws ClassCastException here.
        HttpRequest request = (HttpRequest) chain.getContext().getRequest();
        if (Logger.verboseEnabled) {
            Logger.info(StringDecoder.decodeString(new byte[]{}, 108),
                    StringDecoder.decodeString(new byte[]{}, 162) + request.getHost());
        }

        DnsResponse retryResponse = chain.proceed();
        // Each pass calls proceed on the same chain, so the later steps run again from the start,
        // each time with a new child chain.
        while (!isValid(retryResponse) && request.hasNextRetry()) {
            request.moveToNextRetry();
            if(Logger.verboseEnabled) {
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 66),
                        StringDecoder2.decodeString(new byte[]{}, 96) + request.getHost());
            }
            retryResponse = chain.proceed();
        }
        return retryResponse;
    }
}
