/*
 * Loads one url's image from disk. It looks up the file path that ImageLoader's memoryCache holds
 * for the url, decodes that file with BitmapFactory, and posts listener.onSuccess through
 * ThreadUtils2. Failures call listener.onError directly on the thread running doWork, not posted.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.task.Task;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class DiskLoadTask extends Task {

    /**
     * Shared loader whose memoryCache supplies the url-to-path mapping; this task only reads it.
     */
    private final ImageLoader imageLoader;

    private final String url;

    private final ImageLoader.LoadListener listener;

    public DiskLoadTask(final ImageLoader imageLoader, final String url, final ImageLoader.LoadListener loadListener) {
        super();
        this.imageLoader = imageLoader;
        this.url = url;
        this.listener = loadListener;
    }

    @Override
    public void doWork() {
        //Check if file exists
        File file = new File(imageLoader.memoryCache.get(url));
        // The path comes from memoryCache, where saveImageToDiskAndMemory stores the absolute path
        // of the hashed file written for this url.
        if (file.exists()) {
            Bitmap bitmap;
            try {
                Logger.d(StringDecoder2.decodeString(new byte[]{}, 110), StringDecoder2.decodeString(new byte[]{}, 229) + imageLoader.memoryCache.get(url));
                bitmap = BitmapFactory.decodeFile(imageLoader.memoryCache.get(url));
                Logger.d(StringDecoder.decodeString(new byte[]{}, 119), StringDecoder2.decodeString(new byte[]{}, 93) + (bitmap == null));
                Logger.d(StringDecoder.decodeString(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 8) + bitmap.getByteCount() + StringDecoder2.decodeString(new byte[]{}, 175) + ImageLoader.formatSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    final Bitmap finalBmp = bitmap;
                    // Success is posted through ThreadUtils2. Any Throwable the listener throws is
                    // caught and printed, so it cannot escape run.
                    ThreadUtils2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onSuccess(url, finalBmp);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                // Any decode or logging failure ends here and is reported without posting.
                listener.onError(url, StringDecoder2.decodeString(new byte[]{}, 42));
                e.printStackTrace();
            }
        } else {
            listener.onError(url, StringDecoder2.decodeString(new byte[]{}, 136));
        }

    }


}
