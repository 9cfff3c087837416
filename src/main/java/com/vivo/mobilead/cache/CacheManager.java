/*
 * Manages a shared set of on-disk caches. There are three DiskLruCache stores (main, image and
 * stream) and a directory of extracted entries whose paths are tracked in an in-memory LRU index.
 * init opens all four under the app's cache directory and must run before any other call, because
 * every store field starts out null. Callers pass raw keys, and each method first turns them into
 * a hex digest through hashKey, so one key maps to the same entry name in every store. Writes copy
 * an InputStream into a single-value entry. Reads open a snapshot of value 0 to return bytes, a
 * bitmap, a size, a path or a presence check, and they log and return null, false, -1 or an empty
 * result when something fails.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.AsyncLoadTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ThreadHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * No method here takes a lock; init writes the store fields, and every other method reads them.
 */
public class CacheManager {

    /**
     * Log tag used by every message in this class and handed out through getTag.
     */
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 119);
    /**
     * Primary DiskLruCache, opened by init with a 20 MiB limit; the bitmap, size, byte and async
     * helpers all read only this store.
     */
    private DiskLruCache mainCache;
    /**
     * Image store with a 10 MiB limit, written by putImageStream and read through hasImage and
     * getImageCachePath.
     */
    private DiskLruCache imageCache;
    /**
     * Stream store with a 10 MiB limit, written by putStream and checked by hasStream and
     * getStreamCachePath.
     */
    private DiskLruCache streamCache;
    /**
     * Maps a hashed key to the absolute path of its entry under cacheDir. LruCache.sizeOf is not
     * overridden, so the limit counts entries rather than bytes, and init's 50 caps it at 50
     * paths.
     */
    private LruCache<String, String> pathIndex;
    private File cacheDir; // 用于存放未压缩的文件夹

    /**
     * Private so that SingletonHolder creates the only instance.
     */
    private CacheManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which the JVM
     * does once and thread-safely, so getInstance needs no locking.
     */
    public static class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager get() {
            return INSTANCE;
        }
    }

    /**
     * Returns the one shared instance; init must still be called on it before the caches can be
     * used.
     */
    public static CacheManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Used by the eviction callback built in openCache so that its log lines carry the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Opens the four stores in a fixed order. The first three pass byte limits: 20 MiB is
     * 20,971,520 bytes, then 10,485,760 bytes twice. The fourth passes 50, which openCache uses as
     * the entry count of pathIndex. Each call assigns one field, so calling init again replaces
     * the earlier objects.
     */
    public void init(Context context) {
        openCache(1, context, StringDecoder2.decode(new byte[]{}, 186), 1, 1, 20 * 1024 * 1024);
        openCache(2, context, StringDecoder.decode(new byte[]{}, 171), 1, 1, 10 * 1024 * 1024);
        openCache(3, context, StringDecoder2.decode(new byte[]{}, 113), 1, 1, 10 * 1024 * 1024);
        openCache(4, context, StringDecoder2.decode(new byte[]{}, 92), 1, 1, 50);
    }

    /**
     * dirName is appended directly to the cache directory path with no separator added. The result
     * goes to the field chosen by cacheType 1 to 4, and any other value opens nothing. appVersion
     * and valueCount of 1 give each DiskLruCache entry exactly one value, index 0, which every
     * read and write here uses. Failures are only logged, so the affected field stays null.
     */
    private void openCache(int cacheType, Context context, String dirName, int appVersion,
                           int valueCount, long maxSize) {
        final String cacheDirPath = context.getCacheDir().getAbsolutePath() + dirName;
        File file = new File(cacheDirPath);
        // mkdir creates only the last path component, so the parent directory must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        // Checked again because mkdir may fail; without the directory no store is opened and the
        // field stays null.
        if (file.exists()) {
            try {
                if (cacheType == 1) {
                    mainCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 2) {
                    imageCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 3) {
                    streamCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 4) {
                    cacheDir = file;
                    // The entryRemoved override is called on eviction, on explicit removal and
                    // when put replaces a value.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue,
                                                 String newValue) {
                            // 将内存缓存中的删除映射到磁盘缓存
                            LogUtils.debug(CacheManager.getTag(), key + StringDecoder2.decode(new byte[]{}, 151)
                                    + oldValue + StringDecoder2.decode(new byte[]{}, 51) + newValue);
                            // Only true evictions, which happen when the index grows past 50
                            // entries, pass the old path to FileUtils2.deleteAsync; removals and
                            // replacements do not call it.
                            if (evicted) {
                                FileUtils2.deleteAsync(oldValue);
                            }
                        }
                    };
                    // 现有磁盘缓存文件加载到索引缓存
                    for (File dir : file.listFiles()) {
                        // Seeds the index with every child of the directory, keyed by its file
                        // name, which is the hashed key that putIndexed uses. With more than 50
                        // children, the ones put first are evicted straight away and sent to
                        // deleteAsync.
                        pathIndex.put(dir.getName(), dir.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 236) + e.getMessage());
            } catch (Exception e) {
                LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 70) + e.getMessage());
            }
        }
    }

    /**
     * 异步查询缓存状态
     *
     * @param key      键值
     * @param callback 结果回调
     */
    public void queryAsync(String key, int cacheType, LoadCallback callback) {
        // An empty key or an unopened main store answers the callback at once with null on the
        // calling thread, and no work is scheduled; a null callback then receives nothing.
        if (TextUtils.isEmpty(key) || mainCache == null) {
            if (callback != null) {
                callback.onLoaded(key, null);
            }
            return;
        }
        // Otherwise key, type and callback go to an AsyncLoadTask run through
        // ThreadHelper.execute, and delivering the result is left to that task.
        ThreadHelper.execute(new AsyncLoadTask(key, cacheType, callback));
    }

    /**
     * 获取缓存，同步操作
     */
    public File getCachedFile(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            final String safeKey = hashKey(key);
            // Builds the name DiskLruCache uses for value 0 of a clean entry, the hashed key plus
            // ".0", inside the main store directory. It does not check that the file exists or
            // that the entry is committed. If anything throws, for example before init has opened
            // mainCache, the method logs and returns null.
            return new File(mainCache.getDirectory(), safeKey + "." + 0);
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
        } finally {
            IoUtils.closeQuietly(snapshot);
        }
        return null;
    }

    /**
     * 获取文件路径,所有文件已经在缓存文件夹内，无需存file,仅存path
     */
    public String getCachedPath(String key) {
        // Requires init to have set pathIndex and cacheDir. The index is checked first, and that
        // get also marks the key as recently used.
        String safeKey = hashKey(key);
        String path = pathIndex.get(safeKey);
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            File file = new File(cacheDir.getAbsolutePath() + File.separator + safeKey);
            // An entry found on disk but absent from the index is put back into it, so later
            // lookups skip the file check. A missing entry yields an empty string, never null.
            if (file.exists()) {
                path = file.getAbsolutePath();
                pathIndex.put(safeKey, path);
            } else {
                return "";
            }
        }
        return path;
    }

    /**
     * 计算key的摘要作为缓存key，失败时使用hashCode
     */
    public String hashKey(String key) {
        // A null or empty key maps to an empty result, and containsEntry treats that as not
        // cached.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 133));
            // Hashes the key's bytes in the platform default charset; toHex then renders the
            // digest as lowercase hex.
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the digest cannot be created, the decimal String.hashCode is used instead. That
            // value may start with a minus sign and differs from the hex form, so entries written
            // under one form are not found under the other.
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 字节数组转十六进制字符串
     */
    private String toHex(byte[] bytes) {
        // A null array gives an empty string.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes the sign before conversion: byte -1 becomes 255 and "ff",
            // while byte 10 becomes "a" and is padded to "0a". Every byte therefore yields exactly
            // two characters, so an n-byte digest gives 2n characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    /**
     * 查看main中是否包含该文件
     */
    public boolean hasMain(String key) {
        // Each presence check hashes the raw key inside containsEntry; filterUncached relies on
        // this main-store variant.
        return containsEntry(mainCache, key);
    }

    /**
     * 对比image缓存中是否包含当前key
     */
    public boolean hasImage(String key) {
        return containsEntry(imageCache, key);
    }

    /**
     * 判断当前流是否已经缓存
     */
    public boolean hasStream(String key) {
        return containsEntry(streamCache, key);
    }

    /**
     * 判断缓存中是否包含当前key
     */
    public boolean containsEntry(DiskLruCache cacheObj, String key) {
        // Returns true only when the store holds a readable, committed entry for the hashed key;
        // an empty key, an unopened store or any exception gives false.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cacheObj == null) {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 102));
            return false;
        }
        DiskLruCache.Snapshot snapShot = null;
        try {
            final String safeKey = hashKey(key);
            if (TextUtils.isEmpty(safeKey)) {
                return false;
            }
            // DiskLruCache.get returns null for absent or not-yet-committed entries. A non-null
            // snapshot holds open streams, so it is closed in finally even on the true path.
            snapShot = cacheObj.get(safeKey);
            return snapShot != null;
        } catch (IOException e) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 95) + e.getMessage());
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 134) + e.getMessage());
        } finally {
            if (snapShot != null) {
                try {
                    snapShot.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 89) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * The three put methods differ only in the target store; each hashes the key and copies the
     * stream through writeEntry.
     */
    public boolean putMainStream(String key, InputStream in) {
        return writeEntry(mainCache, key, in);
    }

    public boolean putImageStream(String key, InputStream in) {
        return writeEntry(imageCache, key, in);
    }

    public boolean putStream(String key, InputStream in) {
        return writeEntry(streamCache, key, in);
    }

    /**
     * Stores an entry as a path under cacheDir instead of in a DiskLruCache. A key already in the
     * index returns true immediately, without reading or closing in. Otherwise FileUtils2.unzip is
     * asked to write to cacheDir/hash, and the path is indexed only when it reports success. Any
     * exception, including pathIndex being unset before init, gives false.
     */
    public boolean putIndexed(String key, InputStream in) {
        String path;
        try {
            String safeKey = hashKey(key);
            path = pathIndex.get(safeKey);
            if (!TextUtils.isEmpty(path)) {
                return true;
            } else {
                path = cacheDir.getAbsolutePath() + File.separator + safeKey;
                if (FileUtils2.unzip(path, in)) {
                    // Adding a path can evict the least recently used one, and the eviction
                    // callback then sends that path for deletion.
                    pathIndex.put(safeKey, path);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * 写缓存
     */
    public boolean writeEntry(DiskLruCache cacheObj, String key, InputStream in) {
        // A null store, because init has not run or opening failed, fails fast with false.
        if (cacheObj == null) {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 20));
            return false;
        }
        final String safeKey = hashKey(key);
        BufferedOutputStream bOut = null;
        BufferedInputStream bIn = null;
        DiskLruCache.Editor editor = null;
        boolean putSuccess = false;
        try {
            // edit returns null while another editor holds this key. Nothing is then copied and
            // putSuccess stays false, but the store is still flushed below.
            editor = cacheObj.edit(safeKey);
            if (editor != null) {
                // Value index 0 is the only value, matching valueCount 1 from init.
                OutputStream out = editor.newOutputStream(0);
                bOut = new BufferedOutputStream(out, 8192);
                bIn = new BufferedInputStream(in, 8192);
                int b;
                // Copies one byte per call; the 8 KiB buffers on both sides batch the underlying
                // reads and writes.
                while ((b = bIn.read()) != -1) {
                    bOut.write(b);
                }
                bOut.flush();
                // commit makes the entry visible to get. putSuccess is set only after commit
                // returns, so a throw during the copy or the commit reports false.
                editor.commit();
                putSuccess = true;
            }
            // Forces the store's buffered journal operations to the filesystem.
            cacheObj.flush();
        } catch (IOException e) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 176) + e.getMessage());
            if (editor != null) {
                try {
                    // abort discards the partly written value, so no half-copied entry becomes
                    // readable.
                    editor.abort();
                } catch (Exception error) {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 205) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 206) + e.getMessage());
        } finally {
            try {
                // bIn wraps the caller's stream, so closing it also closes in. That wrapping only
                // happens once an editor has been obtained.
                IoUtils.close(bOut);
                IoUtils.close(bIn);
            } catch (Exception e) {
                LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 170) + e.getMessage());
            }
        }
        return putSuccess;
    }

    /**
     * 读取main缓存中的全部字节
     */
    public byte[] getBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            final String safeKey = hashKey(key);
            // Reads the whole main-store value into memory. When the entry is absent, get returns
            // null, the next call throws, and the method logs and returns null.
            snapshot = mainCache.get(safeKey);
            in = snapshot.getInputStream(0);
            if (in != null) {
                out = new ByteArrayOutputStream();
                // 缓冲区至少为1，避免长度为0时读取不前进
                final int length = Math.max((int) snapshot.getLength(0), 1);
                byte[] buffer = new byte[length];
                in.mark(length);
                int len;
                // The buffer is sized to the entry, so a 5,000-byte entry usually arrives in one
                // read; the loop still runs until -1 in case a read returns fewer bytes.
                while ((len = in.read(buffer, 0, length)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                return out.toByteArray();
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 29) + e.getMessage());
        } finally {
            IoUtils.closeQuietly(snapshot);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 230) + e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 163) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 异步加载文件
     *
     * @param key      缓存key
     * @param callback 加载回调
     */
    public void loadAsync(String key, int cacheType, LoadCallback callback) {
        // The task is scheduled when the key is non-empty and the main store is open, and also
        // whenever callback is null. Only a non-null callback with an empty key or an unopened
        // store gets an immediate onLoaded(key, null) on the calling thread.
        if ((!TextUtils.isEmpty(key) && mainCache != null) || callback == null) {
            ThreadHelper.execute(new AsyncLoadTask(key, cacheType, callback));
        } else {
            callback.onLoaded(key, null);
        }
    }

    /**
     * 获取缓存图片原始尺寸
     */
    public int[] getImageSize(String key) {
        int[] size = null;
        if (TextUtils.isEmpty(key)) {
            return size;
        }
        if (mainCache == null) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 240));
            return size;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        try {
            final String safeKey = hashKey(key);
            snapshot = mainCache.get(safeKey);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeStream read only the image header and return no
                // bitmap; it fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                // The result is {width, height}. Null is returned for an empty key, an unopened
                // store, a missing entry or an exception.
                size = new int[]{options.outWidth, options.outHeight};
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 0) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 36) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 132) + e.getMessage());
                }
            }
        }

        return size;
    }

    /**
     * 获取缓存bitmap图片，不缩放，如需缩放调用sample功能
     *
     * @param key 图片在缓存中的key
     */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(key)) {
            return bitmap;
        }
        if (mainCache == null) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 220));
            return bitmap;
        }
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            final String safeKey = hashKey(key);
            snapshot = mainCache.get(safeKey);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                // Decodes at full size with no sampling; decodeStream returns null when the data
                // is not a decodable image, and that null is passed straight back.
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 189) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 42) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 149) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取文件缓存的大小
     */
    public int getEntrySize(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (mainCache == null) {
                return -1;
            }
            snapshot = mainCache.get(hashKey(key));
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                if (in != null) {
                    // Returns the count that available() reports for the value-0 stream. -1 marks
                    // an empty key, an unopened store, a missing entry or an error, so callers can
                    // tell these apart from a zero-byte entry.
                    return in.available();
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, StringDecoder2.decode(new byte[]{}, 79) + e.getMessage());
        } finally {
            try {
                IoUtils.close(in, snapshot);
            } catch (Exception e) {
                LogUtils.error(TAG, StringDecoder.decode(new byte[]{}, 102) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 计算等比例缩放的采样率
     *
     * @return 采样率，不大于1时返回1
     */
    public int getSampleSize(String key, float viewW, float viewH) {
        // Compares the cached image's header size against the view size and takes the smaller of
        // the two axis ratios, so neither side is scaled below the view. For example, a 1080x1920
        // image in a 300x400 view gives floor(3.6)=3 and floor(4.8)=4, so the result is 3. Every
        // other path returns 1.
        InputStream in = null;
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        // Both sides zero means there is no target size. A single zero side counts as factor 1,
        // and because the minimum is taken the result also ends at 1: viewW 0 and viewH 400
        // against a 1920-high image gives min(1, 4) = 1.
        if (viewW == 0 && viewH == 0) {
            return 1;
        }
        if (mainCache == null) {
            LogUtils.debug(CacheManager.TAG, StringDecoder2.decode(new byte[]{}, 145));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            final String safeKey = hashKey(key);
            snapshot = mainCache.get(safeKey);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                //此处用于获取原始图片的尺寸
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                final int scaleW = viewW == 0 ? 1 : (int) Math.floor(options.outWidth / viewW);
                final int scaleH = viewH == 0 ? 1 : (int) Math.floor(options.outHeight / viewH);
                final int scale = Math.min(scaleW, scaleH);
                // Factors of 1 or less fall through to return 1, so the result is never below 1.
                // For example, a 200-wide image in a 300-wide view gives floor(0.67) = 0.
                if (scale > 1) {
                    return scale;
                }
            }
        } catch (Exception e) {
            LogUtils.debug(CacheManager.TAG, StringDecoder.decode(new byte[]{}, 224) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.debug(CacheManager.TAG, StringDecoder.decode(new byte[]{}, 117) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.debug(CacheManager.TAG, StringDecoder2.decode(new byte[]{}, 177) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * 按采样率解码缓存中的bitmap图片
     */
    public Bitmap getScaledBitmap(String key, int scale) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(key)) {
            return bitmap;
        }
        if (mainCache == null) {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 148));
            return bitmap;
        }
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            final String safeKey = hashKey(key);
            snapshot = mainCache.get(safeKey);
            if (snapshot != null) {
                // BitmapFactory documents that inSampleSize is rounded down to a power of two, so
                // a factor of 3 decodes at half size. Values of 1 or less decode at full size.
                if (scale > 1) {
                    in = snapshot.getInputStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } else {
                    in = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 246) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 173) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 244) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 指定类型的文件缓存路径
     *
     * @param context 上下文
     * @param key     缓存key
     */
    public String getImageCachePath(Context context, String key) {
        String cachePath = "";
        // The path string is built only after hasImage confirms a committed entry: the cache
        // directory, two fixed segments, the hashed key and a fixed suffix. The result is an empty
        // string when the entry is absent or building the path throws, and the file itself is
        // never checked.
        if (hasImage(key)) {
            try {
                cachePath = context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 142)
                        + StringDecoder2.decode(new byte[]{}, 22) + hashKey(key)
                        + StringDecoder.decode(new byte[]{}, 128);
            } catch (Exception e) {
                LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 80) + e.getMessage());
            }
        }
        return cachePath;
    }

    /**
     * 获取流缓存路径
     *
     * @param context 上下文
     * @param key     缓存key
     */
    public String getStreamCachePath(Context context, String key) {
        String cachePath = "";
        // Built the same way as getImageCachePath, but with the stream store's segments and suffix
        // and gated on hasStream.
        if (hasStream(key)) {
            try {
                cachePath = context.getCacheDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 140)
                        + StringDecoder2.decode(new byte[]{}, 1) + hashKey(key)
                        + StringDecoder.decode(new byte[]{}, 168);
            } catch (Exception e) {
                LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 34) + e.getMessage());
            }
        }
        return cachePath;
    }

    /**
     * 过滤已经缓存的文件，返回未缓存的链接列表
     *
     * @param zipList 需要加载的文件url
     * @return result 未缓存的加载列表
     */
    public ArrayList<String> filterUncached(ArrayList<String> zipList) {
        // Null or empty input yields null rather than an empty list, so callers must handle both.
        if (zipList == null || zipList.isEmpty()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // Keeps the input order and any duplicates; each URL is checked only against the main
        // store.
        for (String url : zipList) {
            if (!hasMain(url)) {
                list.add(url);
            }
        }
        return list;
    }
}
