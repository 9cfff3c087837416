/*
 * Picks a manufacturer-specific DeviceIdFetcher and reads a device identifier through it, and
 * separately collects integer extras from a sticky broadcast. The context constructor lowercases
 * Build.MANUFACTURER and tests it against a chain of decoded substrings. The first match decides
 * which fetcher is kept in reader, and no match or a null context leaves reader null. getDeviceId
 * then calls that fetcher with a fixed timeout, or returns an empty string when none was chosen.
 * readStickyIntExtras is static and independent of the instance, taking its context from
 * ContextHolder.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 按厂商(Build.MANUFACTURER)选择对应的读取器来获取设备标识
 */
public class DeviceInfoManager {

    /**
     * Set only by the context constructor; null means getDeviceId returns an empty string.
     */
    private DeviceIdFetcher reader;

    private Context context;

    /**
     * Value passed to the fetcher's fetchId(long) overload in getDeviceId.
     */
    private static final long TIMEOUT_MS = 150;

    /**
     * Leaves context and reader null, so getDeviceId on such an instance returns an empty string.
     */
    public DeviceInfoManager() {
    }

    public DeviceInfoManager(Context context) {
        this.context = context;

        if (context == null) {
            reader = null;
            return;
        }
        // The name is lowercased and matched by substring, so a pattern containing uppercase
        // letters could never match. Order matters: a name containing several patterns gets the
        // fetcher of the first test it passes.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 39))) {
            reader = new BinderIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 175))) {
            reader = new VendorIdReaderB(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 39))) {
            reader = new VendorIdReaderC(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 71))) {
            reader = new CursorIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 123))) {
            reader = new BundleIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 142))) {
            reader = new VendorIdReaderF(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 40))) {
            reader = new VendorIdReaderG(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 37))) {
            reader = new VendorIdReaderH(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 228))) {
            reader = new ContentProviderIdReader(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 128))) {
            reader = new ReflectionIdReader(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 226))) {
            reader = new ServiceIdReader(context);
        } else {
            // Any other manufacturer gets no fetcher.
            reader = null;
        }
    }

    /**
     * Uses the same kind of manufacturer chain as the constructor, but each call creates and
     * returns a fresh fetcher without storing it in reader. A null context gives null.
     */
    private DeviceIdFetcher selectReader() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 14))) {
            return new BinderIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 243))) {
            return new VendorIdReaderB(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 45))) {
            return new VendorIdReaderC(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 69))) {
            return new CursorIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 127))) {
            return new BundleIdFetcher(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 25))) {
            return new VendorIdReaderF(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 206))) {
            return new VendorIdReaderG(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 91))) {
            return new VendorIdReaderH(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 230))) {
            return new ContentProviderIdReader(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 147))) {
            return new ReflectionIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 255))) {
            return new ServiceIdReader(context);
        } else {
            return null;
        }
    }

    /**
     * 通过注册空接收器取得粘性广播的Intent，读取其中若干整型附加值；出错时返回已读到的部分
     */
    public static Map<String, Integer> readStickyIntExtras() {
        // Every exit returns this map, so callers get an empty or partly filled map rather than
        // null or an exception.
        Map<String, Integer> data = new HashMap<>();
        Context context = ContextHolder.context;
        if (context == null) {
            return data;
        }
        try {
            // Registering a null receiver installs nothing; the call only returns the current
            // sticky Intent matching the filter, or null if none has been broadcast.
            Intent intent = context.registerReceiver(null,
                    new IntentFilter(StringDecoder.decode(new byte[]{}, 140)));
            if (intent == null) {
                return data;
            }
            // Missing extras fall back to their defaults: 100 for the third key and 0 for the
            // other four.
            int firstExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 74), 0);
            int secondExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 231), 0);
            int thirdExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 21), 100);
            int fourthExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 249), 0);
            int fifthExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 161), 0);
            // All five values are read before any put, so a failure here leaves the map holding
            // only the entries put before it.
            try {
                data.put(StringDecoder2.decode(new byte[]{}, 162), firstExtra);
                data.put(StringDecoder.decode(new byte[]{}, 217), secondExtra);
                data.put(StringDecoder.decode(new byte[]{}, 82), thirdExtra);
                data.put(StringDecoder.decode(new byte[]{}, 36), fourthExtra);
                data.put(StringDecoder2.decode(new byte[]{}, 0), fifthExtra);
            } catch (Exception e) {
                return data;
            }
        } catch (Exception e) {
            return data;
        }
        return data;
    }

    /**
     * Returns an empty string when no fetcher was chosen, such as after a null context or an
     * unmatched manufacturer. Otherwise it delegates to the fetcher's fetchId with TIMEOUT_MS.
     */
    public final String getDeviceId() {
        return reader == null ? "" : reader.fetchId(TIMEOUT_MS);
    }
}
