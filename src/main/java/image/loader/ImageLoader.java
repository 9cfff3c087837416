/*
 * Fetches images over the network, stores their bytes as files in a private app directory and
 * hands decoded bitmaps to listeners. fetchImage first checks memoryCache, which maps each url to
 * a saved file path, and hands hits to DiskLoadTask through loadFromDisk. Requests for a url whose
 * download is already running join that url's listener set in pendingRequests. A new download is
 * enqueued on the OkHttp client. Its callback uses the body size and a bounds-only decode to
 * choose between downsampling and recompressing through compressBitmap, or saving the bytes as
 * they are. notifySuccess or notifyError then posts the result to every waiting listener and drops
 * the pending entry.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import app.assets.loader.HashUtil;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.base.singleton.Singleton;
import app.task.TaskExecutor;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends Singleton {

    /**
     * Byte budget of 81920 (80 × 1024). It is the target size for recompressed output and the unit
     * for numOfPasses in the download callback.
     */
    private static final int MAX_FILE_SIZE = 81920;

    public OkHttpClient client = new OkHttpClient();

    /**
     * Maps a request url to the absolute path of its saved file. The limit of 500 counts entries,
     * since sizeOf is not overridden. Eviction drops only the mapping, not the file.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(500);

    /**
     * Listeners waiting on an in-flight download, keyed by the original url. fetchImage creates
     * the entry before enqueueing the call, and notifySuccess or notifyError removes it after
     * delivery. While the entry exists, later requests for the url join the set instead of
     * starting another call.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadListener>> pendingRequests = new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        new LruCache<byte[], Future<byte[]>>(500);
    }


    public interface LoadListener {

        void onSuccess(String url, Bitmap bitmap);

        void onError(String url, String message);
    }

    public static ImageLoader getSharedInstance() {
        return Singleton.getInstance(ImageLoader.class);
    }

    public void load(final Context context, final String url, int batchSize, final image.loader.ImageLoader.LoadListener listener) {
        // batchSize is currently unused
        fetchImage(context, url, listener);
    }

    public void load(final Context context, final String url, final image.loader.ImageLoader.LoadListener listener) {
        load(context, url, 2, listener);
    }

    /**
     * Schedules a DiskLoadTask only when memoryCache maps the url. Otherwise it calls onError at
     * once on the caller's thread.
     */
    public final void loadFromDisk(final String url, final LoadListener loadListener) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            TaskExecutor.getInstance().executeCached(new DiskLoadTask(this, url, loadListener));
        } else {
            loadListener.onError(url, StringDecoder.decodeString(new byte[]{}, 175));
        }
    }

    /**
     * Saves image in the app's private image dir under a hashed file name and maps the key to the file path.
     *
     * @param fileName is the key for the in memory cache
     * @param data     is the bytes of the file to be saved in the file system
     */
    public final void saveImageToDiskAndMemory(final Context context, final String fileName, byte[] data) {
        File fileDir = context.getDir(StringDecoder.decodeString(new byte[]{}, 48), Context.MODE_PRIVATE);
        checkCacheDir(fileDir);
        try {
            // Hashing the key gives a stable file name, so saving the same key again overwrites
            // the same file.
            String hashedFileName = HashUtil.digestString(fileName);
            File file = new File(fileDir.getAbsolutePath(), hashedFileName);
            Logger.d(StringDecoder2.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 2) + file.getAbsolutePath());
            //Will overwrite if already exist
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            Logger.d(StringDecoder2.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 235) + formatSize(file.length()));
            out.flush();
            out.close();
            // The mapping is recorded only after the bytes are written and the stream is closed.
            // On IOException the mapping stays as it was and the failure is only logged.
            memoryCache.put(fileName, file.getAbsolutePath());

        } catch (IOException e) {
            Logger.d(StringDecoder.decodeString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 231) + e.getMessage());
        }
    }

    /**
     * Creates the cache directory when it is missing. When the directory exists but memoryCache is
     * empty, no entry points at any file in it, so every child file is deleted.
     */
    public final void checkCacheDir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        } else if (memoryCache.size() == 0) {
            File[] childrenFile = file.listFiles();
            if (childrenFile != null && childrenFile.length > 0) {
                for (File children : childrenFile) {
                    children.delete();
                }
            }
        }
    }

    public final void removeFromPendingQueue(String key) {
        pendingRequests.remove(key);
    }

    /**
     * Does nothing unless the url has a pending entry. Each listener gets its own mutable RGB_565
     * copy, which has no alpha channel. Because every listener has its own copy, one listener
     * recycling its bitmap cannot affect another.
     */
    public final void notifySuccess(final String url, Bitmap bitmap) {
        if (pendingRequests.containsKey(url)) {
            ThreadUtils2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> listeners = pendingRequests.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (LoadListener listener : listeners) {
                            try {
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy != null) {
                                    listener.onSuccess(url, copy);
                                } else {
                                    listener.onError(url, StringDecoder.decodeString(new byte[]{}, 194));
                                }
                            } catch (Exception e) {
                                listener.onError(url, StringDecoder.decodeString(new byte[]{}, 1));
                            }
                        }
                        // The source bitmap is recycled once every copy exists, so a caller must
                        // not use the bitmap it passed in after the post runs.
                        listeners.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }
                    // The entry is removed even when the set was empty, so the next fetchImage for
                    // this url starts a fresh download.
                    removeFromPendingQueue(url);
                }
            });
        }
    }

    public final void notifyError(final String url, final String reason) {
        if (pendingRequests.containsKey(url)) {
            ThreadUtils2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> listeners = pendingRequests.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (LoadListener listener : listeners) {
                            listener.onError(url, reason);
                        }
                        listeners.clear();
                    }
                    removeFromPendingQueue(url);
                }
            });
        }
    }

    public void fetchImage(final Context context, final String url, final LoadListener loadListener) {
        // hasCachedFile fully decodes the file as its validity test. A mapping whose file is gone
        // or unreadable therefore counts as a miss, and the image is downloaded again.
        if (hasCachedFile(url)) {
            //We have it in cache, load it from disk
            String message = StringDecoder.decodeString(new byte[]{}, 235) + url;
            Logger.d(StringDecoder.decodeString(new byte[]{}, 167), message);
            loadFromDisk(url, loadListener);
        } else if (pendingRequests.containsKey(url)) {
            //Already pending request
            String message = StringDecoder.decodeString(new byte[]{}, 1) + url;
            Logger.d(StringDecoder.decodeString(new byte[]{}, 18), message);
            CopyOnWriteArraySet<LoadListener> listeners = pendingRequests.get(url);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
            }
            listeners.add(loadListener);
        } else {
            String initialUrl = url;
            try {
                //Format the URL
                int index = initialUrl.lastIndexOf(StringDecoder2.decodeString(new byte[]{}, 26));
                String last = "";
                if (index >= 0) {
                    last = initialUrl.substring(index + 1);
                    String formattedName = isUrl(last) ? URLEncoder.encode(last, StringDecoder2.decodeString(new byte[]{}, 252)) : last;
                    initialUrl = initialUrl.substring(0, index + 1) + formattedName;
                }
                // The request uses the rewritten url, while pendingRequests, memoryCache and every
                // notification keep the original url as key.
                Request request = new Request.Builder()
                        .get()
                        .url(initialUrl)
                        .build();
                Logger.d(StringDecoder.decodeString(new byte[]{}, 99), StringDecoder.decodeString(new byte[]{}, 110) + url);
                Logger.d(StringDecoder2.decodeString(new byte[]{}, 198), StringDecoder2.decodeString(new byte[]{}, 254) + initialUrl);

                // The listener must be registered before enqueue, because notifySuccess and
                // notifyError ignore a url with no pending entry.
                CopyOnWriteArraySet<LoadListener> listeners = new CopyOnWriteArraySet<>();
                listeners.add(loadListener);
                pendingRequests.put(url, listeners);
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        notifyError(url, StringDecoder2.decodeString(new byte[]{}, 225) + e.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, final Response response) {
                        try {
                            // The whole body is held in memory and decoded twice: first for bounds
                            // only, then for pixels.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream im = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(im, null, options);//bitmap null to calculate size only
                            im.close();
                            // Counts 80 KiB units beyond the first. For example, 200,000 bytes
                            // gives 200000 / 81920 = 2, minus 1 = 1. Any body under 81920 bytes
                            // gives -1.
                            int numOfPasses = (bytes.length / MAX_FILE_SIZE) - 1;
                            // Caps the decoded image at 262144 (512 × 512) pixels. For a 2000 ×
                            // 1500 image: 3,000,000 / 262144 ≈ 11.4, its square root ≈ 3.4,
                            // ceiling 4, so inSampleSize is 4.
                            options.inSampleSize = computeSampleSize(options, -1, 262144);
                            if (options.inSampleSize > 1) {
                                // Sampling by n cuts the pixel count by about n², so the byte
                                // length is scaled the same way. For example, 1,000,000 bytes at
                                // size 4 gives 62,500, under 81920, so numOfPasses becomes -1.
                                numOfPasses = ((bytes.length / (options.inSampleSize * options.inSampleSize)) / MAX_FILE_SIZE) - 1;
                            }
                            Logger.d(StringDecoder.decodeString(new byte[]{}, 67), StringDecoder.decodeString(new byte[]{}, 158) + formatSize(bytes.length));
                            if (numOfPasses > 1) {
                                Logger.d(StringDecoder.decodeString(new byte[]{}, 170), StringDecoder2.decodeString(new byte[]{}, 98) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            // Decode-and-recompress runs when the image needs downsampling or the
                            // body is at least 81920 bytes. For example, a 50,000-byte 400 × 300
                            // image gets sample size 1 and numOfPasses -1, so its bytes are saved
                            // as received.
                            if (options.inSampleSize >= 2 || numOfPasses >= 0) {
                                ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                                Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
                                in.close();
                                if (bmp != null) {
                                    Logger.d(StringDecoder2.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 37));
                                    //Recompress it to save space
                                    compressBitmap(context, 90, url, bmp);
                                    if (bmp != null) {
                                        notifySuccess(url, bmp);
                                    }
                                    // Returning skips the generic error below; a null bmp falls
                                    // through to it.
                                    return;
                                }
                            } else {
                                Logger.d(StringDecoder2.decodeString(new byte[]{}, 184), StringDecoder2.decodeString(new byte[]{}, 95));
                                // The bytes are saved unchanged before any decoding, so the cache
                                // entry exists even if every decode below fails.
                                saveImageToDiskAndMemory(context, url, bytes);
                                Logger.d(StringDecoder2.decodeString(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 245) + memoryCache.get(url));
                                File quickFile = new File(memoryCache.get(url));
                                Logger.d(StringDecoder2.decodeString(new byte[]{}, 225), quickFile.exists() + StringDecoder.decodeString(new byte[]{}, 141) + memoryCache.get(url) + StringDecoder.decodeString(new byte[]{}, 27) + quickFile.getTotalSpace());
                                Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                                if (bitmap == null) {
                                    Logger.d(StringDecoder2.decodeString(new byte[]{}, 190), StringDecoder2.decodeString(new byte[]{}, 164));
                                    //try and decompress the image
                                    decodeBytes(bytes);
                                }
                                ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                                bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                } else {
                                    //now try to use glide
                                    Future<Bitmap> future = Glide.with(context)
                                            .asBitmap()
                                            .load(url)
                                            .submit();

                                    try {
                                        bitmap = future.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }

                                    if (bitmap != null) {
                                        notifySuccess(url, bitmap);
                                        return;
                                    }
                                }
                            }
                            notifyError(url, StringDecoder2.decodeString(new byte[]{}, 15));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            notifyError(url, StringDecoder.decodeString(new byte[]{}, 184) + e.getMessage());
                        }
                    }
                });

            } catch (Throwable t) {
                notifyError(url, StringDecoder.decodeString(new byte[]{}, 247) + t.getMessage());
            }
        }
    }

    /**
     * Compiles the pattern on every call and uses find, so a match anywhere in the string counts.
     */
    public boolean isUrl(String url) {
        String regex = StringDecoder.decodeString(new byte[]{}, 147);
        return Pattern.compile(regex).matcher(url).find();
    }

    public final boolean hasCachedFile(String url) {
        return memoryCache.get(url) != null && BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * Opaque bitmaps are re-encoded as JPEG at falling quality. Bitmaps with alpha are encoded as
     * PNG and, if still over MAX_FILE_SIZE, downsampled and re-encoded. The final bytes are saved
     * under key, even when still over budget.
     */
    public final Bitmap compressBitmap(Context context, int quality, String key, Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        Bitmap resultBmp = bitmap;
        try {
            int qualityIndex = quality;
            int differentialQualityFactor = 5;
            out = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.d(StringDecoder2.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 177));
                // The buffer starts empty, so the qualityIndex == 90 test forces the first pass;
                // the caller in fetchImage passes 90. Each later pass lowers quality by 5 while
                // the output exceeds 81920 bytes: 90, 85, 80, down to 10, after which quality is 5
                // and the loop stops.
                while ((out.toByteArray().length > MAX_FILE_SIZE && qualityIndex > 5) || qualityIndex == 90) {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualityIndex, out);
                    qualityIndex -= differentialQualityFactor;
                }
            } else {
                Logger.d(StringDecoder.decodeString(new byte[]{}, 162), StringDecoder.decodeString(new byte[]{}, 173));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                //Compress png
                if (out.toByteArray().length > MAX_FILE_SIZE) {
                    Logger.d(StringDecoder.decodeString(new byte[]{}, 197), StringDecoder2.decodeString(new byte[]{}, 51) + formatSize(out.toByteArray().length));
                    //Seems we need to scale it
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);// bitmap null to calculate size only
                    // Targets 65536 (256 × 256) pixels. A 1024 × 1024 image gives 1048576 / 65536
                    // = 16, square root 4, so it is decoded at 256 × 256 as RGB_565, without
                    // alpha.
                    options.inSampleSize = computeSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    resultBmp = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
                    out.reset();
                    resultBmp.compress(Bitmap.CompressFormat.PNG, quality, out);
                }
            }
            //Instead of caching the bitmap we persist it in the internal storage
            saveImageToDiskAndMemory(context, key, out.toByteArray());
            out.close();
            // Returns the downsampled bitmap when the PNG was rescaled, otherwise the bitmap
            // passed in.
            return resultBmp;
        } catch (IOException e) {
            e.printStackTrace();
            return resultBmp;
        }
    }

    public static Bitmap decodeBytes(byte bytes[]) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

        SoftReference<Bitmap> softRef;
        softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bais, null, options));
        Bitmap bitmap = softRef.get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses binary thresholds of 1024, 1048576 (1024²) and 1073741824 (1024³), dividing by the unit
     * below each one. For example, 1536 bytes passes 1536 / 1024.0 = 1.5 to the formatter. Zero
     * returns a fixed string.
     */
    public static String formatSize(long bytesCount) {
        DecimalFormat dec = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 31));

        if (bytesCount == 0) {
            return StringDecoder2.decodeString(new byte[]{}, 249);
        }

        if (bytesCount < 1024) {
            return dec.format((double) bytesCount) + StringDecoder2.decodeString(new byte[]{}, 23);
        } else if (bytesCount < 1048576) {
            return dec.format(bytesCount / 1024.0) + StringDecoder.decodeString(new byte[]{}, 58);
        } else if (bytesCount < 1073741824) {
            return dec.format(bytesCount / 1048576.0) + StringDecoder.decodeString(new byte[]{}, 147);
        }
        return dec.format(bytesCount / 1073741824.0) + StringDecoder2.decodeString(new byte[]{}, 198);
    }

    // Rounds the initial sample size up to a power of two, or to a multiple of 8 above 8
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        // Sizes of 8 or less become the next power of two, so 3 gives 4 and 5 gives 8. Larger
        // sizes round up to a multiple of 8, so 11 gives (11 + 7) / 8 × 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }

        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 disables either limit. lowerBound is the smallest factor that keeps w × h /
     * factor² within maxNumOfPixels. upperBound keeps both sides at least minSideLength, or is 128
     * when that limit is off. For example, 4000 × 3000 with 262144 gives ceil(sqrt(45.8)) = 7,
     * which computeSampleSize rounds to 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the ranges do not overlap, lowerBound is returned, so the pixel budget wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Every call in this class passes only the pixel limit, so it gets lowerBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
