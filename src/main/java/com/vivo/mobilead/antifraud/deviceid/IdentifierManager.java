/*
 * Keeps one identifier in several independent stores, some in app-private shared preferences and
 * some in files under external storage, all behind the IdStore get/set interface. A lazily created
 * singleton builds six stores in init from a channel and a token. fillInfo copies each store's
 * value into a ReportInfo, and getFirstId picks the first non-empty value from three
 * preference-backed stores. Every store extends LockedIdSource, which wraps reads and writes in a
 * per-store fair read-write lock. Most failures are swallowed and surface as an empty string or
 * null, so callers test results with TextUtils.isEmpty.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.ContextHolder;
import com.vivo.mobilead.antifraud.util.BytesEncoder;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class IdentifierManager {

    /**
     * The six stores stay null until init runs; fillInfo dereferences all of them without checks,
     * so init must come first.
     */
    private IdStore hashSource;
    private IdStore fileSource;
    private IdStore settingsSource;
    private IdStore singlePathSource;
    private IdStore packageNameSource;
    private IdStore multiPathSource;
    /**
     * Returned wherever a value is missing, blocked or unreadable; nested classes share this one
     * field.
     */
    private static String emptyValue = "";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile IdentifierManager instance;


    private IdentifierManager() {}
    
    public static IdentifierManager getInstance() {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tries each store in list order and returns the first non-empty id; a store whose getId
     * throws is skipped rather than ending the search, and emptyValue comes back when none has a
     * value.
     */
    private static String firstNonEmpty(List<IdStore> sources) {
        for (IdStore s : sources) {
            try {
                String id = s.getId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable e) {
                
            }
        }
        return emptyValue;
    }

    /**
     * Calls getId on every store, so one call reads every preference and file location; the
     * first-id field is chosen again through getFirstId.
     */
    public final void fillInfo(ReportInfo info) {
        info.setHashId(hashSource.getId());
        info.setFileId(fileSource.getId());
        info.setSettingsId(settingsSource.getId());
        info.setSinglePathId(singlePathSource.getId());

        info.setPackageNameId(packageNameSource.getId());
        info.setMultiPathId(multiPathSource.getId());
        
        info.setFirstId(getFirstId());
    }

    /**
     * Writes only to the package-hash and file stores; LockedIdSource.setId ignores an empty or
     * null id, so nothing is written for one.
     */
    public final void saveToAll(String id) {
        if (hashSource != null) hashSource.setId(id);
        if (fileSource != null) fileSource.setId(id);
    }

    /**
     * If a constructor throws, the exception is swallowed and the fields after it keep their
     * earlier values, null on a first call; a later call replaces all six stores.
     */
    public final synchronized void init(String channel, String token) {
        try {
            hashSource = new PackageHashIdSource(token);
            fileSource = new FileWriteSource(token, channel);
            settingsSource = new SettingsIdSource();
            singlePathSource = new SingleFilePathSource();
            packageNameSource = new PackageNameIdSource();
            multiPathSource = new MultiPathFileSource(channel);
        } catch (Exception e) {}
    }

    public final synchronized String getFileId() {
        if (fileSource == null) return emptyValue;
        return fileSource.getId();
    }

    // Returns the first non-empty id, checked in priority order.
    public final synchronized String getFirstId() {
        // Null stores drop out of the order hash, package-name, settings; if the hash store reads
        // "" and the package-name store reads "abc", the result is "abc".
        List<IdStore> priority = new ArrayList<>();
        if (hashSource != null) priority.add(hashSource);
        if (packageNameSource != null) priority.add(packageNameSource);
        if (settingsSource != null) priority.add(settingsSource);

        for (IdStore s : priority) {
            String id = s.getId();
            if (!TextUtils.isEmpty(id)) return id;
        }
        return emptyValue;
    }

    /**
     * Goes by the code: reads the package-hash store, not settingsSource, and returns emptyValue
     * before init.
     */
    public final synchronized String getSettingsId() {
        if (hashSource == null) return emptyValue;
        return hashSource.getId();
    }

    public static final class PreferenceIdSource extends PreferenceSource {

        /**
         * Decoded once when the class loads; name and key stay the same for every instance.
         */
        private static final String prefName = StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 151));
        private static final String prefKey = StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 171));

        @Override
        public final String getPreferenceName() {
            return prefName;
        }

        @Override
        public final String getPreferenceKey() {
            return prefKey;
        }
    }

    /**
     * Name and key are decoded again on each call, since they are not cached in fields.
     */
    public static final class SettingsIdSource extends PreferenceSource {
        @Override
        public final String getPreferenceName() {
            return StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 137));
        }

        @Override
        public final String getPreferenceKey() {
            return StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 224));
        }
    }

    public static final class SingleFilePathSource extends ExternalFileSource {

        private static final String fileName = StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 233));
        private List<String> paths;

        /**
         * A single relative path, resolved against the external storage root by
         * ExternalFileSource.
         */
        public SingleFilePathSource() {
            this.paths = new ArrayList<>();
            this.paths.add(fileName);
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }
    }

    public static final class PackageNameIdSource extends PreferenceSource {

        private static final String suffix = StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 194));

        /**
         * Digest of the package name plus a fixed suffix; with no context this is null, which
         * makes both base-class read and write return early.
         */
        @Override
        public final String getPreferenceName() {
            Context context = ContextHolder.context;
            if (context == null) return null;
            String packageName = context.getPackageName();
            return BytesEncoder.digest(packageName + suffix);
        }

        @Override
        public final String getPreferenceKey() {
            return getPreferenceName();
        }
        
        /**
         * Writes go through the base class unchanged, so only reads pass the stored text through
         * SMSDK.xx6 with the preference name as its second argument.
         */
        @Override
        public final String readValue() {
            String data = super.readValue();
            if (TextUtils.isEmpty(data)) return emptyValue;
            return SMSDK.xx6(data, getPreferenceName());
        }

    }

    public static final class MultiPathFileSource extends ExternalFileSource {

        private static final String filePrefix = StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 186));

        /**
         * The first entry is empty, so its path becomes the separator followed by the file name,
         * which the base class then prefixes with the root and another separator.
         */
        private static final String[] baseDirs = {
            "",
            StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 177)),
            StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 226)),
            StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 184)),
            StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 91))
        };

        private String fileName;
        private List<String> paths;

        /**
         * With channel "c1" the file name is the prefix plus "c1", and one path is built per entry
         * in baseDirs, five in all.
         */
        public MultiPathFileSource(String channel) {
            this.fileName = filePrefix + channel;
            this.paths = new ArrayList<>();
            for (String dir : baseDirs) {
                paths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }
        
        /**
         * The first existing file's text comes from the base class, then goes through SMSDK.xx6
         * keyed by the file name; empty or null data short-circuits to emptyValue.
         */
        @Override
        public final String readValue() {
            String data = super.readValue();
            if (TextUtils.isEmpty(data)) return emptyValue;
            return SMSDK.xx6(data, fileName);
        }

    }

    public static final class PackageHashIdSource extends PreferenceSource {

        private String hashedId;

        /**
         * Preference name and key are one digest of the token, a decoded separator and the package
         * name; without a context, or if hashing throws, hashedId stays null and the store neither
         * reads nor writes.
         */
        public PackageHashIdSource(String secretKey) {
            Context context = ContextHolder.context;
            if (context == null) return;
            try {
                String packageName = context.getPackageName();
                this.hashedId = BytesEncoder.digest(
                    secretKey + StringDecoder2.decodeString(new byte[] {}, 186) + packageName
                );
            } catch (Exception e) {}
        }

        @Override
        public final String getPreferenceName() {
            return hashedId;
        }

        @Override
        public final String getPreferenceKey() {
            return hashedId;
        }
    }

    public static final class FileWriteSource extends ExternalFileSource {

        private static final String baseFileName = StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 63));
        /**
         * With no directories, paths stays empty, so the inherited writeValue returns without
         * writing and readValue returns null.
         */
        private static final String[] dirs = {};

        private String secretKey;
        private List<String> paths;

        public FileWriteSource(String secretKey, String channel) {
            this.secretKey = secretKey;
            String fileName = baseFileName + channel;
            this.paths = new ArrayList<>();
            for (String dir : dirs) {
                paths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }

        /**
         * Prefixes the value with the key and a decoded separator, encodes the bytes with the
         * platform default charset, and stores that text under the lock; an IOException from
         * encoding drops the write.
         */
        @Override
        public final void setId(String value) {
            try {
                String combined = secretKey + StringDecoder.decodeString(new byte[] {}, 217) + value;
                String encoded = BytesEncoder.encode(combined.getBytes());
                super.setId(encoded);
            } catch (IOException e) {}
        }
    }

    /**
     * Each relative path from getFilePaths is resolved under the external storage root, and reads
     * and writes visit them in list order.
     */
    public abstract static class ExternalFileSource extends LockedIdSource {

        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getFilePaths();

        /**
         * Skips all writing when the permission check fails, the excluded-item set contains the
         * decoded tag, or there are no paths.
         */
        @Override
        public final void writeValue(String data) {
            try {
                if (!BytesEncoder.hasPermission(StringDecoder2.decodeString(new byte[] {}, 99))) {
                    return;
                }

                // A null excluded-item set counts as not blocked.
                Set<String> autoValue = VivoAntiFraud.option.getExcludedItems();
                boolean blocked = autoValue != null &&
                    autoValue.contains(StringCodec.decode(StringDecoder2.decodeString(new byte[] {}, 237)));

                if (blocked) {
                    return;
                }

                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                String root = Environment.getExternalStorageDirectory().getAbsolutePath();

                for (String relativePath : paths) {
                    String fullPath = root + File.separator + relativePath;
                    File target = new File(fullPath);

                    try {
                        // Existing files are never overwritten, so a value written once stays
                        // until the file is removed elsewhere.
                        if (target.exists()) {
                            continue;
                        }

                        // Creates any missing parent directories before the temporary file is
                        // opened.
                        target.getParentFile().mkdirs();

                        // Written to a temporary file first, then renamed into place.
                        String tempPath = target.getPath() + StringDecoder.decodeString(new byte[] {}, 55);
                        File tempFile = new File(tempPath);

                        // The writer is closed in finally so a failed write still releases the
                        // file handle.
                        if (!StringCodec.isEmpty(data)) {
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(tempFile);
                                writer.write(data);
                            } finally {
                                if (writer != null) writer.close();
                            }
                        } else {
                            // Empty data throws, and the catch below skips this path, so no
                            // temporary or target file is created.
                            throw new IOException(StringDecoder.decodeString(new byte[] { 75, 69, 69, 116, 83, 71, 103, 72, 100, 86, 85, 51, 84, 106, 112, 102, 76, 65, 120, 112, 66, 72, 81, 65, 101, 81, 61, 61, 10 }, 78));
                        }

                        // The full value appears at the target name only through this rename,
                        // never as a partly written file.
                        tempFile.renameTo(target);
                    } catch (Exception ignored) {}
                }
            } catch (Exception ignored) {}
        }

        /**
         * Returns null when the permission check fails or there are no paths, emptyValue when
         * excluded or no file exists, otherwise the first existing file's content.
         */
        @Override
        public String readValue() {
            try {
                if (!BytesEncoder.hasPermission(
                        StringDecoder.decodeString(new byte[] { 74, 107, 103, 115, 88, 106, 70, 89, 80, 66, 74, 105, 66, 51, 85, 89, 99, 81, 74, 120, 71, 72, 99, 90, 78, 50, 85, 103, 89, 83, 86, 54, 80, 50, 99, 122, 100, 105, 82, 113, 75, 50, 99, 52, 97, 122, 57, 119, 73, 109, 77, 107, 89, 81, 61, 61, 10 }, 71))) {
                    return null;
                }

                Set<String> tags = VivoAntiFraud.option.getExcludedItems();
                boolean flagged = tags != null &&
                    tags.contains(StringCodec.decode(StringDecoder.decodeString(new byte[] {}, 7)));
                if (flagged) {
                    return emptyValue;
                }

                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return null;
                }

                String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                // An error on one path is caught inside the loop, so the next path is still tried.
                for (String subPath : filePaths) {
                    String fullPath = rootDir + File.separator + subPath;
                    File target = new File(fullPath);
                    try {
                        if (target.exists()) {
                            return BytesEncoder.readFile(target);
                        }
                    } catch (Exception ignored) {}
                }
            } catch (Exception ignored) {}
            return emptyValue;
        }
    }


    public abstract static class PreferenceSource extends LockedIdSource {
        public abstract String getPreferenceName();
        public abstract String getPreferenceKey();

        /**
         * Null when no context is held; callers treat that as nothing to read or write.
         */
        private static SharedPreferences getPrefs(String name) {
            Context context = ContextHolder.context;
            if (context == null) return null;
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        /**
         * An empty name or key means nothing is written.
         */
        @Override
        public final void writeValue(String value) {
            try {
                String name = getPreferenceName();
                String key = getPreferenceKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) return;

                SharedPreferences prefs = getPrefs(name);
                if (prefs == null) return;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and saves to disk in the
                // background, so a read right after sees the new value.
                editor.apply();
            } catch (Exception ignored) {}
        }

        /**
         * Returns null for an empty name or key or a missing context, and emptyValue when the key
         * is absent or reading throws.
         */
        @Override
        public String readValue() {
            try {
                String name = getPreferenceName();
                String key = getPreferenceKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) return null;

                SharedPreferences prefs = getPrefs(name);
                if (prefs == null) return null;
                return prefs.getString(key, emptyValue);
            } catch (Exception e) {
                return emptyValue;
            }
        }
    }

    /**
     * Common contract for every store: getId reads the current value, setId stores a new one.
     */
    public interface IdStore {
        String getId();

        void setId(String id);
    }

    /**
     * Lock handling lives here, so subclasses implement only readValue and writeValue.
     */
    public abstract static class LockedIdSource implements IdStore {

        /**
         * Fair mode hands the lock to waiting threads roughly in arrival order, so a waiting
         * writer is not starved by new readers.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public abstract String readValue();
        public abstract void writeValue(String id);

        @Override
        public final String getId() {
            try {
                // Waits at most 50 ms for the read lock; on timeout or interruption, getId returns
                // emptyValue instead of blocking the caller.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
                
            }
            return emptyValue;
        }

        /**
         * Not final, so FileWriteSource can transform the value before delegating here.
         */
        @Override
        public void setId(String id) {
            if (TextUtils.isEmpty(id)) return;
            
            try {
                // Unlike reads, a write waits without a time limit; the lock belongs to one store
                // instance, so it orders calls on that store only.
                lock.writeLock().lock();
                writeValue(id);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
