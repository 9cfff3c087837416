/*
 * Turns a network response into a small length record and hands the response body stream to the
 * shared cache, keyed by the string the request was built with. parseResponse first takes the
 * stream's available() count and falls back to a header value when that count is zero. It then
 * passes the stream to CacheManager.putIndexed. All of it runs under one static lock, so parses
 * from different instances never overlap.
 */
package com.vivo.mobilead.network;

import android.text.TextUtils;

import com.vivo.mobilead.cache.CacheManager;

import java.io.IOException;
import java.util.Map;

import util.strings.StringDecoder2;

public class CacheableRequest extends BaseRequest<CacheableRequest.ResponseData> {
    private String url;
    /**
     * Static, so it is shared by every instance and only one response is parsed at a time across
     * the class.
     */
    private static  byte[] lock = new byte[0];

    public CacheableRequest(String method, RequestConfig config) {
        super(1, method, config);
        this.url = method;
    }

    @Override
    public CacheableRequest.ResponseData parseResponse(NetworkResponse response) {
        synchronized(lock) {
            CacheableRequest.ResponseData data = new CacheableRequest.ResponseData();
            data.length = 0L;
            long len = 0;
            if (response != null && response.inputStream != null) {
                try {
                    // available() counts the bytes readable without blocking, which can be fewer
                    // than the whole body; an IOException leaves len at 0, which sends the code to
                    // the header fallback below.
                    len = response.inputStream.available();
                } catch (IOException e) {
                }

                data.length = len;
            }

            try {
                // Fall back to the length given in the headers
                if (data.length == 0L && response != null && response.headers != null && response.headers.containsKey(StringDecoder2.decodeString(new byte[]{}, 17))) {
                    String length = response.headers.get(StringDecoder2.decodeString(new byte[]{}, 82));
                    if (!TextUtils.isEmpty(length)) {
                        // A non-numeric header value throws NumberFormatException, which the catch
                        // below swallows, so length stays 0.
                        data.length = Long.parseLong(length);
                    }
                }
            } catch (Exception e) {
            }

            if (response != null && response.inputStream != null) {
                CacheManager.getInstance().putIndexed(this.url, response.inputStream);
            }

            return data;
        }
    }

    @Override
    public Map<String,String> getHeaders() {
        return null;
    }

    public static class ResponseData {
        public long length;
    }
}
