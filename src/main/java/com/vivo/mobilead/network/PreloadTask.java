/*
 * Preloads a URL and reports the outcome to an optional listener. It also returns 0 for success or
 * 1 for failure. A null URL fails at once, a URL already cached succeeds without a request, and
 * any other URL is fetched with retries.
 */
package com.vivo.mobilead.network;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.Callable;

import util.strings.StringDecoder2;
import util.strings.StringDecoder;

public class PreloadTask implements Callable<Integer> {
    private String url;
    private AdLoadListener listener;

    /**
     * The first argument is neither stored nor used.
     */
    public PreloadTask(String unused, String url, AdLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL is reported with the fixed code 402122 and returns 1 before the cache lookup,
        // so CacheManager never receives null.
        if (this.url == null) {
            AdLoadListener adLoadListener = this.listener;
            if (adLoadListener != null) {
                adLoadListener.onFailure(new AdError(402122, StringDecoder.decode(new byte[]{}, 165), null, null));
            }
            return 1;
        }

        // A hit skips the network entirely and still counts as success.
        boolean hasCache = CacheManager.getInstance().hasMain(this.url);
        LogUtils.info(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 126) + hasCache);

        if (hasCache) {
            AdLoadListener adLoadListener2 = this.listener;
            if (adLoadListener2 != null) {
                adLoadListener2.onSuccess();
            }
        } else {
            HttpRequestTask httpRequestTask = new HttpRequestTask(new HttpRequest(this.url, null));
            try {
                // The retry count passed is 3. Failure is only a RequestException that escapes,
                // and its code and message are copied into the AdError.
                httpRequestTask.requestWithRetry(3);
            } catch (RequestException e) {
                AdLoadListener adLoadListener3 = this.listener;
                if (adLoadListener3 != null) {
                    adLoadListener3.onFailure(new AdError(e.getCode(), e.getMsg(), null, null));
                }
                return 1;
            }
            // The response is discarded, and success is reported only once the request finishes
            // without throwing.
            AdLoadListener adLoadListener4 = this.listener;
            if (adLoadListener4 != null) {
                adLoadListener4.onSuccess();
            }
        }
        // The cached path and the freshly fetched path both end here with 0.
        return 0;
    }
}
