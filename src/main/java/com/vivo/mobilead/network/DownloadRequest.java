/*
 * Downloads an image and stores it in the image disk cache under its URL. parseResponse returns
 * true only when the response has a body stream and the cache reports the store as done.
 */
package com.vivo.mobilead.network;

import com.vivo.mobilead.cache.CacheManager;

import java.util.Map;

/** GET of an image into the image disk cache. */
public class DownloadRequest extends BaseRequest<Boolean> {

    public DownloadRequest(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public Boolean parseResponse(NetworkResponse response) {
        return response != null && response.inputStream != null
                && CacheManager.getInstance().putImageStream(getUrl(), response.inputStream);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
