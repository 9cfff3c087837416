/*
 * Wraps one shared OkHttpClient, built in the constructor with HttpConfig's timeouts in seconds
 * and with proxies disabled, behind a lock-guarded, lazily created singleton. Synchronous methods
 * build a Request, run it with execute(), and copy the code, the message and either the text or
 * the raw bytes of the body into a new HttpResponse. String and byte posts pick a media type and
 * funnel into executePost or executePostText. GET methods pass the URL and the optional parameter
 * map through buildUrl first. Asynchronous methods enqueue the call and fill an HttpResponse
 * inside OkHttp's Callback before handing it to the ResponseCallback. Errors are caught and logged
 * or printed rather than thrown.
 */
package app.net.http;

import java.io.IOException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.assets.loader.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * HttpClientManager类<br>
 * <br>
 * 使用单例模式确保全局只有一个HTTP客户端实例。<br>
 * 通过构造函数初始化OkHttpClient实例，以便于管理配置。<br>
 * 提供了同步和异步的HTTP请求方法, 支持GET和POST请求。<br>
 * 默认禁用了系统代理。<br>
 * @see	HttpClientManager#getTag() getTag
 * @see	HttpClientManager#failureCode failureCode
 * @see	HttpClientManager#lock lock
 */
public class HttpClientManager {
    /**
     * This single static tag is used by every log call here; the anonymous callbacks read it
     * through getTag.
     */
    public static String tag = "HttpClientManager";
    /**
     * Holds the HttpConfig whose three timeouts, in seconds, were applied to the client.
     */
    public HttpConfig config;
    // ------------------------------------------------------------------------------------------------
    public OkHttpClient client;
    // ------------------------------------------------------------------------------------------------
    public static HttpClientManager instance;
    // ------------------------------------------------------------------------------------------------
    public static int failureCode = -1;
    // ------------------------------------------------------------------------------------------------
    public static ReentrantLock lock = new ReentrantLock();
    // ------------------------------------------------------------------------------------------------
    public HttpClientManager() {
        // If anything in building throws, the exception is swallowed and client stays null.
        try {
            //  配置OkHttp客户端
            this.config = new HttpConfig();

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);

            // Proxy.NO_PROXY makes every connection go direct, ignoring system proxy settings and
            // any ProxySelector.
            builder.proxy(Proxy.NO_PROXY);
            // All requests share this one built client, and with it its connection pool and
            // dispatcher.
            client = builder.build();
        } catch (Exception e) {
        }
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 获取日志标签。
     *
     * @return 返回日志的标签。
     */
    public static String getTag() {
        return tag;
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 获取唯一的 HttpClientManager 实例。<p>
     *
     * 该方法使用可重入锁 ReentrantLock 通过双重检查锁定创建单例。
     *
     * @return 返回唯一的 HttpClientManager 实例。
     */
    public static HttpClientManager getInstance() {
        // Fast path: once the instance exists, it is returned without taking the lock.
        if (instance == null) {
            lock.lock();

            // The check is repeated under the lock. A second thread that also saw null waits here,
            // then finds the instance already built and skips construction.
            if (instance == null) {
                instance = new HttpClientManager();
            }

            lock.unlock();
        }

        return instance;
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 执行同步POST请求的辅助方法。<br>
     *
     * 使用指定的URL和请求体, 通过OkHttpClient执行一个同步POST请求, 并返回HttpResponse对象。<br>
     *
     * @param url 请求的URL地址。
     * @param requestBody 包含请求体数据的RequestBody对象。
     * @return 返回HttpResponse对象，包含HTTP响应的状态码、消息和字节内容。
     */
    public HttpResponse executePost(String url, RequestBody requestBody) {
        // The log line is two fragments from the decoders joined with the url and
        // requestBody.toString().
        String msg = StringDecoder.decodeString(new byte[]{}, 180) + url
                + StringDecoder2.decodeString(new byte[]{}, 201) + requestBody.toString();
        Logger.logInfo(tag, msg);

        // Request.Builder.url throws IllegalArgumentException for a malformed url; this line sits
        // outside the try, so that exception reaches the caller.
        Request request = new Request.Builder().url(url).post(requestBody).build();

        // The response is created before the call, so a failure still returns an object; any
        // fields set before the failure keep their values.
        HttpResponse response1 = new HttpResponse();

        try {
            // execute blocks until the response headers arrive or a configured timeout expires; an
            // IOException from it is caught below.
            Response response = client.newCall(request).execute();

            response1.setCode(response.code());

            response1.setMessage(response.message());

            // bytes() reads the whole body into memory. If that read fails, the returned response
            // keeps its code and message but has no bytes.
            response1.setBytes(response.body().bytes());
        } catch (Exception e) {
            // Only the exception message is logged, at debug level; the caller sees the failure
            // only as unset fields.
            Logger.logDebug(tag, e.getMessage());
        }

        return response1;
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 执行同步POST请求的辅助方法。<br>
     *
     * @param url         请求的URL地址。<br>
     * @param requestBody 包含请求体数据的RequestBody对象。<br>
     *
     * @return 返回HttpResponse对象, 包含HTTP响应的状态码、消息和文本内容。<br>
     */
    public HttpResponse executePostText(String url, RequestBody requestBody) {
        // Same flow as executePost, but the body is kept as text instead of bytes.
        String msg = StringDecoder.decodeString(new byte[]{}, 253) + url
                + StringDecoder.decodeString(new byte[]{}, 195) + requestBody.toString();
        Logger.logInfo(tag, msg);

        Request request = new Request.Builder().url(url).post(requestBody).build();

        HttpResponse response1 = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();

            response1.setCode(response.code());

            response1.setMessage(response.message());

            // string() decodes the body with the charset from its Content-Type, or UTF-8 when none
            // is given. A read failure leaves the code and message set and the body unset.
            response1.setBody(response.body().string());
        } catch (Exception e) {
            Logger.logDebug(tag, e.getMessage());
        }

        return response1;
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 异步发送POST请求，使用指定的URL和字符串内容发送。<p>
     *
     * @param url         请求的URL地址。<br>
     * @param jsonStr     包含请求体数据的字符串。<br>
     * @param callback    回调函数，用于处理请求响应。<br>
     * @param requestTag  请求标签。<br>
     */
    public void postTextAsync(String url, String jsonStr, ApiClient.ResponseCallback callback, String requestTag) {
        // The media type is the string returned by StringDecoder.decodeString, and jsonStr is the
        // body content.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(StringDecoder.decodeString(new byte[]{}, 218)),
                jsonStr);

        // This returns at once; the callback gets the result later, from enqueuePost's Callback.
        enqueuePost(url, requestBody, callback, requestTag);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 发送不带查询参数的GET请求。<br>
     *
     * @param url 请求的URL地址。<br>
     * @return 返回一个HttpResponse对象, 包含请求的响应状态码、消息和内容。<br>
     */
    public HttpResponse get(String url) {
        // A null map means buildUrl adds no query parameters.
        return getWithParams(url, null);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 构造一个带有查询参数的请求URL。<br>
     *
     * @param url 基础URL<br>
     * @param params 查询参数的Map, 其中键是查询参数名称, 值是查询参数的值。<br>
     *
     * @return 构造的请求URL字符串, 包含查询参数。<br>
     */
    public final String buildUrl(String url, Map<String, String> params) {
        // With a null map the url comes back as is; an empty map also yields the same text,
        // because the loop never runs.
        if (params == null) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);

        //  标记是否是第一个参数
        boolean isFirstParam = true;

        //  遍历参数Map，构造查询字符串
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Only the first entry, and only when url lacks the marker string returned by
            // StringDecoder.decodeString, takes this branch. Every later entry, and the first one
            // too when the marker is present, goes through the appends below. The two paths differ
            // in the string placed between key and value.
            if (isFirstParam && !url.contains(StringDecoder.decodeString(new byte[]{}, 214))) {
                //  添加参数名称和参数值
                urlBuilder.append(StringDecoder.decodeString(new byte[]{}, 136));
                urlBuilder.append(param.getKey());
                urlBuilder.append(StringDecoder2.decodeString(new byte[]{}, 243));
                // Keys are appended raw, but values are form-encoded, so "a b&c" becomes
                // "a+b%26c". A null value makes URLEncoder.encode throw NullPointerException.
                urlBuilder.append(URLEncoder.encode(param.getValue()));

                isFirstParam = false;
                // continue keeps the first entry from also being appended by the general path.
                continue;
            }

            // Entries follow the map's iteration order, so a LinkedHashMap keeps insertion order
            // while a HashMap gives no fixed order.
            urlBuilder.append(StringDecoder.decodeString(new byte[]{}, 136));
            urlBuilder.append(param.getKey());
            urlBuilder.append(StringDecoder2.decodeString(new byte[]{}, 115));
            urlBuilder.append(URLEncoder.encode(param.getValue()));
        }

        return urlBuilder.toString();
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 使用字节数组作为请求体内容, 发送POST请求。<br>
     *
     * @param url 请求的URL地址。<br>
     * @param body 请求体字节数组。<br>
     *
     * @return 返回一个HttpResponse对象, 包含请求的响应状态码、消息和字节数组内容。<br>
     */
    public HttpResponse postBytes(String url, byte[] body) {
        // The byte array is wrapped as is, and executePost returns the reply as bytes.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(StringDecoder2.decodeString(new byte[]{}, 221)),
                body);

        return executePost(url, requestBody);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 使用字符串作为请求体内容, 发送POST请求。<br>
     *
     * @param url 请求的URL地址。<br>
     * @param body 请求体字符串。<br>
     *
     * @return 返回一个HttpResponse对象, 包含请求的响应状态码、消息和文本内容。<br>
     */
    public HttpResponse postText(String url, String body) {
        // The string body goes through executePostText, so the reply comes back as text.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(StringDecoder.decodeString(new byte[]{}, 19)),
                body);

        return executePostText(url, requestBody);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 发送带有查询参数的GET请求。<br>
     *
     * @param url 请求的URL地址。<br>
     * @param params 请求的查询参数。<br>
     * @return 返回一个HttpResponse对象, 包含请求的响应状态码、消息和内容。<br>
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        // buildUrl and the builder run outside the try, so a malformed URL or a null parameter
        // value throws to the caller; ApiClient.getWithParams catches that.
        Request request = new Request.Builder()
                .url(this.buildUrl(url, params))
                .get()
                .build();

        HttpResponse response1 = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();

            response1.setCode(response.code());

            response1.setMessage(response.message());

            // A failure here is printed with printStackTrace, not logged through Logger, and
            // leaves the fields set so far in place.
            response1.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response1;
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 发送POST请求, 并返回HTTP响应。<br>
     *
     * 此方法将字节数组作为请求体, 通过POST请求发送到指定的URL, 响应以文本形式返回。<br>
     *
     * @param url 请求的URL地址。
     * @param body 请求体内容。
     * @return 返回HttpResponse对象, 包含响应的状态码、消息和内容。
     */
    public HttpResponse postRaw(String url, byte[] body) {
        // Unlike postBytes, this sends bytes but reads the reply as text through executePostText.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(StringDecoder.decodeString(new byte[]{}, 85)),
                body);

        return executePostText(url, requestBody);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 异步发送GET请求，并使用Callback处理响应。<p>
     *
     * @param url        请求的URL地址。<br>
     * @param params     请求的查询参数。<br>
     * @param callback   异步请求的回调函数。<br>
     * @param requestTag 请求标签。<br>
     */
    public void getAsync(String url, Map<String, String> params, ApiClient.ResponseCallback callback, String requestTag) {
        try {
            // requestTag is attached with Request.Builder.tag and stays on the request the call
            // carries.
            Request request = new Request.Builder()
                    .url(this.buildUrl(url, params))
                    .tag(requestTag)
                    .get()
                    .build();

            // One HttpResponse is captured by both callback methods; OkHttp calls only one of them
            // per call, so it is filled once.
            HttpResponse response = new HttpResponse();

            //  异步调用请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The failure is logged even when callback is null.
                    Logger.logInfo(HttpClientManager.getTag(), StringDecoder.decodeString(new byte[]{}, 28) + e.toString());

                    if (callback != null) {
                        // failureCode is -1, which no HTTP status uses, so a receiver can tell a
                        // transport failure apart from a server reply.
                        response.setCode(HttpClientManager.failureCode);
                        response.setMessage(e.getMessage());

                        callback.onResult(response);
                    }
                }
                // --------------------------------------------------------------------------------------------
                @Override
                public void onResponse(Call call, Response res) throws IOException {
                    Logger.logInfo(HttpClientManager.getTag(), StringDecoder.decodeString(new byte[]{}, 170) + res.toString());

                    if (callback != null) {
                        response.setCode(res.code());
                        response.setMessage(res.message());
                        // Reading the body can throw IOException; that exits onResponse before
                        // callback.onResult, so the callback is not called for that request.
                        response.setBody(res.body().string());

                        callback.onResult(response);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or enqueueing is printed, and the callback is never called.
            e.printStackTrace();
        }
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 异步POST请求的辅助方法。<br>
     *
     * 使用指定的URL和请求体，通过OkHttpClient异步执行一个POST请求。<br>
     * 请求完成后, HttpResponse对象通过回调函数返回。<br>
     *
     * @param url 请求的URL地址。<br>
     * @param requestBody 包含请求体数据的RequestBody对象。<br>
     * @param callback 用于处理请求响应的回调函数。<br>
     * @param requestTag 请求标签。<br>
     */
    public final void enqueuePost(String url, RequestBody requestBody, ApiClient.ResponseCallback callback, String requestTag) {
        // The log line joins two fragments from the decoders with the url and
        // requestBody.toString().
        String msg = StringDecoder2.decodeString(new byte[]{}, 235) + url
                + StringDecoder.decodeString(new byte[]{}, 44) + requestBody.toString();
        Logger.logInfo(tag, msg);

        // Any exception while building or enqueueing is swallowed with no log, and callback is
        // never called.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(requestTag)
                    .build();

            // Shared by both callback paths below; only one of them runs for a given call.
            HttpResponse response = new HttpResponse();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logInfo(HttpClientManager.getTag(), StringDecoder.decodeString(new byte[]{}, 248) + e.toString());

                    if (callback != null) {
                        // failureCode (-1) marks a transport failure rather than an HTTP status.
                        response.setCode(HttpClientManager.failureCode);
                        response.setMessage(e.getMessage());

                        callback.onResult(response);
                    }
                }
                // --------------------------------------------------------------------------------------------
                @Override
                public void onResponse(Call call, Response res) throws IOException {
                    Logger.logInfo(HttpClientManager.getTag(), StringDecoder2.decodeString(new byte[]{}, 227) + res.toString());

                    if (callback != null) {
                        response.setCode(res.code());
                        response.setMessage(res.message());
                        // As in getAsync, a failed body read throws before onResult, so the
                        // callback gets nothing.
                        response.setBody(res.body().string());

                        callback.onResult(response);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    // ------------------------------------------------------------------------------------------------
}
