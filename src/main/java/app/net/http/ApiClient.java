/*
 * Gives callers a small synchronous front end to the shared HttpClientManager singleton.
 * Constructing it forces that singleton, and so its OkHttpClient, into existence. GET calls go to
 * the manager's getWithParams. POST calls wrap a string in a RequestBody, log it through Android's
 * Log, and send it with executePostText so the reply comes back as text. Every request blocks the
 * calling thread until a reply arrives or a timeout expires.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 提供了与API进行交互的功能， 包括GET和POST请求。<br>
 * 通过HttpClientManager同步执行网络请求。<br>
 */
public class ApiClient {
    // ------------------------------------------------------------------------------------------------
    /**
     * 创建一个新的 ApiClient 对象。
     */
    public ApiClient() {
        new HttpConfig();
        // initialize only fetches the singleton, so the OkHttpClient is built here rather than on
        // the first request.
        this.initialize();
    }
    // ------------------------------------------------------------------------------------------------
    public final void initialize() {
        HttpClientManager.getInstance();
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 使用GET方法同步发送请求到指定的URL。<br>
     * 此方法不携带任何参数，等同于调用`getWithParams`方法并传入`null`作为参数。<br>
     *
     * @param url 请求的URL地址<br>
     *
     * @return 返回HTTP响应对象，包含请求的响应结果<br>
     */
    public HttpResponse get(String url) {
        // A null map makes buildUrl return the URL unchanged, so the request carries no added
        // query string.
        return getWithParams(url, null);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 使用POST方法同步发送请求到指定的URL。<br>
     * 此方法将请求体数据封装为字符串传递。<br>
     * 在实际执行请求之前，会通过{@code Log.i}记录请求的基本信息，包括URL和请求体对象。<br>
     *
     * @param url     请求的URL地址<br>
     * @param jsonStr 包含请求体数据的字符串<br>
     *
     * @return 返回HTTP响应对象，包含请求的响应结果<br>
     */
    public HttpResponse post(String url, String jsonStr) {
        // The media type is the string returned by StringDecoder.decodeString; jsonStr is sent as
        // given, with no check that it is JSON.
        RequestBody body = RequestBody.create(
                MediaType.parse(StringDecoder.decodeString(new byte[]{}, 22)),
                jsonStr);

        return executePost(url, body);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 执行POST请求。<br>
     * 此方法负责记录请求信息、发送请求并处理响应，是`post`方法的核心实现。<br>
     *
     * @param url         请求的URL地址<br>
     * @param requestBody 请求体对象<br>
     *
     * @return 返回HTTP响应对象，包含请求的响应结果<br>
     */
    public final HttpResponse executePost(String url, RequestBody requestBody) {
        String msg = StringDecoder2.decodeString(new byte[]{}, 91) + url
                + StringDecoder.decodeString(new byte[]{}, 158) + requestBody.toString();
        // This logs through android.util.Log, while HttpClientManager logs the same request again
        // through Logger.
        Log.i(StringDecoder2.decodeString(new byte[]{}, 131), msg);

        // Going through executePostText means the reply body is read as a string, and call
        // failures come back as a partly filled HttpResponse rather than an exception.
        return HttpClientManager.getInstance().executePostText(url, requestBody);
    }
    // ------------------------------------------------------------------------------------------------
    /**
     * 发送带参数的GET请求。<br>
     *
     * 出现异常时返回一个默认的HTTP响应对象。<br>
     *
     * @param url 请求的URL地址。<br>
     * @param params 包含请求参数的键值对映射。<br>
     *
     * @return 返回一个HTTP响应对象。<br>
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            // The manager already catches failures of the call itself. This catch also covers
            // errors raised before sending, such as Request.Builder rejecting a malformed URL, so
            // callers always get an HttpResponse and never an exception.
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }
    // ------------------------------------------------------------------------------------------------
    public interface ResponseCallback {
        /**
         * Called by HttpClientManager's getAsync and enqueuePost from an OkHttp dispatcher thread,
         * not the caller's thread; on a transport failure the response carries failureCode and the
         * exception message.
         */
        void onResult(HttpResponse response);
    }
    // ------------------------------------------------------------------------------------------------
}
