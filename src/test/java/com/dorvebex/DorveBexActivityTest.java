/*
 * Starts DorveBexActivity under Robolectric for each test, with System.out redirected into a
 * buffer, and checks what its game-facing methods do. Messages to the game are printed under a
 * fixed prefix: unityMessages keeps only those lines and unityMessageCount counts them. Other
 * tests inspect started intents, dialogs, toasts and permission requests through Robolectric
 * shadows. tearDown restores stdout, clears the login manager singleton and destroys the activity
 * unless it is already destroyed.
 */
package com.dorvebex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.ads.auth.AuthDialogActivity;
import com.braratra.WebViewActivity;
import com.gdjxhs.toubnk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import app.event.bridge.AdManager;
import app.event.bridge.CdKeyDialog;
import app.event.bridge.EventArgs;
import app.jaldedor.login.JaldeDorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// The game host as the game drives it: DorveBexActivity started under Robolectric (the manifest's Application first),
// its game methods called, and what reaches the game (the UnityPlayer stand-in prints each message) or the screen checked.
@RunWith(RobolectricTestRunner.class)
public class DorveBexActivityTest {
    private ActivityController<DorveBexActivity> controller;
    private DorveBexActivity activity;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Holds the real System.out so tearDown can put it back. Otherwise later tests would print
     * into this test's buffer.
     */
    private PrintStream stdout;

    @Before
    public void start() {
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        System.setOut(stdout);
        JaldeDorManager.instance = null; // the login test's answer stays out of other tests
        // Skipping destroy for an already destroyed activity keeps the controller from driving it
        // through its lifecycle a second time.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private String unityMessages() {
        StringBuilder sb = new StringBuilder();
        // Only lines that start with the prefix are kept, each with its newline, so the result is
        // empty when the game received nothing.
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("[UnitySendMessage]")) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    private int unityMessageCount() {
        // The empty case is checked first because splitting "" yields one piece, which would count
        // a message that never came.
        return unityMessages().isEmpty() ? 0 : unityMessages().split("\n").length;
    }

    @Test
    public void appInfoAndConfig() {
        assertEquals("com.jh.mhyymj.vivo", activity.getPkgName());
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(), activity.getAppName());
        assertEquals(2, activity.getNetState());
        // getConfigValue must return whatever toubnk.getConfigString gives for the same key.
        assertEquals(toubnk.getConfigString("k"), activity.getConfigValue("k"));
        assertEquals("{}", activity.getLaunchOption());
    }

    @Test
    public void keysFollowTheGameAndComeBackAfterResume() {
        activity.setKeyEnable(false);
        // With keys disabled, onKeyDown must report the back key as not handled.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Right after a pause and resume, keys stay disabled. They return only once 600 ms of
        // main-looper time has passed, so re-enabling is a delayed post.
        controller.pause().resume();
        assertFalse(activity.getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.getKeyEnable());
    }

    @Test
    public void applicationExitRunsTheExitCallback() {
        activity.applicationExit();
        // The exit callback shows up as a printed destroy line, and the activity must be
        // finishing.
        assertTrue(out.toString().contains("[UnityPlayer] destroy"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAnswerReachesTheGame() {
        activity.login(0);
        // The listener installed by login(0) is called directly with an open id, a token and a
        // name. Exactly one game message must follow.
        JaldeDorManager.getInstance().loginListener.onLogin("open-1", "token", "name");
        assertEquals(1, unityMessageCount());
    }

    @Test
    public void eventArgsReachTheGame() {
        EventBus.getDefault().post(new EventArgs(4, "value", 7));
        // An EventArgs posted on the default EventBus must reach the game as one message that
        // joins the value and the number with "#".
        assertEquals("[UnitySendMessage] .(value#7)\n", unityMessages());
    }

    @Test
    public void permissionsAreAskedWithTheGameRequestCode() {
        assertFalse(activity.grantedPermission(Manifest.permission.CAMERA));
        activity.requestPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 1 and name the requested permission first.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Granting through the shadow application turns grantedPermission true, so the check reads
        // the current permission state.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.grantedPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void toastAndTipDialog() {
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.showTipDialog("title", "message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("message", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void webPageOpensInTheAppsWebActivity() {
        activity.openUrl("https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The page must open in the app's own WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void noNoticeWithoutTheServersAnswer() {
        activity.getLoginNoticeConfig();
        // No dialog may appear, since nothing has answered the notice request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDialogShowsWhenForced() {
        AdManager.getInstance().setForceUpdate(true);
        // Setting forceUpdate shows the update dialog at once, without idling the looper.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // CdKeyDialog.initViews asks for the inflater under a hidden (empty) service name, gets null
    @Test
    public void cdKeyDialogStopsAtTheHiddenInflaterName() {
        try {
            activity.showCdKeyDialog("");
            fail();
        } catch (NullPointerException e) {
            assertEquals("initViews", e.getStackTrace()[0].getMethodName());
            // The dialog already exists when initViews throws, which is why the latest dialog is a
            // CdKeyDialog despite the NPE.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CdKeyDialog);
        }
    }

    @Test
    public void updateDialogStaysHiddenAfterHideUpdateWin() {
        activity.hideUpdateWin();
        AdManager.getInstance().setForceUpdate(true);
        // After hideUpdateWin, setForceUpdate must not show the update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationSettingsOpen() {
        assertTrue(activity.openNotificationSettings());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The intent carries this app's package, so the settings page opens for this app.
        assertEquals("com.jh.mhyymj.vivo", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void cutoutAndSafeArea() throws Exception {
        assertFalse(activity.checkHasCutout());
        // With no cutout reported, the safe-area string must still be in a form
        // Rect.unflattenFromString can parse.
        assertNotNull(Rect.unflattenFromString(activity.getScreenSafeRect()));
    }

    @Test
    public void realName() {
        assertTrue(activity.identityCardVerification("11010519491231002X"));
        // The two ids differ only in their last character, so the check reads that character.
        assertFalse(activity.identityCardVerification("110105194912310021"));
        // authState is 0 before any authentication, and openAuth must start AuthDialogActivity.
        assertEquals(0, activity.authState());
        activity.openAuth();
        assertEquals(AuthDialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventArgs28ReachesTheGameOnce() {
        EventBus.getDefault().post(new EventArgs(28, "5"));
        // Exactly one message must arrive, so the event is not passed to the game twice.
        assertEquals(1, unityMessageCount());
    }

    @Test
    public void overlayIsAddedOnceAcrossResumes() {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Two pause and resume cycles must leave the content view's child count unchanged, so the
        // overlay is not added again on each resume.
        int children = content.getChildCount();
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(children, content.getChildCount());
    }
}
