/*
 * Checks NotificationHelper's download-notification lifecycle against Robolectric's
 * NotificationManager, then MessageDispatcher's delivery to listeners. setUp clears the helper
 * singleton, and tests that expect posted notifications assign the system manager to
 * notificationManager before calling show. A notification's id is hashId(url), and notificationIds
 * maps each URL to that id as a string. show, complete and cancel must therefore keep the map and
 * the manager in step.
 */
package app.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.notify.builder.NotificationHelper;
import app.notify.bus.MessageDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * The URL serves as the key: hashId derives the notification id from it, and notificationIds
     * is keyed by it.
     */
    private static final String URL = "https://example.com/game.apk";

    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without this reset, the manager assigned in one test would stay on the shared instance
        // for later tests.
        NotificationHelper.instance = null;
    }

    /** The service name is hidden (""), so there is no manager and the first notification dies. */
    @Test
    public void hiddenServiceNameStopsTheDownloadNotification() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        assertNull(helper.notificationManager);
        try {
            helper.show("game.apk", "downloading", URL, 0, 1);
            fail("no NPE");
        } catch (NullPointerException e) {
            // The NPE must come from buildNotification, the top frame. Nothing may be posted to
            // the manager.
            assertEquals("buildNotification", e.getStackTrace()[0].getMethodName());
        }
        assertEquals(0, shadowOf(manager).size());
    }

    /** With the manager the hidden name stands for: posted, updated, and a click on it ends in NotificationReceiver. */
    @Test
    public void downloadNotificationIsPostedAndItsClickRemovesIt() throws Exception {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.notificationManager = manager;
        // This URL differs from URL, so hashId gives it a separate id and this notification does
        // not replace the game.apk one.
        helper.show("other.apk", "downloading", URL + "?other", 0, 2); // custom-style: its layout must not take the progress
        helper.show("game.apk", "downloading", URL, 0, 1);
        int id = helper.hashId(URL);
        assertEquals("downloading", shadowOf(manager).getNotification(id).extras.getString(Notification.EXTRA_TEXT));
        // The map stores the id as a decimal string under the URL key.
        assertEquals(String.valueOf(id), helper.notificationIds.get(URL));

        helper.updateProgress(40, URL);
        // Reading 40 back from the same notification shows updateProgress finds it by URL.
        assertEquals(40, shadowOf(shadowOf(manager).getNotification(id)).getProgress());

        helper.complete(new File(app.getCacheDir(), "game.apk"), URL);
        // Sending the content intent after complete simulates a tap. Idling the main looper lets
        // the broadcast run and remove the notification.
        shadowOf(manager).getNotification(id).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(id));
        assertFalse(helper.notificationIds.containsKey(URL)); // :161 removed the id value, not the url key
    }

    /** :152 removed String.valueOf(id), which is never a key of the url -> id map. */
    @Test
    public void cancelByIdForgetsTheUrl() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.notificationManager = manager;
        helper.show("game.apk", "downloading", URL, 0, 1);
        helper.cancel(helper.hashId(URL));
        assertNull(shadowOf(manager).getNotification(helper.hashId(URL)));
        // Cancelling by id must also drop the URL entry, which leaves the map empty because only
        // one notification was shown.
        assertTrue(helper.notificationIds.isEmpty());
    }

    /** MessageDispatcher:23 never created its listener list, so a plain Message was an NPE at :45. */
    @Test
    public void plainMessageReachesTheListeners() {
        final List<Integer> got = new ArrayList<>();
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        // The first message is sent before any listener exists, so it must be handled without
        // error and reach no one.
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        MessageDispatcher.MessageListener listener = new MessageDispatcher.MessageListener() {
            @Override
            public void onMessage(Message msg) {
                got.add(msg.what);
            }
        };
        dispatcher.listeners.add(listener);
        dispatcher.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener stops the singleton dispatcher from calling into this test's list
        // later.
        dispatcher.listeners.remove(listener);
        // Exactly one delivery, with what equal to 2, shows the first message was not held back
        // for later listeners.
        assertEquals(1, got.size());
        assertEquals(2, (int) got.get(0));
    }
}
