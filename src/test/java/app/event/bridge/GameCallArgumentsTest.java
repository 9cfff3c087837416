/*
 * Checks that DorveBexActivity forwards the game's arguments to AdManager unchanged and in the
 * same order. setUp replaces the AdManager singleton with a subclass that records the arguments of
 * openYsAd and upLoadFile into received. tearDown puts the saved instance back before destroying
 * the activity.
 */
package app.event.bridge;

import android.os.Looper;

import com.dorvebex.DorveBexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// DorveBexActivity hands the game's arguments to AdManager in the order AdManager takes them.
@RunWith(RobolectricTestRunner.class)
public class GameCallArgumentsTest {
    private ActivityController<DorveBexActivity> controller;
    private DorveBexActivity activity;
    private AdManager original;
    private Object[] received;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        activity = controller.get();
        original = AdManager.getInstance();
        // Assigning the static instance makes the activity's calls land in this recording subclass
        // instead of the real AdManager.
        AdManager.instance = new AdManager() {
            @Override
            public void openYsAd(String pos, int x, int y, int h, int width) {
                received = new Object[]{pos, x, y, h, width};
            }

            @Override
            public void upLoadFile(String loadPath, String fileName) {
                received = new Object[]{loadPath, fileName};
            }
        };
    }

    @After
    public void stop() {
        // Restoring the saved instance keeps the recording subclass out of later tests.
        AdManager.instance = original;
        controller.pause().stop().destroy();
    }

    @Test
    public void openYsAdKeepsY() {
        activity.openYsAd("pos", 1, 2, 3, 4);
        // Draining the main looper lets any work the activity posted there run before received is
        // read. The upLoadFile test reads received at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pos", 1, 2, 3, 4), Arrays.asList(received));
    }

    @Test
    public void upLoadFileKeepsTheOrder() {
        activity.upLoadFile("/sdcard/log", "log.txt");
        assertEquals(Arrays.asList("/sdcard/log", "log.txt"), Arrays.asList(received));
    }
}
