/*
 * Posts a request body over HttpURLConnection and hands the result to a Callback2. send stores the
 * body, compression flag and headers on the callback; post writes the body, gzipped and
 * Base64-encoded when compressed, and reads a 200 answer as UTF-8 text for onResponse. Any other
 * status or any exception goes to onFailure, which may call post again on the same thread, so
 * retries run nested inside the failed call. withRequest must be set before send, since post reads
 * the URL from it.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.util.BytesEncoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Posts a device-id request body to the anti-fraud server; the callback hears the answer or the failure. */
public class HttpSender {
    /** Answer handler; a failure is retried while attempts are left. */
    public abstract static class Callback2<T> {
        public static class State {
            public boolean invalidated;
            public int attempt;
            public int maxAttempts;
            public byte[] body;
            public String tag;
        }

        public final State state = new State();
        private final boolean retry;
        HttpSender sender;
        boolean compressed;
        Map<String, String> headers;

        /**
         * maxAttempts counts posts in total: with 3, the first two failures post again (attempt 1
         * and 2 are below 3) and the third failure ends it.
         */
        public Callback2(boolean retry, int maxAttempts) {
            this.retry = retry;
            this.state.maxAttempts = maxAttempts;
        }

        public abstract void onResponse(String response);

        /** Sends again while attempts are left; returns true when this was the last one. */
        public boolean onFailure(String errMsg, int errCode) {
            state.attempt++;
            // sender is only set by send, so a callback used without send never retries.
            if (retry && state.attempt < state.maxAttempts && sender != null) {
                sender.post(state.body, compressed, this);
                return false;
            }
            return true;
        }
    }

    private RequestFactory request;

    public HttpSender withRequest(RequestFactory request) {
        this.request = request;
        return this;
    }

    public void send(byte[] body, boolean compressed, Map<String, String> headers, Callback2<?> callback) {
        callback.sender = this;
        callback.compressed = compressed;
        callback.headers = headers;
        callback.state.body = body;
        post(body, compressed, callback);
    }

    void post(byte[] body, boolean compressed, Callback2<?> callback) {
        HttpURLConnection conn = null;
        try {
            // A null request or URL throws here and is reported through onFailure with code 0,
            // like any other exception.
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            if (callback.headers != null) {
                for (Map.Entry<String, String> h : callback.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            byte[] data = compressed ? BytesEncoder.encode(body).getBytes() : body;
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // The HTTP status becomes the error code; exceptions below use 0.
                callback.onFailure(conn.getResponseMessage(), code);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8 whatever charset the server declares.
            callback.onResponse(buf.toString("UTF-8"));
        } catch (Exception e) {
            callback.onFailure(String.valueOf(e), 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
