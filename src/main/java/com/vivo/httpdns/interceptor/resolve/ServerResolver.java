/*
 * Retries the rest of the chain across the request's server targets. After each result without a
 * usable record, it moves to the next target and runs the later steps again. This stops once a
 * usable record appears or moveToNextTarget returns false. The last result is returned even when
 * it is unusable.
 */
package com.vivo.httpdns.interceptor.resolve;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptors;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.fetch.BaseFetchTask;

import java.io.IOException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * dns查询重试
 * */
public class ServerResolver extends BaseFetchTask<DnsResponse> {
    private static final String TAG = null;

    public ServerResolver() {
        super(StringDecoder2.decodeString(new byte[]{}, 52));
    }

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
        // The request is cast to HttpRequest though it is only used as a DnsRequest; any other
        // request type throws ClassCastException here.
        DnsRequest request = (HttpRequest) chain.getContext().getRequest();
        if (Logger.verboseEnabled) {
            Logger.info(StringDecoder.decodeString(new byte[]{}, 92),
                    StringDecoder2.decodeString(new byte[]{}, 30) + request.getCurrentTarget());
        }

        DnsResponse retryResponse = chain.proceed();
        // The target has to move before the rerun, because DnsResponse.Builder copies
        // getCurrentTarget into the response's server field, so each result names the target it
        // used.
        while (!isValid(retryResponse) && request.moveToNextTarget()) {
            if(Logger.verboseEnabled) {
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 79),
                        StringDecoder.decodeString(new byte[]{}, 250) + request.getCurrentTarget());
            }
            retryResponse = chain.proceed();
        }
        return retryResponse;
    }
}
