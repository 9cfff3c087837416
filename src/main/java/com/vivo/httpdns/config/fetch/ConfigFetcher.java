/*
 * Fetches a Config as one step of an interceptor chain, starting from the config already in the
 * chain's context and asking the rest of the chain for a fresh one. While the latest config asks
 * for a server shift and the request can still move to another target, it calls the chain again.
 * Single failed attempts are only logged.
 */
package com.vivo.httpdns.config.fetch;

import com.vivo.httpdns.interceptor.Interceptors.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.fetch.BaseFetchTask;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ConfigFetcher extends BaseFetchTask<Config> {

    private static final String TAG = null;

    public ConfigFetcher() {
        super(StringDecoder2.decode(new byte[]{}, 66));
    }

    @Override
    public Config intercept(Chain<Config> chain) {
        // The context's config is the fallback result when the first proceed throws.
        Config result = chain.getContext().getConfig();
        DnsRequest request = (HttpRequest) chain.getContext().getRequest();
        if (Logger.verboseEnabled) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 222) + request.getUrl());
        }

        try {
            // Only IOException is caught here, so any other exception from this first call
            // propagates, while the retry loop below catches every Exception.
            result = chain.proceed();
        } catch (IOException ex) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 133) + request.getRequestInfo(), ex);
            }
        }

        // Retry against the next server while the config asks for a server shift
        while (result.shouldShiftServer() && request.moveToNextTarget()) {
            // A failed retry leaves result unchanged, so the loop checks the same config again and
            // moves to the next target; it stops once moveToNextTarget returns false or a config
            // no longer asks for a shift.
            try {
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 219) + request.getUrl());
                }
                result = chain.proceed();
            } catch (Exception e) {
                if (Logger.verboseEnabled) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 82) + request.getRequestInfo(), e);
                }
            }
        }
        return result;
    }
}
