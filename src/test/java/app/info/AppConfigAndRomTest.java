/*
 * Three separate Robolectric checks on app helpers. The first measures the restart dialog that
 * follows confirming the update dialog on an xxhdpi screen. The second checks the settings of the
 * HTTP client LogUploader holds, and the third checks that RomDetector.isCurrentRom returns false
 * in the test environment.
 */
package app.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.Proxy;

import app.config.AppDialogs;
import app.config.LogUploader;
import app.device.rom.RomDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppConfigAndRomTest {

    /** AppDialogs:63 passed a pixel height to dpToPx: at density 3 the restart dialog took 3/4 of the screen. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void updateLeadsToARestartDialogAQuarterOfTheScreenHigh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clicking the update dialog's positive button leads to the restart dialog, which only
        // appears after the main looper is drained.
        AppDialogs.showUpdateDialog(activity);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        // assertNotSame confirms a second dialog appeared, rather than the update dialog being
        // read twice.
        assertNotSame(update, restart);
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        // At xxhdpi the density is 3, and the window height must still be a quarter of the
        // screen's pixel height. For example, a screen 1920 px high would give 480.
        assertEquals(screen / 4, restart.getWindow().getAttributes().height);
    }

    /** LogUploader:69 built the configured client (10 s timeouts, no proxy) and dropped it. */
    @Test
    public void logUploaderUsesItsConfiguredClient() {
        LogUploader uploader = LogUploader.getInstance();
        // The client held in the field must bypass any proxy and time out reads after 10 000 ms.
        assertEquals(Proxy.NO_PROXY, uploader.client.proxy());
        assertEquals(10_000, uploader.client.readTimeoutMillis());
    }

    /** RomDetector:43 read brandKeysB[0] of an empty array: isCurrentRom always threw. */
    @Test
    public void isCurrentRomAnswers() {
        // In the test environment the call must return false rather than throw.
        assertFalse(RomDetector.isCurrentRom());
    }
}
