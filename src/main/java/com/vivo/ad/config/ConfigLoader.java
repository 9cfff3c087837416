/*
 * Requests configuration from a content provider with a token and hands the two times in the JSON
 * reply to PrefsStore. fetchAsync first saves a fresh random token with the current time, then
 * queues the request on a single background worker. fetchConfig runs the same request on the
 * caller's thread. The executor field is shared by every call and is created on first asynchronous
 * use.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {


    /**
     * Created by fetchAsync and then reused; with zero core threads, at most one thread and an
     * unbounded queue, requests run one at a time, and an idle thread ends after three seconds.
     */
    private static ExecutorService executor;

    /**
     * 执行真正的请求操作
     */
    public static void fetchConfig(Context context, String token, PrefsStore store) {
        // Runs synchronously on the calling thread; TokenProvider calls it directly and fetchAsync
        // calls it through the executor.
        requestConfig(context, token, store);
    }

    private static void requestConfig(Context context, String token, PrefsStore store) {
        // Stays false when the call throws, returns a null Bundle or returns an empty result, and
        // then the closing log below is written.
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decryptNOSkip(new byte[]{}, 75));
            Bundle args = new Bundle();
            args.putString(StringDecoder.decryptNOSkip(new byte[]{}, 227), token);
            // The token goes to the provider in the extras Bundle; a null reply skips all parsing.
            Bundle bundle = context.getContentResolver().call(uri, StringDecoder.decryptNOSkip(new byte[]{}, 5), null, args);
            if (bundle != null) {
                String result = bundle.getString(StringDecoder.decryptNOSkip(new byte[]{}, 197));
                Logger.info(StringDecoder2.decryptNOSkip(new byte[]{}, 213), StringDecoder2.decryptNOSkip(new byte[]{}, 228) + result);
                if (!TextUtils.isEmpty(result)) {
                    // 已拿到返回内容, 解析结果不再输出最后的提示日志
                    success = true;
                    // JSON errors are caught here rather than by the outer handler, and success
                    // stays true, so no closing log follows.
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt(StringDecoder.decryptNOSkip(new byte[]{}, 140));
                        String msg = json.optString(StringDecoder2.decryptNOSkip(new byte[]{}, 201));
                        // Absent keys give -1, which saveTimes ignores because it keeps only
                        // positive values, so a reply without these fields leaves stored values
                        // unchanged.
                        long fusionSaveTime = json.optLong(StringDecoder.decryptNOSkip(new byte[]{}, 160), -1L);
                        long vivoReleaseSaveTime = json.optLong(StringDecoder2.decryptNOSkip(new byte[]{}, 165), -1L);
                        // 将获取到的信息存储起来
                        store.saveTimes(fusionSaveTime, vivoReleaseSaveTime);
                        Logger.info(StringDecoder2.decryptNOSkip(new byte[]{}, 156), StringDecoder2.decryptNOSkip(new byte[]{}, 8) + code
                                + StringDecoder2.decryptNOSkip(new byte[]{}, 189) + msg
                                + StringDecoder2.decryptNOSkip(new byte[]{}, 233) + fusionSaveTime
                                + StringDecoder2.decryptNOSkip(new byte[]{}, 42) + vivoReleaseSaveTime);
                    } catch (JSONException e) {
                        Logger.error(StringDecoder2.decryptNOSkip(new byte[]{}, 117), StringDecoder2.decryptNOSkip(new byte[]{}, 60), e);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from building the URI, calling the provider or reading the reply ends
            // here with success still false.
            Logger.error(StringDecoder.decryptNOSkip(new byte[]{}, 212), StringDecoder.decryptNOSkip(new byte[]{}, 124), e);
        }
        if (!success) {
            Logger.info(StringDecoder2.decryptNOSkip(new byte[]{}, 186), StringDecoder2.decryptNOSkip(new byte[]{}, 26));
        }
    }

    /**
     * 异步请求
     *
     * @return 本次生成并已存储的 token
     */
    public static String fetchAsync(Context context, PrefsStore store, long now) {
        Random random = new Random();
        // The token is the decimal form of a random int passed through Math.abs; it is saved with
        // now before the request is queued, so the next getToken already finds it.
        final String token = Integer.toString(Math.abs(random.nextInt()));
        store.saveToken(token, now);

        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        // The method returns the token without waiting for the request to finish.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context, token, store);
            }
        });
        return token;
    }

}
