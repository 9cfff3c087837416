package com.vivo.mobilead.antifraud.deviceid2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Reads a vendor device id; the timed read gives up (empty id) when the vendor service is slow. */
public abstract class DeviceIdFetcher {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String fetchId();

    public String fetchId(long timeoutMs) {
        Future<String> future = EXECUTOR.submit(() -> fetchId());
        try {
            String id = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            future.cancel(true);
            return "";
        }
    }
}
