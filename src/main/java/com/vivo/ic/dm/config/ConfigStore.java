/*
 * Resolves string configuration values for an application package by asking an ordered list of
 * sources, SharedPreferences first and then a JSON file, and falls back to the caller's default
 * when none has a non-empty value. ConfigStore is a lazily created singleton, and init must be
 * called with a Context first; until then every lookup logs and returns the default. Each package
 * gets its own source list, built on its first request and kept in a map for later calls. The
 * first time the preferences source is asked whether it is available, it may import a JSON file
 * into SharedPreferences, but only if the file's CRC32 matches the checksum text in its file name.
 * Both sources turn file bytes into a key-to-value map through readFile and parseEntries.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件管理(配置都是string值)
 */
public class ConfigStore {
    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 247);
    private static final String miscPrefix = StringDecoder.decodeString(new byte[]{}, 83);
    private static final String fileDir = StringDecoder.decodeString(new byte[]{}, 103);
    private static final String nullTag = null;
    private static final String prefsPrefix = StringDecoder2.decodeString(new byte[]{}, 227);
    private static final String checksumKey = StringDecoder2.decodeString(new byte[]{}, 91);
    private static final String nameKey = StringDecoder.decodeString(new byte[]{}, 4);
    private static final String sourceName = StringDecoder.decodeString(new byte[]{}, 155);
    private static final String authorityKey = StringDecoder2.decodeString(new byte[]{}, 190);
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile ConfigStore instance;
    private Context context;
    /**
     * Package name to its ordered sources; created on first lookup and only touched inside the
     * synchronized getStringForPackage.
     */
    private Map<String, List<Source>> sourcesByPackage;

    private ConfigStore() {

    }

    /**
     * Static bridge so the inner source classes can reach the private context through
     * ConfigStore.this.
     */
    public static Context getContext(ConfigStore store) {
        return store.context;
    }

    public static ConfigStore getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridges that give the inner classes access to the private readFile and parseEntries.
     */
    public static byte[] readFile(ConfigStore store, File file) {
        return store.readFile(file);
    }

    public static Map parseEntries(ConfigStore store, byte[] data) throws UnsupportedEncodingException, JSONException {
        return store.parseEntries(data);
    }

    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 103));
            return;
        }
        // Keeps the application context, so the long-lived singleton does not hold a shorter-lived
        // component such as an Activity.
        this.context = context.getApplicationContext();
    }

    public String getString(String key, String def) {
        // Passes a fixed constant as the package name, so the null branch that falls back to the
        // context's own package is not used here.
        return getStringForPackage(key, def, StringDecoder2.decodeString(new byte[]{}, 106));
    }

    /**
     * 获取配置值，对于昂贵的资源调用，注意结合缓存使用
     *
     * @param key           配置项，即key
     * @param def           默认值
     * @param packageName   应用包名
     * @return              配置值，如果找不到key对应的值，返回默认值
     */
    public synchronized String getStringForPackage(String key, String def, String packageName) {
        String packageName2;
        if (context == null) {
            Log.e(TAG, StringDecoder2.decodeString(new byte[]{}, 173));
            return def;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(TAG, StringDecoder2.decodeString(new byte[]{}, 152));
            return def;
        } else {
            // A null package name means the calling application's own package.
            if (packageName == null) {
                packageName2 = context.getPackageName();
            } else {
                packageName2 = packageName;
            }
            if (sourcesByPackage == null) {
                sourcesByPackage = new HashMap<>();
            }
            Log.d(TAG, StringDecoder.decodeString(new byte[]{}, 241) + sourcesByPackage.size());
            // Reusing the cached list keeps each source's loaded state. For example, a second call
            // for the same package runs no new import and reads the same cached maps.
            List<Source> sources = sourcesByPackage.get(packageName2);
            if (sources == null) {
                // 先从SharedPreferences查找，再到文件查找
                sources = new ArrayList<>();
                sources.add(new PrefsSource(packageName2));
                sources.add(new FileSource(packageName2));

                sourcesByPackage.put(packageName2, sources);
            }
            // lookup returns "" when no source has the key, which makes this method return def.
            String value = lookup(key, sources);
            return (TextUtils.isEmpty(value) || "".equals(value)) ? def : value;
        }
    }

    /**
     * Walks the sources in list order, skips any that are unavailable, and stops at the first
     * non-empty value. A null result is turned into "" so the caller only has to test for
     * emptiness.
     */
    private String lookup(String key, List<Source> sources) {
        String value = null;
        for (Source s : sources) {
            if (!s.isAvailable()) {
                continue;
            }
            value = s.get(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }

        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * lookup always calls isAvailable before get, and PrefsSource relies on that order to run its
     * import first.
     */
    public interface Source {

        boolean isAvailable();

        String get(String key);
    }

    public abstract class BaseSource implements Source {

        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class PrefsSource extends BaseSource implements Source {
        /**
         * Filled by getAll on the first get, which comes after isAvailable has run the import, and
         * never refreshed after that.
         */
        private Map<String, ?> cache;
        private boolean loaded = false;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        private void importPrefs() {
            if (loaded) {
                return;
            }

            // Set before any work is done, so a failed or partial import is not retried by this
            // instance. Because sources are cached per package, it is not retried for the rest of
            // the process.
            loaded = true;
            // Takes the first file in the directory whose path ends with the package name.
            // listFiles does not guarantee any order, so if several files match, which one is used
            // is not fixed.
            File dir = new File(StringDecoder2.decodeString(new byte[]{}, 121));
            File file = null;
            if (dir.exists()) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname == null) {
                            return false;
                        }
                        String name = pathname.getPath();
                        if (!TextUtils.isEmpty(name) && name.endsWith(packageName)) {
                            return true;
                        }
                        return false;
                    }
                });
                if (files != null && files.length > 0) {
                    file = files[0];
                }
            }

            if (file == null) {
                return;
            }
            if (!file.exists()) {
                return;
            }

            String fileName = file.getName();
            // The file name is expected to be checksum text followed by the package name. For
            // example, "abccom.example" with package "com.example" gives a separator at 3 and a
            // name of "abc". A result of 0 or -1 means there is no prefix, and the file is
            // ignored.
            int seperator = fileName.lastIndexOf(packageName);
            if (seperator <= 0) {
                return;
            }
            try {
                SharedPreferences prefs = getContext(ConfigStore.this)
                    .getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 149), Context.MODE_PRIVATE);
                String name = fileName.substring(0, seperator);
                // If the checksum recorded for this package already equals the name prefix, this
                // file was imported before and the import is skipped.
                if (prefs.getString(StringDecoder.decodeString(new byte[]{}, 246) + packageName, "").equals(name)) {
                    Log.i(TAG, StringDecoder2.decodeString(new byte[]{}, 180));
                    return;
                }

                byte[] data = readFile(ConfigStore.this, file);
                if (data == null) {
                    Log.e(TAG, StringDecoder2.decodeString(new byte[]{}, 107));
                    return;
                }

                // The CRC32 of the whole file is formatted and must match the name prefix exactly;
                // if it does not, nothing is written.
                CRC32 crc32 = new CRC32();
                crc32.update(data);
                String checksum = String.format(StringDecoder.decodeString(new byte[]{}, 223), crc32.getValue());
                if (!name.equals(checksum)) {
                    Log.e(TAG, StringDecoder2.decodeString(new byte[]{}, 42));
                    return;
                }

                Map<String, String> entries = parseEntries(ConfigStore.this, data);
                // A null map, which means the expected array key was missing, or an empty map
                // writes nothing, including no checksum marker.
                if (entries != null && entries.size() > 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // The marker goes into the same commit as the entries, so the two are saved
                    // together.
                    editor.putString(StringDecoder2.decodeString(new byte[]{}, 172) + packageName, checksum);
                    for (Map.Entry<String, String> e : entries.entrySet()) {
                        editor.putString(e.getKey(), e.getValue());
                    }

                    if (!editor.commit()) {
                        Log.e(TAG, StringDecoder2.decodeString(new byte[]{}, 120));
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 94), e);
            }
        }

        @Override
        public boolean isAvailable() {
            importPrefs();
            // Always reports available; the call only serves to trigger the one-time import.
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences prefs = getContext(ConfigStore.this)
                .getSharedPreferences(StringDecoder2.decodeString(new byte[]{}, 224), Context.MODE_PRIVATE);
            if (cache == null) {
                cache = prefs.getAll();
            }
            Object value = cache.get(key);
            // Missing keys and values that are not strings both come back as "", which lookup
            // treats as not found.
            if (value == null) {
                return "";
            } else if (value instanceof String) {
                return (String) value;
            }
            return "";
        }
    }

    public class FileSource extends BaseSource implements Source {

        /**
         * Null means the file has not been loaded yet. After the first load attempt it is non-null
         * even if the read or parse failed, so a bad file is not read again.
         */
        private Map<String, String> entries;

        public FileSource(String packageName) {
            super(packageName);
        }

        private void loadJsonFile() {
            if (entries != null) {
                return;
            }

            entries = new HashMap<>();
            File file = new File(StringDecoder.decodeString(new byte[]{}, 33) + packageName);
            byte[] data = readFile(ConfigStore.this, file);
            if (data == null) {
                Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 40));
                return;
            }

            try {
                Map<String, String> entries = parseEntries(ConfigStore.this, data);
                if (entries != null) {
                    this.entries.putAll(entries);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            // Available once a load has been attempted, or when the file exists. After a failed
            // load it stays available but returns "" for every key.
            return (entries != null) || new File(StringDecoder2.decodeString(new byte[]{}, 57) + packageName).exists();
        }

        @Override
        public String get(String key) {
            loadJsonFile();

            String value = entries.get(key);
            return !TextUtils.isEmpty(value) ? value : "";
        }
    }

    private Map<String, String> parseEntries(byte[] data) throws UnsupportedEncodingException, JSONException {
        // Decodes the bytes using the charset named by a constant and trims them before parsing.
        // Malformed JSON throws, and the callers catch that.
        JSONObject json = new JSONObject(new String(data, StringDecoder.decodeString(new byte[]{}, 186)).trim());
        if (!json.has(StringDecoder2.decodeString(new byte[]{}, 208))) {
            return null;
        }

        JSONArray array = json.getJSONArray(StringDecoder.decodeString(new byte[]{}, 149));
        Map<String, String> result = new HashMap<>();
        // Each element must be an object with both string fields. A missing field makes getString
        // throw and abandons the whole parse. Entries with an empty key or value are dropped, and
        // a later duplicate key overwrites an earlier one.
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            String key = entry.getString(StringDecoder2.decodeString(new byte[]{}, 33));
            String value = entry.getString(StringDecoder.decodeString(new byte[]{}, 162));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. Any exception, such as a missing file, is
     * logged and null is returned. The input stream is closed in finally on every path.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream(1024);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 87), e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
