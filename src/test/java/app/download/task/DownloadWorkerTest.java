/*
 * Exercises the download worker against a local JDK HttpServer that serves a fixed 100,000-byte
 * body at /game.bin. Each download test builds a DownloadWorker through WorkManager's
 * TestWorkerBuilder and calls its download step directly, always with task id 42. It then checks
 * the returned Result, the bytes on disk, the events recorded by the callback registered for id
 * 42, and the notification filed under the helper's hash of the URL. setUp resets the
 * NotificationHelper singleton, so a manager assigned in one test is not reused by the next. The
 * last test checks ThreadHelper's delayed posting on its own worker thread.
 */
package app.download.task;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.thread.ThreadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.Executors;

import app.notify.builder.NotificationHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's own join cannot run: with every hidden string "" DownloadManager2.enqueue:110 takes
 * url.substring(url.lastIndexOf("") + 1) and throws, and all nine Data keys are "" anyway (one slot). So the worker is
 * built with TestWorkerBuilder and its download step is given the values enqueue would have put in Data.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    /**
     * Filled with the byte 7 in setUp. The server sends its length as the response length, so the
     * written file must match it byte for byte.
     */
    private static final byte[] BODY = new byte[100_000];

    private Application app;
    private HttpServer server;
    private String url;
    /**
     * Collects every event the download manager passes to the callback for task 42, in arrival
     * order. The tests read the first and last entries.
     */
    private final List<DownloadEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Arrays.fill(BODY, (byte) 7);
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.bin", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.bin";
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build a fresh helper, so a notificationManager
        // set by an earlier test does not carry over.
        NotificationHelper.instance = null;
        // The callback is registered under id 42, the same task id the tests pass to download, so
        // their events land in this list.
        DownloadManager2.getInstance(app).registerCallback(42L, events::add);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadWorker worker() {
        // Each call makes a new worker with its own single-thread background executor, so stopping
        // one worker cannot affect another test.
        return TestWorkerBuilder.from(app, DownloadWorker.class, Executors.newSingleThreadExecutor()).build();
    }

    @Test
    public void downloadsTheFileAndTellsTheCallback() throws Exception {
        try {
            // The normal submit path is expected to throw before any worker runs. This is why the
            // rest of the test drives the worker by hand.
            DownloadManager2.getInstance(app).submit(new DownloadManager2.DownloadTask(url));
            fail("enqueue no longer throws on the hidden title strings");
        } catch (StringIndexOutOfBoundsException expected) {
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.getInstance(app).notificationManager = manager; // the hidden service name gives none
        File file = new File(app.getCacheDir(), "game.bin");

        // The last argument is null here, in the slot where the mismatch test passes a 40-digit
        // hex digest.
        ListenableWorker.Result result = worker().download(url, file, 42L, true, 1, true, null);

        assertEquals(ListenableWorker.Result.success(), result);
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The final event must be the success for task 42 and the first must be a progress event,
        // so progress is reported before completion.
        DownloadEvent last = events.get(events.size() - 1);
        assertEquals(42L, last.getTaskId());
        assertEquals(DownloadEvent.STATUS_SUCCESS, last.getStatus());
        assertEquals(DownloadEvent.STATUS_PROGRESS, events.get(0).getStatus());
        // The notification is looked up under hashId(url), the id the helper derives from the
        // download's URL.
        assertNotNull(shadowOf(manager).getNotification(NotificationHelper.getInstance(app).hashId(url)));
    }

    @Test
    public void sha1MismatchFailsAndDropsTheFile() {
        File file = new File(app.getCacheDir(), "bad.bin");

        ListenableWorker.Result result = worker().download(url, file, 42L, false, 0, false,
                "0000000000000000000000000000000000000000");

        assertEquals(ListenableWorker.Result.failure(), result);
        // The target file must not exist after the failed check, so a mismatch leaves nothing on
        // disk.
        assertFalse(file.exists());
        DownloadEvent last = events.get(events.size() - 1);
        assertEquals(DownloadEvent.STATUS_FAILED, last.getStatus());
    }

    // A download whose work is cancelled ends as failed: its notification goes and the callback hears the end.
    @Test
    public void aCancelledDownloadEndsAsFailed() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.getInstance(app).notificationManager = manager;
        DownloadWorker worker = worker();
        // stop(0) is called before download, so the worker is already stopped when the transfer is
        // asked for.
        worker.stop(0);

        ListenableWorker.Result result = worker.download(url, new File(app.getCacheDir(), "stopped.bin"), 42L, false, 1, true, null);

        assertEquals(ListenableWorker.Result.failure(), result);
        assertEquals(DownloadEvent.STATUS_FAILED, events.get(events.size() - 1).getStatus());
        // No notification may remain under the URL's id once the stopped download has failed.
        assertNull(shadowOf(manager).getNotification(NotificationHelper.getInstance(app).hashId(url)));
    }

    // The download library's worker thread: a task that it posts to itself with a delay waits for that delay.
    @Test
    public void aDelayedPostFromTheWorkerThreadWaitsItsDelay() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        final CountDownLatch posted = new CountDownLatch(1);
        // The outer task runs on the library's worker thread. From there it posts an inner task
        // with a 60000 ms delay and priority 5.
        ThreadHelper.post(() -> {
            ThreadHelper.postDelayedWithPriority(() -> ran.set(true), 60000, 5);
            posted.countDown();
        });
        // The latch proves the outer task ran within 5 s. The inner task must not have run yet,
        // because its 60 s delay is far longer than that wait.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
    }
}
