package com.vivo.mobilead.network;

import java.io.InputStream;
import java.util.Map;

/** Body stream and first header values of an HTTP response. */
public class NetworkResponse {

    public final InputStream inputStream;
    public final InputStream content;
    public final Map<String, String> headers;

    public NetworkResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.content = inputStream;
        this.headers = headers;
    }
}
