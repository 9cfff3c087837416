/*
 * Stores each key's content in a file named after key.hashCode() inside one folder; put writes
 * through a CacheCallback and then trims the folder, while getEntry and read drop expired files
 * lazily when asked. File modification times serve both as the age for expiry and as the order for
 * trimming. Every public method is synchronized on the instance, so access is serialized only
 * among users of the same DiskCache.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;

import com.vivo.mobilead.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of files, one per key: at most maxFileCount files (the oldest go first), each valid for resetTime ms
 * after it was written (0 = no limit).
 */
public class DiskCache {
    /** The entries' files (named by their key's hash): a shared folder holds other files too. */
    private static final FilenameFilter ENTRIES = new FilenameFilter() {
        @Override
        public boolean accept(File d, String name) {
            // Hash codes can be negative, hence the optional minus: "-123" matches but "cache.tmp"
            // does not.
            return name.matches("-?\\d+");
        }
    };

    private final File dir;
    private final int maxFileCount;
    private final long resetTime;

    private DiskCache(Builder builder) {
        // The context is used only when no cache folder was set.
        this.dir = builder.cacheDir != null ? builder.cacheDir : builder.context.getCacheDir();
        this.maxFileCount = builder.maxFileCount;
        this.resetTime = builder.resetTime;
        dir.mkdirs();
    }

    private File fileOf(String key) {
        // For key "a" the file is named "97", its hashCode.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, CacheCallback callback) {
        File file = fileOf(key);
        FileOutputStream out = null;
        try {
            // Opening truncates any earlier file of the key, so put replaces its content.
            out = new FileOutputStream(file);
            callback.write(out);
        } catch (IOException e) {
            // Only an IOException removes the partly written file; an unchecked exception from the
            // callback leaves it in place.
            file.delete();
        } finally {
            IoUtils.closeQuietly(out);
        }
        trim();
    }

    /** The content of the entry, or "" when there is none or it expired; touch renews its age. */
    public synchronized String read(String key, boolean touch) {
        CacheEntry entry = getEntry(key);
        if (entry == null) {
            return "";
        }
        File file = new File(entry.path);
        try {
            String content = IoUtils.readFileToString(file);
            if (touch) {
                // Renewing the time pushes back both expiry and the file's turn to be trimmed.
                file.setLastModified(System.currentTimeMillis());
            }
            return content;
        } catch (IOException e) {
            return "";
        }
    }

    public synchronized CacheEntry getEntry(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        long expireTime = resetTime > 0 ? file.lastModified() + resetTime : 0;
        // With resetTime 60000 and a file written at 1000, it stays valid up to 61000 and is
        // deleted on a lookup at 61001; resetTime 0 gives expireTime 0, never expiring.
        if (expireTime > 0 && expireTime < System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        return new CacheEntry(key, file.length(), file.getAbsolutePath(), expireTime);
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    public synchronized void clear() {
        // Only entry-named files are deleted, leaving the folder's other files.
        File[] files = dir.listFiles(ENTRIES);
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private void trim() {
        File[] files = dir.listFiles(ENTRIES);
        if (files == null || files.length <= maxFileCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Oldest first: with maxFileCount 50 and 53 files, the three least recently modified are
        // deleted.
        for (int i = 0; i < files.length - maxFileCount; i++) {
            files[i].delete();
        }
    }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        private int maxFileCount = 50;
        private long resetTime;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
            return this;
        }

        public Builder setResetTime(long resetTime) {
            this.resetTime = resetTime;
            return this;
        }

        public DiskCache build() {
            return new DiskCache(this);
        }
    }
}
