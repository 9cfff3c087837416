/*
 * Saves a 7 by 5 PNG through the shared ImageLoader under a URL, then fetches the same URL and
 * checks the width of the bitmap it returns. The fetch answers on the main thread, so the test
 * polls and drains the main looper until the listener has run.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// An image the loader saved to its private folder is loaded again from that file (disk task, main-thread answer).
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aSavedImageIsLoadedFromItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
        ImageLoader loader = ImageLoader.getSharedInstance();
        // Stores the PNG bytes under this URL, which is the key the fetch below uses.
        loader.saveImageToDiskAndMemory(context, "http://127.0.0.1/a.png", png.toByteArray());

        final Bitmap[] loaded = new Bitmap[1];
        loader.fetchImage(context, "http://127.0.0.1/a.png", new ImageLoader.LoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onError(String url, String reason) {
            }
        });
        // Polls at most 50 times at 20 ms each, about one second, and stops early once the bitmap
        // arrives. Each idle lets a result posted to the main thread reach the listener.
        for (int i = 0; i < 50 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A width of 7 shows that the decoded image is the saved one. If nothing loaded, loaded[0]
        // is null and the test fails here.
        assertEquals(7, loaded[0].getWidth());
    }
}
