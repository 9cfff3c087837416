/*
 * Sends one GET to the request's current server and returns its status, message and body in an
 * HttpResponse. It does not connect when there is no URL or when RequestFilter finds required
 * parameters missing; it throws HttpException with the request info instead. A failure before the
 * status code arrives also becomes an HttpException, while a failure reading the body is stored on
 * the response.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.RequestFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 向请求的当前服务器发一次 GET
 */
public class HttpConnection {
    private final DnsRequest request;
    private final Config config;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpConnection(DnsRequest request, Config config, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        String url = request.getUrl();
        if (url == null || !RequestFilter.hasRequiredParams(request, request.getParams(), config)) {
            throw new HttpException(request.getRequestInfo());
        }
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection instanceof HttpsURLConnection) {
                // A custom TLS setup applies only to HTTPS connections; null values keep the
                // platform defaults.
                if (socketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            // getResponseCode sends the request. The status is copied to the response's code and
            // statusCode fields and to the request's statusCode.
            response.code = response.statusCode = request.statusCode = connection.getResponseCode();
            response.message = connection.getResponseMessage();
        } catch (IOException e) {
            // Disconnects here because the finally block below is never reached on this path.
            if (connection != null) {
                connection.disconnect();
            }
            throw new HttpException(e);
        }
        // The body comes from the normal stream on success and from the error stream otherwise.
        try (InputStream in = response.isSuccess() ? connection.getInputStream() : connection.getErrorStream()) {
            // getErrorStream can return null when there is no error body; the body then stays
            // null.
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Always decoded as UTF-8, whatever the response headers say.
                response.body = out.toString("UTF-8");
            }
        } catch (IOException e) {
            // A failed read still returns the response with its status code, carrying the error in
            // exception.
            response.exception = new HttpException(e);
        } finally {
            // Runs on both success and read failure, so the connection is always released.
            connection.disconnect();
        }
        return response;
    }
}
