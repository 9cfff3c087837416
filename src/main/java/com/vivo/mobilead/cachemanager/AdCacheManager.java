/*
 * Keeps one process-wide DiskCache in static fields, built once by init in a directory chosen from
 * storage permissions and a device setting. The public methods wrap that cache. Before init they
 * do nothing, or return an empty string or null. Because the state is static, every AdCacheManager
 * instance shares the same cache, and init must run before the other calls have any effect.
 */
package com.vivo.mobilead.cachemanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.cache3.CacheCallback;
import com.vivo.mobilead.cache3.CacheEntry;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.util.DeviceInfo;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 缓存管理：删除、写入、读取缓存条目。
 */
public class AdCacheManager {

    /**
     * Set before the cache is built, so if buildCache throws, later init calls skip building and
     * the cache stays null.
     */
    private static boolean initialized = false;

    private static DiskCache cache;

    /**
     * The Holder's instance is created on first access, and JVM class initialization makes that
     * creation happen once.
     */
    public static AdCacheManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Returns null until init has run, even if a cache field were already set.
     */
    public static DiskCache getCache() {
        if (!initialized) {
            return null;
        }
        return cache;
    }

    /**
     * 删除缓存文件
     *
     * @param key 缓存 key
     */
    public void delete(String key) {
        if (cache != null) {
            cache.remove(key);
        }
    }

    /**
     * 写入缓存
     *
     * @param key      缓存 key
     * @param callback 写入回调
     */
    public void put(String key, CacheCallback callback) {
        // A null callback is dropped silently, so nothing is written.
        if (cache != null && callback != null) {
            cache.put(key, callback);
        }
    }

    /**
     * 读取缓存内容，缓存未初始化时返回空字符串
     *
     * @param key 缓存 key
     * @return 缓存内容
     */
    public String read(String key) {
        if (cache != null) {
            return cache.read(key, true);
        } else {
            return "";
        }
    }

    /**
     * 读取cacheEntry
     *
     * @param key 缓存 key
     * @return 缓存条目，缓存未初始化时为 null
     */
    public CacheEntry getEntry(String key) {
        if (cache != null) {
            return cache.getEntry(key);
        } else {
            return null;
        }
    }

    /**
     * Synchronized on the instance, so concurrent init calls through getInstance build the cache
     * only once.
     */
    public synchronized void init(Context context, int maxFileById, int resetTime) {
        if (!initialized) {
            initialized = true;
            context.getApplicationContext();
            cache = buildCache(context, maxFileById, resetTime);
        }
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    private static DiskCache buildCache(Context context, int maxFileById, int resetTime) {
        DiskCache.Builder builder = new DiskCache.Builder(context).setCacheDir(resolveCacheDir(context));
        // Only positive values override the builder's own defaults. For example, maxFileById 0
        // keeps the default file limit.
        if (maxFileById > 0) {
            builder.setMaxFileCount(maxFileById);
        }
        if (resetTime > 0) {
            builder.setResetTime((long) resetTime);
        }
        return builder.build();
    }

    /**
     * Picks the external cache directory only when storage access is granted and DeviceInfo allows
     * external writes. Otherwise it picks the internal cache directory.
     */
    private static File resolveCacheDir(Context context) {
        boolean legacyExternalAllowed;

        // Below API 23, permissions are granted at install time, so they are treated as held.
        if (Build.VERSION.SDK_INT < 23) {
            legacyExternalAllowed = true;
        } else {
            boolean readPermission = context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 132)) == PackageManager.PERMISSION_GRANTED;
            // The second permission is checked only when the first one is granted.
            boolean writePermission = readPermission && context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 98)) == PackageManager.PERMISSION_GRANTED;
            legacyExternalAllowed = readPermission && writePermission;
        }

        boolean allFilesAccess;
        // On API 30 and above, the legacy permission result is ignored. Only all-files access
        // counts, so a device with both permissions but no manager grant uses internal storage.
        if (Build.VERSION.SDK_INT >= 30) {
            allFilesAccess = Environment.isExternalStorageManager();
        } else {
            allFilesAccess = legacyExternalAllowed;
        }
        boolean useExternalStorage = allFilesAccess && DeviceInfo.getInstance().isWriteExternalAllowed();

        File cacheDir;
        try {
            if (useExternalStorage) {
                cacheDir = new File(context.getExternalCacheDir(), StringDecoder.decodeString(new byte[]{}, 59));
            } else {
                cacheDir = new File(context.getCacheDir(), StringDecoder.decodeString(new byte[]{}, 111));
            }
        } catch (Exception e) {
            cacheDir = new File(context.getCacheDir(), StringDecoder.decodeString(new byte[]{}, 196));
        }
        return cacheDir;
    }

    public static class Holder {
        private static final AdCacheManager instance = new AdCacheManager();

        public static AdCacheManager getInstance() {
            return AdCacheManager.Holder.instance;
        }
    }
}
