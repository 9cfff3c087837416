/*
 * Returns a token from local storage and decides whether to renew it or refresh configuration,
 * based on the seconds elapsed since the stored timestamp. A missing token, or one older than the
 * maximum age, gets a new token and an asynchronous request. An age past the refresh interval
 * updates the timestamp and runs a synchronous request with the cached token. Otherwise the cached
 * token is returned unchanged, and because the method is synchronized on the class, only one
 * caller decides at a time.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class TokenProvider {

    public synchronized static String getToken(Context context, SharedPreferences sharedPreferences) {
        PrefsStore store = PrefsStore.create(context, sharedPreferences);
        long now = System.currentTimeMillis();
        String cachedToken = store.getToken();
        long lastRequestTime = store.getTimestamp();
        // Math.abs keeps the age non-negative if the clock went back. For example, now 20000000 ms
        // and stored 5000000 ms give 15000 s, which is below the 28800 maximum but above the 14400
        // refresh default, so the refresh branch runs.
        long cachedInterval = Math.abs(now - lastRequestTime) / 1000;
        // 如果存储中没有保存token, 或者存储有一定的时间了
        if (TextUtils.isEmpty(cachedToken) || cachedInterval > store.getMaxAge()) {
            // The new token returns at once, while the request runs later on the background
            // worker.
            String newToken = ConfigLoader.fetchAsync(context, store, now);
            if (Logger.enabled) {
                String logMessage = StringDecoder.decryptNOSkip(new byte[]{}, 113) + newToken + StringDecoder.decryptNOSkip(new byte[]{}, 154)
                        + lastRequestTime + StringDecoder.decryptNOSkip(new byte[]{}, 209) + store.getMaxAge();
                Logger.info(StringDecoder.decryptNOSkip(new byte[]{}, 133), logMessage);
            }
            return newToken;
        }
        // The timestamp is set before the request, so later calls within the interval skip it even
        // if this request fails.
        if (cachedInterval > store.getRefreshInterval()) {
            store.setTimestamp(now);
            // This call blocks the caller, while still holding the class lock, until the provider
            // reply has been handled.
            ConfigLoader.fetchConfig(context, cachedToken, store);
            if (Logger.enabled) {
                String logMessage = StringDecoder2.decryptNOSkip(new byte[]{}, 116) + cachedToken + StringDecoder2
                        .decryptNOSkip(new byte[]{}, 42) + lastRequestTime + StringDecoder2.decryptNOSkip(new byte[]{}, 79)
                        + store.getRefreshInterval();
                Logger.info(StringDecoder2.decryptNOSkip(new byte[]{}, 63), logMessage);
            }
            return cachedToken;
        }
        if (Logger.enabled) {
            String logMessage = StringDecoder2.decryptNOSkip(new byte[]{}, 54) + cachedToken +
                    StringDecoder.decryptNOSkip(new byte[]{}, 236) + lastRequestTime + StringDecoder2.decryptNOSkip(new byte[]{}, 64)
                    + store.getRefreshInterval();
            Logger.info(StringDecoder2.decryptNOSkip(new byte[]{}, 59), logMessage);
        }
        // The token is recent enough, so no request is made.
        return cachedToken;
    }

}
