package com.vivo.mobilead;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.os.Looper;

import androidx.palette.graphics.Palette;

import com.jakewharton.disklrucache.DiskLruCache;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.callback.JumpCallback;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cachemanager.AdCacheManager;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.network.AdLoadListener;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdSelector;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AppJumpUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.InitParams;
import com.vivo.mobilead.util.VivoAdManager;
import com.vivo.mobilead.util.cache.CacheManager;
import com.vivo.mobilead.util.color.ColorQuantizer;
import com.vivo.mobilead.util.manifest.CheckManifestUtils;
import com.vivo.mobilead.util.cache.callback.CacheCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK core's jobs as VivoAdInitializer will start them. Every hidden string is "" here: ad, report and CDN
 * addresses are empty and every JSON key of the ad response is "".
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest {

    /** The SDK state the request and report paths read (VivoAdManager.init sets it; only its own test runs it). */
    private static void sdkState() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", 0, true);
    }

    /** Runs main-thread posts until the condition holds (work goes through the SDK's pools). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static HttpServer serve(byte[] body, AtomicInteger hits) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void initRunsTheWholeGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager() reads the first volume
        Field started = VivoAdManager.class.getDeclaredField("initParams"); // the SDK starts once per process: the
        started.setAccessible(true);                                      // ad channel's tests may have started it
        started.set(VivoAdManager.getInstance(), null);
        VivoAdManager.getInstance().init(app, new InitParams.Builder().setMediaId("media-1").build());
        assertNotNull(VivoAdManager.getInstance().getInitParams());
        assertEquals("media-1", AdManager2.getInstance().getAppId());
        assertSame(app, AdManager2.getInstance().getContext());
        assertNotNull(AdCacheManager.getCache());
        assertEquals(app.getPackageName(), DeviceUtils.getPackageName());
        assertNotNull(VivoAntiFraud.getServerIdCallback());
        boolean receiver = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            receiver |= r instanceof NetworkChangeReceiver;
        }
        assertTrue(receiver);
        // activity tracking: a resumed activity puts the app in the foreground
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ForegroundManager.getInstance().isForeground());
    }

    @Test
    public void anAdListResponseGivesTheServersErrorOrNoList() throws Exception {
        AdListParser parser = new AdListParser(5, 1);
        try {
            parser.parse(new JSONObject().put("", 40));
            fail();
        } catch (RequestException e) {
            assertEquals(40, e.getCode());
        }
        try {
            parser.parse(new JSONObject().put("", 1));
            fail();
        } catch (RequestException e) {
            assertEquals(402121, e.getCode());
        }
    }

    @Test
    public void sourcesAreSelectedByWeight() throws Exception {
        AdManager.getInstance().parseAdData(new JSONObject("{type:1, entries:[{id:3,name:'a'},{id:4,name:'b'}],"
                + "slots:{s:[{id:3,weight:1,ratio:1},{id:4,weight:0,ratio:1}], z:[{id:4,weight:0,ratio:1}]}}"));
        for (int i = 0; i < 20; i++) {
            HashMap<Integer, AdModel> picked = AdSelector.selectAds("s");
            assertEquals(1, picked.size());
            assertTrue(picked.containsKey(3));
        }
        // no source wins by weight: the first one of the slot stands in
        assertTrue(AdSelector.selectAds("z").containsKey(4));
        assertFalse(AdSelector.isAdAvailable("z"));
    }

    @Test
    public void aCachedMaterialIsReadBackByTheLoader() throws Exception {
        com.vivo.mobilead.cache.CacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        byte[] body = "material".getBytes();
        String url = "http://127.0.0.1:1/m.png";
        // what HttpRequest does with a downloaded material
        assertTrue(com.vivo.mobilead.cache.CacheManager.getInstance().putMainStream(url, new ByteArrayInputStream(body)));
        AtomicReference<File> file = new AtomicReference<>();
        CacheManager.getInstance().loadWithCallback(url, new CacheCallback() {
            @Override
            public void onDataLoaded(String u, byte[] data, File f) {
                file.set(f);
            }
        });
        await(() -> file.get() != null);
        assertArrayEquals(body, Files.readAllBytes(file.get().toPath()));
        // the entry is committed with all its bytes written, so the cache records its whole size
        DiskLruCache cache = DiskLruCache.open(Files.createTempDirectory("cache").toFile(), 1, 1, 1 << 20);
        assertTrue(com.vivo.mobilead.cache.CacheManager.getInstance().writeEntry(cache, url, new ByteArrayInputStream(body)));
        assertEquals(body.length, cache.get(com.vivo.mobilead.cache.CacheManager.getInstance().hashKey(url)).getLength(0));
    }

    // An ad whose image list is empty and that has no native link: the image falls back to the download config's,
    // and a jump tells its callback that it failed.
    @Test
    public void anAdWithoutImagesOrLinkFallsBack() throws Exception {
        AdDisplayUtils.getImageUrl(new AdInfo(new JSONObject("{\"\":{\"\":[]}}")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger failure = new AtomicInteger();
        AppJumpUtils.jumpIntent(activity, new AdInfo(new JSONObject()), null, new JumpCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
                failure.set(code);
            }
        }, 0);
        assertEquals(6, failure.get());
    }

    // Median cut: a dark pair and a red that holds most pixels split into two boxes; none is left empty.
    @Test
    public void paletteSplitsBeforeTheLastColor() {
        int[] pixels = {0xFF000000, 0xFF080000, 0xFFF80000, 0xFFF80000, 0xFFF80000, 0xFFF80000, 0xFFF80000, 0xFFF80000, 0xFFF80000, 0xFFF80000};
        List<Palette.Swatch> swatches = new ColorQuantizer(pixels, 2, null).getSwatches();
        assertEquals(2, swatches.size());
        for (Palette.Swatch swatch : swatches) {
            assertTrue(swatch.getPopulation() > 0);
        }
    }

    // The manifest check takes an activity or a service; an undeclared name still fails.
    @Test
    public void aDeclaredServicePassesTheManifestCheck() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, "app.Worker"));
        assertTrue(CheckManifestUtils.ensureActivityDeclared(app, "app.Worker"));
        try {
            CheckManifestUtils.ensureActivityDeclared(app, "app.Missing");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void anUnsentReportWaitsForItsRetry() throws Exception {
        sdkState();
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = serve(new byte[0], hits);
        try {
            AdRequestInfo info = new AdRequestInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/r", "q1");
            ReportManager.getInstance().report(info);
            // the network check asks a hidden system service name: "no network", so the report is kept
            await(() -> info.getRetryCount() == 1);
            ReportManager.getInstance().flush();
            await(() -> info.getRetryCount() == 2);
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }

    /** A timed material preload without ad info, whose download fails, tells its listener. */
    @Test
    public void aFailedPreloadWithoutAdInfoReachesItsListener() throws Exception {
        AtomicReference<AdError> error = new AtomicReference<>();
        AdViewUtils.sendRequest(null, "http://127.0.0.1:1/m.png", 3000, new AdLoadListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(AdError e) {
                error.set(e);
            }
        });
        await(() -> error.get() != null);
        assertEquals(402111, error.get().getErrorCode());
    }

    @Test
    public void aLoadThatCannotReachTheAdServerEndsInOnError() throws Exception {
        sdkState();
        AtomicReference<AdError> error = new AtomicReference<>();
        AdLoadTask.create().setPositionId("pos-1").setAppId("media-1").setAdType(9).setTimeoutMs(3000)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdInfo> ads) {
                    }

                    @Override
                    public void onError(AdError e) {
                        error.set(e);
                    }
                }).run();
        await(() -> error.get() != null);
        assertTrue(error.get().getErrorCode() != 0);
    }
}
