/*
 * Builds a network request whose URL or parameters are encrypted and signed before sending, and
 * turns the response body into a JSON object for a parser. The constructor fills the shared params
 * map and sets the finished flag, which lets getUrl run its encryption steps. getUrl works the
 * result out once and caches it in cachedUrl. While doing so it can add entries to params and
 * remove others, and getHeaders returns that same map, so the headers depend on whether getUrl has
 * already run.
 */
package com.vivo.mobilead.network;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends BaseRequest {

    public HashMap<String, String> params;

    private BaseParser parser;

    private String cachedUrl = null;

    public EncryptedRequest(int method, String url, HashMap<String, String> params, RequestConfig requestConfig, BaseParser parser) {
        super(method, url, requestConfig);

        this.params = params;
        this.parser = parser;

        // The finished flag gates both encryption steps in getUrl; without it, getUrl would only
        // sign the plain URL or pass the parameters through unchanged.
        setFinished(true);

        // A null argument becomes an empty map, so addDeviceInfo and the later merges in getUrl
        // always have a map to write into.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }

        RequestParams.addDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(NetworkResponse response) throws RequestException {

        String netResponse = null;
        JSONObject responseJson = null;
        try {
            // If reading fails, the empty array gives an empty string, and the JSONObject parse
            // below then fails with code 402120.
            byte[] rawData = new byte[0];
            try {
                rawData = AdUtil.readBytes(response.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            netResponse = new String(rawData, AdUtil.resolveCharset(response.headers, StringDecoder2.decodeString(new byte[]{}, 166)));

            try {
                netResponse = AdUtil.identity(netResponse);
                responseJson = new JSONObject(netResponse);

                LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 168) + netResponse);
            } catch (JSONException e) {
                LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 87), StringDecoder2.decodeString(new byte[]{}, 29), e);
                // A body that is not valid JSON maps to 402120, and any other failure in this
                // block maps to 402121.
                throw new RequestException(402120, StringDecoder2.decodeString(new byte[]{}, 182));
            } catch (Exception e) {
                LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 76), e);
                throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 238));
            }
            // 没有解析器时返回 null
            return parser != null ? parser.parse(responseJson) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 89), StringDecoder.decodeString(new byte[]{}, 10), e);
        } catch (JSONException e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 245), e);
        }
        // This is reached only after the outer catches, for example an unsupported charset name or
        // a JSONException thrown by the parser, and both cases end as 402121.
        throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 249));
    }

    @Override
    public Map<String, String> getHeaders() {
        // This returns the live params map, so it also holds whatever getUrl has merged in or
        // removed.
        return params;
    }

    @Override
    public String getUrl() {

        // Once cachedUrl holds a non-empty value, later calls return it unchanged and skip
        // encrypting and signing again.
        if (TextUtils.isEmpty(cachedUrl)) {
            SecBoxCipher keyManager = SecBoxCipher.getInstance();
            // This stays true unless an encryption step throws, and setCancelled records the
            // outcome at the end.
            boolean isEncrypt = true;
            String url = super.getUrl();

            // When the type is 1, the parameters go into the URL. Any other type keeps the base
            // URL and sends the parameters as a map.
            if (getType() == 1) {

                url = RequestParams.fillParams(url, params);

                String body = "";
                if (isFinished()) {
                    try {
                        byte[] cacheKey = keyManager.generateKey();
                        body = keyManager.encryptSigned(url, cacheKey);
                    } catch (Throwable e) {
                        isEncrypt = false;
                        String errorMsg = StringDecoder.decodeString(new byte[]{}, 163) + e.getMessage();
                        VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 251), errorMsg);
                    }
                }

                // 加密成功时对加密后的内容签名, 否则对原始url签名
                if (isFinished() && isEncrypt) {
                    // After successful encryption, the value from sendRequest is worked out over
                    // the encrypted body, and the cached URL becomes that body with the value
                    // appended, not the plain URL.
                    String md5value = AdUtil.sendRequest(url, false, body, false);
                    url = AdUtil.appendQueryParam(body, StringDecoder.decodeString(new byte[]{}, 125), md5value);
                } else {
                    String md5value = AdUtil.sendRequest(url, true, "", false);
                    url = AdUtil.appendQueryParam(url, StringDecoder2.decodeString(new byte[]{}, 223), md5value);
                }
                // 前缀只用于日志, 缓存的url不带前缀
                String logMsg = StringDecoder2.decodeString(new byte[]{}, 238) + url;
                LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 1), logMsg);

                cachedUrl = url;

            } else {
                // Outside type 1, the cached URL is the base URL exactly as given.
                cachedUrl = url;

                if (isFinished()) {
                    try {
                        byte[] cacheKey = keyManager.generateKey();
                        // Only the filtered parameters are encrypted, and the resulting entries
                        // are merged into params and overwrite keys that match.
                        Map<String, String> signParams = keyManager.encryptParams(RequestParams.filterParams(params, RequestParams.getEmptyArray()), cacheKey);
                        if (signParams != null && signParams.size() > 0) {
                            params.putAll(signParams);
                        }
                    } catch (Throwable e) {
                        String cacheToken = "";
                        String packageName = "";
                        String appId = "";
                        if (params != null) {
                            cacheToken = params.get(StringDecoder2.decodeString(new byte[]{}, 217));
                            packageName = params.get(StringDecoder2.decodeString(new byte[]{}, 146));
                            appId = params.get(StringDecoder.decodeString(new byte[]{}, 129));
                        }
                        // Keys missing from params come back as null, so the report can carry null
                        // values.
                        ReportManager.getInstance().reportError(e, true, cacheToken, packageName, appId);
                        isEncrypt = false;
                        String errorMsg = StringDecoder.decodeString(new byte[]{}, 175) + e.getMessage();
                        VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 15), errorMsg);
                    }
                }

                // This runs whether encryption succeeded or not, using the base URL and the map as
                // it stands after the merge.
                AdUtil.sendAndStore(url, params);

                // 签名成功后移除这些参数
                if (isFinished() && isEncrypt) {
                    // The listed keys are removed only after successful encryption, so on failure
                    // the plain values stay in params.
                    for (String removeKey : RequestParams.getEmptyArray()) {
                        params.remove(removeKey);
                    }
                }
            }

            setCancelled(isEncrypt);
        }
        return cachedUrl;
    }
}
