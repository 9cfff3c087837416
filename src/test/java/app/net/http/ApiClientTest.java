/*
 * Tests ApiClient and HttpClientManager against a JDK HttpServer that echoes each request as its
 * method, a colon and the UTF-8 body, so every response shows what the client sent. One test
 * covers POST and GET round trips and one covers the query encoding of buildUrl. The last covers
 * the response ApiClient returns once the server has been stopped.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // For example, the echo is "POST:{\"a\":1}" for the POST below and "GET:" for a GET
            // with no body.
            byte[] out = (exchange.getRequestMethod() + ":" + new String(in, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAndGetReachTheServerAndReturnItsAnswer() {
        ApiClient client = new ApiClient();
        HttpResponse post = client.post(url, "{\"a\":1}");
        assertEquals(200, post.code);
        assertEquals("POST:{\"a\":1}", post.body);
        HttpResponse get = client.get(url);
        assertEquals(200, get.code);
        assertEquals("GET:", get.body);
    }

    // The query's values are encoded (the separators between the names and values are hidden strings, empty here)
    @Test
    public void queryValuesAreEncoded() {
        // Form encoding turns "/" into %2F, "#" into %23 and the space into "+", so "a/b#c d"
        // becomes "a%2Fb%23c+d" after the key "k".
        assertEquals(url + "ka%2Fb%23c+d", HttpClientManager.getInstance().buildUrl(url, Collections.singletonMap("k", "a/b#c d")));
    }

    @Test
    public void anUnreachableServerGivesTheDefaultFailureResponse() {
        // Stopping the server first makes the connection fail. The client must then return code
        // 500 with an empty body instead of throwing.
        server.stop(0);
        HttpResponse response = new ApiClient().get(url);
        assertEquals(500, response.code);
        assertEquals("", response.body);
    }
}
