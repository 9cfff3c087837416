/*
 * Manages files stored under the app cache directory. downloadToCache fetches a url on a
 * background thread through HttpRequestTask unless isCached already finds the file, and
 * readCachedContent reads a cached file back as text. Paths come from buildCacheFilePath, which
 * joins the cache directory, a decoded sub-directory segment, the given file name and a hex digest
 * of the uri, so one uri and name always map to one path. When that path holds no regular file,
 * reads fall back to the first entry of the directory that findFirstCachedFile scans.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import com.vivo.mobilead.network.CacheDownloadRequest;
import com.vivo.mobilead.network.HttpRequestTask;
import com.vivo.mobilead.network.RequestConfig;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.util.thread.ThreadUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Helpers to manage files kept in the app's cache directory.
 */
public class CacheFileUtils {

    /**
     * Downloads the given url into the cache in the background, unless it is already cached.
     */
    public static void downloadToCache(final Context context, final String url, final String file, final RequestConfig requestConfig) {
        // A null context, an empty url or file, or an existing file at the computed path all end
        // the call with no task scheduled.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(file) || isCached(context, url, file)) {
            return;
        }

        // The download runs in a Callable on ThreadUtils' cached executor, so this method returns
        // before the file exists and the caller never learns the outcome.
        ThreadUtils.submitCached(new Callable() {
            @Override
            public Object call() {
                try {
                    CacheDownloadRequest request = new CacheDownloadRequest(context, url, file, requestConfig);
                    HttpRequestTask task = new HttpRequestTask(request);
                    // A RequestException from execute is caught, and the callable returns null
                    // either way.
                    task.execute();
                } catch (RequestException e) {
                }

                return null;
            }
        });
    }

    /**
     * Builds the cache file path from the cache directory, a sub-directory,
     * the file name and a hash of the uri.
     * Returns an empty string if any input is missing.
     */
    public static String buildCacheFilePath(Context context, String uri, String file) {
        if (context == null || TextUtils.isEmpty(uri) || TextUtils.isEmpty(file)) {
            return "";
        } else {
            StringBuffer builder = new StringBuffer();
            // Segments are appended in a fixed order: cache dir, separator, a decoded segment,
            // separator, file, a decoded segment, the uri digest, a decoded segment; changing any
            // part moves every cached file to a path that isCached will no longer find.
            builder.append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                    .append(StringDecoder2.decodeString(new byte[]{}
                            , 41))
                    .append(File.separator).append(file)
                    .append(StringDecoder.decodeString(new byte[]{}
                            , 247))
                    .append(IdGenerator.digestHexOfString(uri))
                    .append(StringDecoder.decodeString(new byte[]{}
                            , 211));

            return builder.toString();
        }
    }

    /**
     * Prefers the exact path from buildCacheFilePath; if no regular file is there, returns the
     * first entry of findFirstCachedFile's directory, which does not depend on uri, when that
     * entry is a regular file, else an empty string.
     */
    private static String resolveCachedFile(Context context, String uri, String file) {
        String path = buildCacheFilePath(context, uri, file);
        if (!TextUtils.isEmpty(path)) {
            File pathFile = new File(path);
            if (pathFile.exists() && pathFile.isFile()) {
                return path;
            } else {
                String adFile = findFirstCachedFile(context);
                if (!TextUtils.isEmpty(adFile)) {
                    File f = new File(adFile);
                    if (f.exists() && f.isFile()) {
                        return adFile;
                    }
                }
            }
        }

        return "";
    }

    public static boolean isCached(Context context, String uri, String file) {
        String path = buildCacheFilePath(context, uri, file);
        if (!TextUtils.isEmpty(path)) {
            // Only existence is tested, so a directory at this path also counts as cached, while
            // resolveCachedFile needs a regular file.
            return new File(path).exists();
        } else {
            return false;
        }
    }

    /**
     * context must be non-null, since getCacheDir is called before any check; the result is
     * element 0 of listFiles, whose order File does not define, or an empty string when the
     * directory is missing or empty.
     */
    public static String findFirstCachedFile(Context context) {
        StringBuffer builder = new StringBuffer();
        builder.append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                .append(StringDecoder.decodeString(new byte[]{}
                        , 212))
                .append(File.separator);

        File file = new File(builder.toString());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                File f = files[0];
                return f.getAbsolutePath();
            }
        }

        return "";
    }

    public static boolean createCacheDir(Context context) {
        boolean flag;
        StringBuffer builder = new StringBuffer();
        builder.append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                .append(StringDecoder.decodeString(new byte[]{}
                        , 127))
                .append(File.separator);
        File file = new File(builder.toString());
        // mkdir creates only the last path level, so the result is true only when this call made
        // the directory, and an existing directory gives false.
        if (!file.exists()) {
            flag = file.mkdir();
        } else {
            flag = false;
        }

        return flag;
    }

    public static String readCachedContent(Context context, String uri, String file) {
        String path = resolveCachedFile(context, uri, file);
        if (!TextUtils.isEmpty(path)) {
            try {
                // A missing file and an IOException while reading both give an empty string, so
                // callers cannot tell empty content from no content.
                return IoUtils.readFileToString(new File(path));
            } catch (IOException io) {
            }
        }

        return "";
    }
}
