/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask
 * opens the connection and may add a signing pair to the parameter map, writing it as a form or
 * JSON body. On status 200 with a parser, it reads the whole body as text, parses it to a
 * JSONObject and passes the DataParser result to the callback. Otherwise a LoadCallback gets the
 * raw response stream, while other listeners get error code 2. Each exit path closes the stream
 * and disconnects, so a stream handed to onDataLoaded is usable only during that call.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {

    private static final Charset utf8Charset = StandardCharsets.UTF_8;

    /**
     * The value 1 selects one decoded request method; any other value selects the other.
     */
    private int requestMethod;

    /**
     * When true, a JSON content-type header is sent and params are written as a JSON object
     * instead of form encoding.
     */
    private boolean jsonBody;

    private String url;

    /**
     * This is the caller's own map, and doTask may add the signing pair to it, so the change is
     * visible to the caller and to any rerun.
     */
    private HashMap<String, String> params;

    private DataParser parser;

    private DataLoadListener callback;

    public HttpRequestTask(
            HashMap<String, String> params,
            int requestMethod,
            String url,
            DataLoadListener callback,
            DataParser parser) {
        // These defaults come before the assignments below; requestMethod is then overwritten from
        // the argument.
        this.requestMethod = 0;
        this.jsonBody = false;
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Joins URL-encoded key=value pairs, ending each with '&' and leaving the value empty for
     * null. For {a="x y"} the result is "a=x+y&". Pair order follows HashMap iteration.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder buf = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buf.append(
                        URLEncoder.encode(
                                entry.getKey(),
                                HttpRequestTask.utf8Charset
                                        .name()));
                buf.append('=');
                String value = entry.getValue();
                buf.append(
                        value == null
                                ? ""
                                : URLEncoder.encode(value, HttpRequestTask.utf8Charset.name()));
                buf.append('&');
            }
            return buf.toString();
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, but the checked exception still needs handling; an
            // empty body would be sent in that case.
            return "";
        }
    }

    @Override // com.vivo.unionsdk.utils.SafetyTask
    public void doTask() {
        // When the SDK is disabled, the task returns without making a request and without any
        // callback.
        if (!SdkInitManager.getInstance().isEnabled()) {
            return;
        }
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            try {
                URL url = new URL(this.url);
                conn = (HttpURLConnection) url.openConnection();
                if (requestMethod == 1) {
                    conn.setRequestMethod(StringDecoder2.decode(new byte[] {}, 63));
                } else {
                    conn.setRequestMethod(StringDecoder.decodeString(new byte[] {}, 2));
                }
                // Only the connect phase is limited, to 5000 ms.
                conn.setConnectTimeout(5000);
                conn.setDoInput(true);
                conn.setInstanceFollowRedirects(true);

                if (this.jsonBody) {
                    conn.setRequestProperty(
                            StringDecoder.decodeString(new byte[] {}, 20),
                            StringDecoder.decodeString(new byte[] {}, 114));
                }

                // A null map skips output entirely, so no request body is written.
                if (params != null) {
                    String[] signParams = UrlHelpers.getSignParamForPostRequest(params);
                    String name = null;
                    String value = null;
                    // The helper's result is used only if it has at least two elements, name first
                    // and value second, and both are non-empty.
                    if (signParams.length > 1) {
                        name = signParams[0];
                        value = signParams[1];
                    }
                    if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(value))) {
                        params.put(name, value);
                    }

                    conn.setDoOutput(true);
                    PrintWriter out = new PrintWriter(conn.getOutputStream());

                    if (this.jsonBody) {
                        JSONObject jsonObject = new JSONObject(this.params);
                        out.write(jsonObject.toString());
                    } else {
                        out.write(encodeParams(this.params));
                    }

                    // Flushing and closing the writer completes the body before getResponseCode
                    // sends the request and reads the status.
                    out.flush();
                    out.close();
                }

                int responseCode = conn.getResponseCode();
                // Lines are read to the end and rejoined with a decoded separator, because
                // readLine strips line endings.
                if (responseCode == 200 && this.parser != null) {
                    inputStream = conn.getInputStream();
                    BufferedReader reader =
                            new BufferedReader(
                                    new InputStreamReader(inputStream, utf8Charset));
                    StringBuilder responseBuilder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        responseBuilder.append(line);
                        responseBuilder.append(StringDecoder.decodeString(new byte[] {}, 112));
                    }
                    try {
                        // Any exception from JSON parsing, parseData or onDataLoadSucceeded itself
                        // reports LoadError(1), which carries no message.
                        JSONObject jsonObject = new JSONObject(responseBuilder.toString());
                        DataResponse response = this.parser.parseData(jsonObject);
                        if (this.callback != null) {
                            this.callback.onDataLoadSucceeded(response);
                        }
                    } catch (Exception e) {
                        if (this.callback != null) {
                            this.callback.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(
                                StringDecoder2.decode(new byte[] {}, 41),
                                StringDecoder.decodeString(new byte[] {}, 190),
                                e);
                    }
                } else if (!(this.callback instanceof LoadCallback)) {
                    // This branch is reached for a non-200 status, or for 200 without a parser; a
                    // null callback also lands here because instanceof is false for null.
                    if (this.callback != null) {
                        this.callback.onDataLoadFailed(new LoadError(2));
                    }
                } else {
                    // A LoadCallback receives the raw stream instead.
                    // HttpURLConnection.getInputStream throws on error statuses such as 404, which
                    // leads to the catch below and LoadError(0).
                    inputStream = conn.getInputStream();
                    if (inputStream == null) {
                        this.callback.onDataLoadFailed(new LoadError(2));
                    } else {
                        // The stream is closed after this call returns, so the callback must
                        // consume it before returning.
                        DataLoadListener dataLoadListener = this.callback;
                        ((LoadCallback) dataLoadListener).onDataLoaded(inputStream);
                    }
                }
            } catch (Exception error) {
                // Connection, write and read failures, and exceptions thrown by onDataLoaded or
                // onDataLoadFailed, report LoadError(0), the only code that sets a message. A
                // throwing callback can therefore be told of failure twice.
                if (this.callback != null) {
                    this.callback.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(
                        StringDecoder2.decode(new byte[] {}, 105),
                        StringDecoder2.decode(new byte[] {}, 70),
                        error);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        LOG.e(
                                StringDecoder.decodeString(new byte[] {}, 1),
                                StringDecoder2.decode(new byte[] {}, 177),
                                closeException);
                        if (this.callback != null) {
                            // A close failure triggers a further failure callback with a null
                            // error, so listeners must accept null.
                            this.callback.onDataLoadFailed(null);
                        }
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }
                // Returns here so that the cleanup after the outer try does not run a second time.
                return;
            }
        } catch (Throwable th) {
            // Reached for Errors and for anything thrown inside the inner catch, such as a
            // throwing failure callback. Resources are released before rethrowing.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    LOG.e(
                            StringDecoder2.decode(new byte[] {}, 170),
                            StringDecoder.decodeString(new byte[] {}, 29),
                            closeException);
                    if (this.callback != null) {
                        this.callback.onDataLoadFailed(null);
                    }
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }

        // Cleanup for the normal path: after success or a reported failure, it releases the stream
        // used by the reader or the LoadCallback.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException closeException) {
                LOG.e(
                        StringDecoder2.decode(new byte[] {}, 54),
                        StringDecoder2.decode(new byte[] {}, 147),
                        closeException);
                if (this.callback != null) {
                    this.callback.onDataLoadFailed(null);
                }
            }
        }

        if (conn != null) {
            conn.disconnect();
        }
    }
}
