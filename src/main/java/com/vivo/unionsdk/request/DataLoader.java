/*
 * Starts HTTP requests. Every overload ends in the five-argument load, which hands an
 * HttpRequestTask to a worker thread and returns at once.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

/**
 * Runs each request on a worker thread.
 */
public class DataLoader {
    /**
     * Uses method 0 by default; loadData and request are the same call under other names.
     */
    public static void load(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }

    public static void load(String url, int method, HashMap<String, String> params, DataLoadListener listener,
                            DataParser parser) {
        // Returns before the request runs, so the caller learns the result only through the
        // listener.
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, method, url, listener, parser));
    }

    public static void loadData(String url, HashMap<String, String> params, DataLoadListener listener,
                                DataParser parser) {
        load(url, params, listener, parser);
    }

    public static void request(String url, HashMap<String, String> params, DataLoadListener listener,
                               DataParser parser) {
        load(url, params, listener, parser);
    }
}
