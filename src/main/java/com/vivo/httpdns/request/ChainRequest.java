/*
 * Resolves a host by assembling an ordered list of interceptors and running it through a Chain
 * that starts at index 0. The list depends first on whether the request is in fetch mode, then on
 * its network-only or server-only flags, then on the configured strategy. Every list opens with
 * LocalCacheResolver. Fetch mode uses DnsCacheInterceptor where the other mode uses IpResolver,
 * and it also sets resolve flags on the request before the chain runs. Each ServerResolver is
 * followed by a CachedTask holding a parser chosen from the configured provider.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.interceptor.Interceptors.Chain;
import com.vivo.httpdns.interceptor.TaskListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.DnsEngine;
import com.vivo.httpdns.fetch.DnsCacheInterceptor;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.i.parser.ArrayResponseParser;
import com.vivo.httpdns.response.parser.DefaultResponseParser;
import com.vivo.httpdns.i.parser.ErrorResponseParser;
import com.vivo.httpdns.i.parser.ObjectResponseParser;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.i.parser.SplitResponseParser;
import com.vivo.httpdns.f.resolve.CachedTask;
import com.vivo.httpdns.f.resolve.GuaranteedIpResolver;
import com.vivo.httpdns.f.resolve.IpResolver;
import com.vivo.httpdns.interceptor.resolve.LocalCacheResolver;
import com.vivo.httpdns.interceptor.resolve.NetworkResolver;
import com.vivo.httpdns.interceptor.resolve.ServerResolver;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ChainRequest extends BaseRequest<DnsResponse> {
    private static final String TAG = null;

    public ChainRequest(DnsEngine dispatcher, DnsRequest call, Config config, SSLSocketFactory socketFactory, HostnameVerifier verifier, TaskListener<DnsResponse> callback) {
        super(dispatcher, call, config, socketFactory, verifier, callback);
    }

    /**
     * Maps provider values 1 to 4 onto specific parsers; any other value, including 0 or a
     * negative, falls back to DefaultResponseParser. A new parser is built on each call, so no two
     * CachedTask instances share one.
     */
    private ResponseParser createProvider() {
        switch(this.config.getProvider()) {
            case 1:
                return new ErrorResponseParser();
            case 2:
                return new ArrayResponseParser();
            case 3:
                return new SplitResponseParser();
            case 4:
                return new ObjectResponseParser();
            default:
                return new DefaultResponseParser();
        }
    }

    // Builds the interceptor chain from the request mode and the configured strategy.
    @Override
    public DnsResponse doRequest() throws IOException {
        // The insertion order below is the order in which the chain visits interceptors, so moving
        // an add changes which source is tried first.
        List interceptors = new ArrayList<>();
        // Network-only is tested before server-only, so a request with both flags gets the
        // network-only list.
        if (!this.httpClient.isFetchMode()) {
            if (this.httpClient.isNetworkOnly()) {
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 210));
                }

                interceptors.add(new LocalCacheResolver());
                interceptors.add(new IpResolver());
                interceptors.add(new NetworkResolver());
            } else if (this.httpClient.isServerOnly()) {
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 237));
                }

                // Unlike the strategy lists, this one has neither NetworkResolver nor
                // GuaranteedIpResolver.
                interceptors.add(new LocalCacheResolver());
                interceptors.add(new IpResolver());
                interceptors.add(new ServerResolver());
                interceptors.add(new CachedTask(this.createProvider()));
            } else if (this.config.getStrategy() == 0) {
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 177));
                }

                // Strategy 0 never reaches ServerResolver.
                interceptors.add(new LocalCacheResolver());
                interceptors.add(new IpResolver());
                interceptors.add(new NetworkResolver());
                // Strategies 0, 1 and 2 each end with GuaranteedIpResolver, so it is the last step
                // whenever one of them is chosen.
                interceptors.add(new GuaranteedIpResolver());
            } else if (this.config.getStrategy() == 1) {
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 20));
                }

                // Strategy 1 places NetworkResolver before ServerResolver.
                interceptors.add(new LocalCacheResolver());
                interceptors.add(new IpResolver());
                interceptors.add(new NetworkResolver());
                interceptors.add(new ServerResolver());
                interceptors.add(new CachedTask(this.createProvider()));
                interceptors.add(new GuaranteedIpResolver());
            } else if (this.config.getStrategy() == 2) {
                if (Logger.verboseEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 154));
                }

                // Strategy 2 reverses that order: ServerResolver and its CachedTask come before
                // NetworkResolver.
                interceptors.add(new LocalCacheResolver());
                interceptors.add(new IpResolver());
                interceptors.add(new ServerResolver());
                interceptors.add(new CachedTask(this.createProvider()));
                interceptors.add(new NetworkResolver());
                interceptors.add(new GuaranteedIpResolver());
            }
        } else if (this.httpClient.isNetworkOnly()) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 8));
            }

            // Flags are set on the request before the chain runs; the lists that contain
            // ServerResolver (strategies 1 and 2) use 6, and the others use 2.
            this.httpClient.setResolveFlags(2);
            interceptors.add(new LocalCacheResolver());
            interceptors.add(new DnsCacheInterceptor());
            interceptors.add(new NetworkResolver());
        } else if (this.config.getStrategy() == 0) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 232));
            }

            this.httpClient.setResolveFlags(2);
            interceptors.add(new LocalCacheResolver());
            interceptors.add(new DnsCacheInterceptor());
            interceptors.add(new NetworkResolver());
            interceptors.add(new GuaranteedIpResolver());
        } else if (this.config.getStrategy() == 1) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 244));
            }

            this.httpClient.setResolveFlags(6);
            interceptors.add(new LocalCacheResolver());
            interceptors.add(new DnsCacheInterceptor());
            interceptors.add(new NetworkResolver());
            interceptors.add(new ServerResolver());
            interceptors.add(new CachedTask(this.createProvider()));
            interceptors.add(new GuaranteedIpResolver());
        } else if (this.config.getStrategy() == 2) {
            if (Logger.verboseEnabled) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 205));
            }

            this.httpClient.setResolveFlags(6);
            interceptors.add(new LocalCacheResolver());
            interceptors.add(new DnsCacheInterceptor());
            interceptors.add(new ServerResolver());
            interceptors.add(new CachedTask(this.createProvider()));
            interceptors.add(new NetworkResolver());
            interceptors.add(new GuaranteedIpResolver());
        }

        // If no branch matched, for example strategy 3 with neither only-flag set, the list is
        // empty when the chain starts and no resolve flags were set. The request itself is passed
        // as the call, and the chain's result is cast to DnsResponse.
        return (DnsResponse)(new Chain<>(interceptors, 0, this)).proceed();
    }

}
