/*
 * Downloads a URL into a cache file. parseResponse builds the target path from the URL and the
 * given file name, creates any missing parent directories, copies the response stream into the
 * file and returns that file. If the copy fails, it deletes the partly written file and throws a
 * RequestException with code 40216.
 */
package com.vivo.mobilead.network;

import android.content.Context;

import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.CacheFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** GET of a file into the cache path CacheFileUtils builds for it. */
public class CacheDownloadRequest extends BaseRequest<File> {

    private final Context context;
    private final String file;

    public CacheDownloadRequest(Context context, String url, String file, RequestConfig config) {
        super(1, url, config);
        this.context = context;
        this.file = file;
    }

    @Override
    public File parseResponse(NetworkResponse response) throws RequestException {
        File target = new File(CacheFileUtils.buildCacheFilePath(context, getUrl(), file));
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; if the directories cannot be made, opening the
        // stream throws and the IOException path runs.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            AdUtil.copyStream(response.inputStream, out);
            return target;
        } catch (IOException e) {
            target.delete();
            throw new RequestException(40216, e.getMessage());
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
