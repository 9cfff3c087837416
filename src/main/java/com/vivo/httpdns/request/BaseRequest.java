/*
 * Holds what every DNS call needs and exposes it through the DnsCall getters, while subclasses
 * supply only doRequest. execute runs doRequest on the calling thread and then reports the
 * finished call to the engine through onEvent. enqueue instead wraps the work in an AsyncRequest
 * for the engine to run, which passes the outcome to a listener and then asks the engine to
 * schedule the next task.
 */
package com.vivo.httpdns.request;

import androidx.annotation.NonNull;

import com.vivo.httpdns.collector.RequestListener;
import com.vivo.httpdns.interceptor.TaskListener;
import com.vivo.httpdns.cache.HostCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.core.DnsEngine;
import com.vivo.httpdns.http.DnsRequest;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import util.strings.StringDecoder2;

public abstract class BaseRequest<T> implements DnsCall<T> {
    public final DnsEngine dispatcher;
    public final DnsRequest httpClient;
    public Config config;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private HostCache sessionStore;
    private TaskListener<T> callback;


    public BaseRequest(
            @NonNull DnsEngine dispatcher,
            @NonNull DnsRequest call,
            @NonNull Config config,
            SSLSocketFactory socketFactory,
            HostnameVerifier verifier,
            TaskListener<T> callback) {
        this.dispatcher = dispatcher;
        this.httpClient = call;
        this.config = config;
        this.sslSocketFactory = socketFactory;
        this.hostnameVerifier = verifier;
        // The host cache is not passed in; it is read from the engine's recorder once, at
        // construction.
        this.sessionStore = dispatcher.getRecorder();
        this.callback = callback;
    }

    /**
     * Returns at once; the outcome reaches requestListener later, from AsyncRequest.execute, and
     * onEvent is not called on this path.
     */
    public void enqueue(RequestListener<T> requestListener) {
        this.dispatcher.enqueue(new AsyncRequest(requestListener));
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public TaskListener<T> getCallback() {
        return callback;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public DnsRequest getRequest() {
        return httpClient;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public T execute() throws IOException {
        // If doRequest throws, the exception propagates and onEvent is skipped, so only completed
        // calls are reported to the engine.
        T result = this.doRequest();
        this.dispatcher.onEvent(this);
        return result;
    }

    @Override
    public HostCache getHostCache() {
        return sessionStore;
    }

    public abstract T doRequest() throws IOException;

    /**
     * Inner rather than static, so it can call the enclosing request's doRequest and reach its
     * engine.
     */
    public final class AsyncRequest extends BaseTask {
        private final RequestListener<T> listener;

        public AsyncRequest(RequestListener<T> listener) {
            super(StringDecoder2.decode(new byte[]{}, 147), new Object[]{""});
            this.listener = listener;
        }

        @Override
        public void execute() {
            try {
                T result = BaseRequest.this.doRequest();
                this.listener.succeed(result);

            } catch (IOException e) {
                // An IOException is reported as code 500 with the exception's text; other
                // exceptions are not caught here.
                this.listener.failed(500, e.toString());
            }

            // Runs after success or an IOException, letting the engine move on; an unchecked
            // exception from doRequest or the listener skips this call.
            BaseRequest.this.dispatcher.scheduleNext(this);
        }
    }
}
