/*
 * Downloads an ad material and stores it in the main disk cache under its URL, wrapping the
 * outcome in a Result. success is false for a null response or a missing body stream; otherwise it
 * is whatever putMainStream returns.
 */
package com.vivo.mobilead.network;

import com.vivo.mobilead.cache.CacheManager;

import java.util.Map;

/** GET of an ad material into the main disk cache. */
public class HttpRequest extends BaseRequest<HttpRequest.Result> {

    public HttpRequest(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public Result parseResponse(NetworkResponse response) {
        Result result = new Result();
        result.success = response != null && response.inputStream != null
                && CacheManager.getInstance().putMainStream(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Result {
        public boolean success;
    }
}
