/*
 * Tests the HTTP DNS resolver under Robolectric. It covers sync and async lookups of localhost, a
 * request that times out against a silent mock server, the host cache, config reply parsing and
 * storage, prefetch tracing and the query time of a parsed record. The engine-based tests start
 * from context() and then poll, because the rest of init runs on the engine's executor after init
 * returns.
 */
package com.vivo.httpdns;

import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.fetch.ConfigFetchTask;
import com.vivo.httpdns.core.DnsManager;
import com.vivo.httpdns.core.HttpDnsManager;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpConnection;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.i.parser.ObjectResponseParser;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The resolver's jobs. HttpDnsManager.init stops at Logger.init:107, which cuts the process name after a hidden
 * separator ("" at run time: past the end of the name); a context without a package name gets past it, so the
 * rest of the start (InitTask on the engine's executor) runs as the program does.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    /**
     * Wraps the Robolectric application so that getPackageName gives "" and getApplicationContext
     * gives the wrapper itself; without the second override, code that asks for the application
     * context would get the plain application and its real package name.
     */
    private static Context context() {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "";
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }

    /**
     * Starts a fresh engine and calls getIps up to 100 times, 50 ms apart (about 5 s), until
     * localhost has an answer. It returns even when none came, so callers rely on their own
     * assertions.
     */
    private static HttpDnsManager readyEngine() throws InterruptedException {
        HttpDnsManager manager = new HttpDnsManager();
        manager.init(context(), null);
        for (int i = 0; i < 100 && manager.getIps("localhost").length == 0; i++) {
            Thread.sleep(50);
        }
        return manager;
    }

    @Test
    public void syncLookupThroughTheFacadeAnswersLocalhost() throws Exception {
        // init returns before the engine is ready, so the lookup is retried; if every try stays
        // empty, ips[0] throws and the test fails instead of passing silently.
        HttpDnsSDKService.init(context());
        String[] ips = new String[0];
        for (int i = 0; i < 100 && ips.length == 0; i++) {
            Thread.sleep(50);
            ips = HttpDnsSDKService.getIpsByHostSync("", "localhost");
        }
        assertTrue(InetAddress.getByName(ips[0]).isLoopbackAddress());
    }

    @Test
    public void asyncLookupAnswersThroughTheCallback() throws Exception {
        DnsManager dnsManager = new DnsManager();
        dnsManager.init(context(), null);
        final List<String> ips = new ArrayList<>();
        for (int i = 0; i < 100 && ips.isEmpty(); i++) {
            // A new latch each round, since a CountDownLatch cannot be reset; both callbacks count
            // it down, so one await covers success and failure.
            final CountDownLatch done = new CountDownLatch(1);
            dnsManager.resolveAsync("", "localhost", new Callback() {
                @Override
                public void succeed(String[] result) {
                    Collections.addAll(ips, result);
                    done.countDown();
                }

                @Override
                public void failed(int code, String msg) {
                    done.countDown();
                }
            });
            // If neither callback fires within 5 s, the test fails here instead of looping on.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            Thread.sleep(50);
        }
        assertTrue(InetAddress.getByName(ips.get(0)).isLoopbackAddress());
    }

    /** A server that takes the request and never answers: the request fails after its timeout instead of waiting for ever. */
    @Test
    public void silentServerFailsTheRequest() throws Exception {
        MockWebServer server = new MockWebServer();
        // NO_RESPONSE makes the server accept the connection and read the request, but it never
        // writes a reply.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        // Port 0 lets the system pick a free port, which server.url then reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        final String url = server.url("/d").toString();
        final Config config = new Config(RuntimeEnvironment.getApplication(), "t");
        // execute runs on its own thread so that the 60 s bound on get limits the test even if the
        // connection never gives up.
        Future<HttpResponse> result = Executors.newSingleThreadExecutor().submit(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() throws Exception {
                // getUrl is overridden to send the request to the mock server instead of the
                // address the request would build itself.
                return new HttpConnection(new DnsRequest("localhost", config, null) {
                    @Override
                    public String getUrl() {
                        return url;
                    }
                }, config, null, null).execute();
            }
        });
        try {
            // A returned response reaches fail(); only an HttpException wrapped in
            // ExecutionException passes, and a TimeoutException from get also fails the test.
            result.get(60, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof HttpException);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void hostCacheAnswersWhatWasPut() throws Exception {
        HttpDnsManager manager = readyEngine();
        // assertSame shows the cache hands back the very instance that was put, not a copy built
        // from the key.
        DnsRecord record = DnsRecord.create("localhost", new String[]{"127.0.0.1"}, 60);
        manager.getRecorder().putHost(record.getKey(), record);
        assertSame(record, manager.getRecorder().getHost(record.getKey()));
    }

    /** The config reply is read into Config and kept; a first read, with or without new defaults, keeps the fields' own. */
    @Test
    public void configReplyIsParsedAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Config config = new Config(app, "t");
        // Loads the stored values first, so the handler writes over what was read.
        config.readAll();
        // run() is called directly, so the handler works synchronously on this thread.
        new ConfigFetchTask.ConfigResponseHandler(new JSONObject("{\"\":[{\"\":[\"localhost\"]}]}"), config).run();
        assertFalse(config.shouldShiftServer());

        // A second Config with the same name "t" reads what was stored, which shows the white list
        // was persisted and not only held in memory.
        Config stored = new Config(app, "t");
        stored.readAll(false);
        assertEquals(Collections.singletonList("localhost"), stored.getWhiteList());
    }

    /** prefetch before the engine was ready went on to a null request factory. */
    @Test
    public void prefetchWaitsForInitThenRunsAndReportsItsTrace() throws Exception {
        // Called on an engine that was never initialised; the test only needs it to return without
        // throwing.
        new HttpDnsManager().prefetch("localhost");

        HttpDnsManager manager = readyEngine();
        final List<String> events = new ArrayList<>();
        // The collector is set after the engine is ready, so the list holds only the events of the
        // next prefetch.
        manager.setCollector(new BaseCollector() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        });
        manager.prefetch("localhost");
        // One prefetch gives exactly one event.
        assertEquals(1, events.size());
    }

    /** ObjectResponseParser:70 passed the root TTL as the query time: every record was born expired. */
    @Test
    public void parsedRecordIsDatedNow() throws Exception {
        DnsResponse response = new DnsResponse.Builder(null, null).setStatusCode(200).build();
        DnsRequest request = new DnsRequest("localhost", null, null);
        DnsRecord record = new ObjectResponseParser().parse(response, request, null,
                "{\"\":{\"localhost\":{\"\":[\"127.0.0.1\"]}}}");
        // The query time must be within 5 s of now.
        assertEquals(DnsRecord.currentTimeSeconds(), record.getQueryTime(), 5);
    }
}
