/*
 * Builds AuthDialogActivity through its full setup and checks the window it ends up with. It must
 * be full screen, with the navigation bar hidden, and the requested orientation must stay
 * unspecified.
 */
package app.boot;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.ads.auth.AuthDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The display settings as the app's screens use them (no config asset ships, so the defaults apply).
@RunWith(RobolectricTestRunner.class)
public class SplashPromoManagerTest {

    @Test
    public void aScreenOpensFullScreenInTheDefaultOrientation() {
        AuthDialogActivity activity = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        // Each flag is tested as a bit mask, so other flags that are set do not affect the result.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // An unspecified orientation shows that no orientation was forced on the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
