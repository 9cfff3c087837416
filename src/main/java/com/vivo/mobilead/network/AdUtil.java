/*
 * Static helpers for building and signing ad request URLs. parseQuery turns a url or body into a
 * key-value map, which appendResponse, sendRequest and sendAndStore pass to RequestSigner.sign;
 * appendResponse then uses appendQueryParam to attach the signed result to the url, encoded by
 * urlEncode. fillUrlTemplate fills click timing, coordinates, touch data and optional keys into a
 * url template. The other methods are separate helpers for streams, Base64, TLS sockets, JSON and
 * header parsing. No method keeps state, and several catch their own exceptions and fall back to
 * their input or an empty value.
 */
package com.vivo.mobilead.network;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.TouchInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdUtil extends BaseRequest2 {
    /**
     * Flatten a multi-valued map to the first value per key.
     *
     * @param parameters The multi-valued map.
     * @return The flattened map.
     */
    public static Map<String, String> firstValues(Map<String, List<String>> parameters) {
        // A new map is returned even for null or empty input, so callers never get null back; only
        // the element at index 0 of each list is kept.
        Map<String, String> result = new HashMap<>();
        if (parameters == null || parameters.size() == 0) {
            return result;
        }
        for (Map.Entry<String, List<String>> parameter : parameters.entrySet()) {
            // Entries with a null key are dropped.
            if (parameter.getKey() != null) {
                result.put(parameter.getKey(), parameter.getValue().get(0));
            }
        }
        return result;
    }

    public static String base64Encode(String value) {
        try {
            // NO_WRAP keeps the output on one line; getBytes uses the platform default charset.
            byte[] bytes = Base64.encode(value.getBytes(), Base64.NO_WRAP);
            return new String(bytes, StringDecoder2.decodeString(new byte[]{}, 224));
        } catch (final Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 9), e);
            // On any encoding failure the input is returned unencoded, so callers cannot tell from
            // the result whether encoding happened.
            return value;
        }
    }

    public static String urlEncode(String url) {
        try {
            // URLEncoder form-encodes the whole string, including any separators it contains, so
            // this is meant for single parameter values.
            String ret = URLEncoder.encode(url, StringDecoder.decodeString(new byte[]{}, 109));
            return ret;
        } catch (final Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decodeString(new byte[]{}, 154), StringDecoder2.decodeString(new byte[]{}, 70), e);
            // On failure the input goes back unchanged rather than null.
            return url;
        }
    }

    public static String appendResponse(String originalGuideImpTrackUrl) {
        // The url's own query is parsed with URL-decoding on, and that map is what gets signed.
        HashMap param = AdUtil.parseQuery(originalGuideImpTrackUrl, true);
        try {
            String response = RequestSigner.sign(StringDecoder.decodeString(new byte[]{}, 69), originalGuideImpTrackUrl, param);
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 2), StringDecoder2.decodeString(new byte[]{}, 62) + response);
            // The signature is appended as one more query parameter, with its value passed through
            // urlEncode inside appendQueryParam.
            return AdUtil.appendQueryParam(originalGuideImpTrackUrl, StringDecoder.decodeString(new byte[]{}, 24), response);
        } catch (Exception x) {
            x.printStackTrace();
            // On any failure the url is returned unchanged
            return originalGuideImpTrackUrl;
        }
    }

    public static String getCookieValue(Map<String, String> headers, String key) {
        // The header name is decoded at run time, and the lookup in the map is an exact,
        // case-sensitive key match.
        String name = StringDecoder.decodeString(new byte[]{}, 25);
        String cookieName = headers.get(name);

        if (cookieName != null) {
            String[] items = cookieName.split(StringDecoder.decodeString(new byte[]{}, 221));

            // The loop starts at 1, so the first segment of the split header value is never
            // checked as a name-value pair.
            for (int i = 1; i < items.length; i++) {
                String[] kv = items[i].trim().split(StringDecoder.decodeString(new byte[]{}, 52));
                // Only segments that split into exactly two parts are considered, so a value that
                // itself contains the separator is skipped.
                if (kv.length == 2 && kv[0].equals(StringDecoder.decodeString(new byte[]{}, 139))) {
                    return kv[1];
                }
            }
        }

        // When the header is absent or no segment matches, the second argument is returned as the
        // fallback result.
        return key;
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        try {
            // Reads 8192-byte chunks until read returns -1; the input stream is not closed here,
            // so the caller keeps ownership of it.
            while (true) {
                int len = inputStream.read(buffer, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            byteBuffer.flush();
        }
        if (byteBuffer.toByteArray() != null) {
            return byteBuffer.toByteArray();
        }
        return new byte[0];
    }

    public static void applySslFactory(HttpsURLConnection urlConnection) {
        try {
            SSLContext sslcontext = SSLContext.getInstance(StringDecoder2.decodeString(new byte[]{}, 120));
            // Passing null for key managers, trust managers and random source makes the context
            // use the platform defaults for each.
            sslcontext.init(null, null, null);
            // Any failure leaves the connection with whatever socket factory it already had.
            urlConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Ignore this exception
        }
    }

    public static String identity(String url) {
        return url;
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        try {
            // Copies in 1024-byte chunks until end of stream; an exception from read or write
            // still reaches the finally block.
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } finally {
            // The output stream is always flushed and closed here, even on error, while the input
            // stream is left open for the caller.
            if (os != null) {
                try {
                    // A failing flush is swallowed so that close is still attempted.
                    os.flush();
                } catch (Exception e) {
                    // Ignore the exception
                }
                IoUtils.close(os);
            }
        }
    }

    public static String sendRequest(String url, boolean urlEncoded, String content, boolean contentEncoded) {
        // Both the url and the body are parsed, each with its own decoding flag.
        HashMap param = AdUtil.parseQuery(url, urlEncoded);
        HashMap params = AdUtil.parseQuery(content, contentEncoded);
        String response = "";
        try {
            if (param != null && params != null) {
                // Body pairs are copied over url pairs, so on a duplicate key the body value wins.
                param.putAll(params);
            }
            response = RequestSigner.sign(StringDecoder2.decodeString(new byte[]{}, 16), url, param);
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 176), StringDecoder2.decodeString(new byte[]{}, 203) + response);
        } catch (Exception x) {
            x.printStackTrace();
        }
        // Returns an empty string when signing throws.
        return response;
    }

    public static void sendAndStore(String url, Map<String, String> headers) {
        String response = "";
        try {
            // Here the headers map itself is what gets signed.
            response = RequestSigner.sign(StringDecoder.decodeString(new byte[]{}, 78), url, headers);
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 49) + response);
            // The signature is written back into the caller's headers map, so the map must be
            // mutable; on failure the map is left as it was.
            headers.put(StringDecoder2.decodeString(new byte[]{}, 193), response);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public static String appendQueryParam(String url, String space, String response) {
        String marker = StringDecoder2.decodeString(new byte[]{}, 157);
        // The separator put before the new name depends on whether the url already contains the
        // marker string.
        if (url.contains(marker)) {
            return url + StringDecoder.decodeString(new byte[]{}, 211) + space + StringDecoder.decodeString(new byte[]{}, 83) + urlEncode(response);
        } else {
            return url + StringDecoder2.decodeString(new byte[]{}, 206) + space + StringDecoder.decodeString(new byte[]{}, 196) + urlEncode(response);
        }
    }

    public static HashMap parseQuery(String queryString, boolean urlEncoded) {
        HashMap<String, String> query_pairs = new HashMap<>();
        // Null or empty input yields an empty map.
        if (TextUtils.isEmpty(queryString)) {
            return query_pairs;
        }
        if (queryString.contains(StringDecoder.decodeString(new byte[]{}, 182))) {
            try {
                // Only the part after the first occurrence of the split string is kept; if the
                // split gives fewer than two parts, the index throws and the query becomes empty.
                queryString = queryString.split(StringDecoder2.decodeString(new byte[]{}, 64))[1];
            } catch (Exception x) {
                x.printStackTrace();
                queryString = "";
            }
        }
        // Pair splitting happens only when the query contains the separator string; otherwise the
        // method logs and returns an empty map.
        if (!TextUtils.isEmpty(queryString) && queryString.contains(StringDecoder2.decodeString(new byte[]{}, 230))) {
            String[] pairs = queryString.split(StringDecoder.decodeString(new byte[]{}, 160));
            for (String pair : pairs) {
                String[] split = pair.split(StringDecoder2.decodeString(new byte[]{}, 166));
                if (split.length > 1) {
                    String value;
                    // An empty value part is normalised to an empty string before optional
                    // decoding.
                    if (TextUtils.isEmpty(split[1])) {
                        split[1] = "";
                    }
                    value = split[1];
                    if (urlEncoded) {
                        try {
                            // Only the value is URL-decoded; the key is stored exactly as it
                            // appears.
                            value = URLDecoder.decode(split[1], StringDecoder.decodeString(new byte[]{}, 82));
                        } catch (Exception x) {
                            // Keep the undecoded value
                            x.printStackTrace();
                        }
                    }
                    // HashMap.put means a later duplicate key overwrites an earlier one.
                    query_pairs.put(split[0], value);
                } else if (split.length == 1) {
                    // A key with no value part is stored with an empty string.
                    query_pairs.put(split[0], "");
                }
            }
        } else {
            LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 249), StringDecoder.decodeString(new byte[]{}, 26));
        }
        return query_pairs;
    }

    /**
     * Replaces the placeholders of the template with the given click and touch values.
     */
    public static String fillUrlTemplate(
            final String clickUrlTemplate,
            long interval,
            int clicks,
            float downX,
            float downY,
            float upX,
            float upY,
            float width,
            float height,
            float absoluteDownX,
            float absoluteDownY,
            TouchInfo touchInfo,
            int kVer,
            String key1,
            String key2,
            String key3,
            String key4,
            final String reportEnc
    ) {
        // Each placeholder is handled by a contains test followed by String.replace, which
        // replaces every occurrence, so a placeholder repeated in the template is filled
        // everywhere. The test string and the replaced string come from separate decoder calls.
        String clickUrl = clickUrlTemplate;
        // The four key placeholders and the version placeholder are only filled when kVer is 2;
        // for any other version they stay in the url.
        if (kVer == 2) {
            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 235))) {
                String ktValue = AdUtil.urlEncode(String.valueOf(kVer));
                // This first replace starts from the template itself; every later step builds on
                // the result of the one before.
                clickUrl = clickUrlTemplate.replace(StringDecoder2.decodeString(new byte[]{}, 114), ktValue);
            }
            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 3))) {
                String k1Value = AdUtil.urlEncode(key1);
                clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 8), k1Value);
            }
            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 65))) {
                String k2Value = AdUtil.urlEncode(key2);
                clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 186), k2Value);
            }
            if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 110))) {
                String k3Value = AdUtil.urlEncode(key3);
                clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 159), k3Value);
            }
            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 58))) {
                String k4Value = AdUtil.urlEncode(key4);
                clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 32), k4Value);
            }
        }

        if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 224))) {
            // Interval and click count are URL-encoded, while the float values below are inserted
            // raw through String.valueOf, for example 12.5f becomes 12.5.
            String intervalValue = AdUtil.urlEncode(String.valueOf(interval));
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 238), intervalValue);
        }

        if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 58))) {
            String countValue = AdUtil.urlEncode(String.valueOf(clicks));
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 49), countValue);
        }

        if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 191))) {
            String upValue = String.valueOf(upX);
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 161), upValue);
        }

        if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 12))) {
            String upYValue = String.valueOf(upY);
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 69), upYValue);
        }

        if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 9))) {
            String downValue = String.valueOf(downX);
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 250), downValue);
        }

        if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 131))) {
            String downYValue = String.valueOf(downY);
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 234), downYValue);
        }

        if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 202))) {
            String widthValue = String.valueOf(width);
            clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 163), widthValue);
        }

        if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 5))) {
            String heightValue = String.valueOf(height);
            clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 123), heightValue);
        }

        if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 106))) {
            String absoluteDownXValue = String.valueOf(absoluteDownX);
            clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 101), absoluteDownXValue);
        }

        if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 249))) {
            String absoluteDownYValue = String.valueOf(absoluteDownY);
            clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 75), absoluteDownYValue);
        }

        // With a TouchInfo every touch placeholder is filled from its getters; without one only
        // the validity placeholder is filled, with false, and the other touch placeholders stay as
        // they are.
        if (touchInfo != null) {
            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 255))) {
                String touchIsValidValue = Boolean.toString(touchInfo.isValid());
                clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 51), touchIsValidValue);
            }

            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 217))) {
                String touchIntervalValue = String.valueOf(touchInfo.getInterval());
                clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 0), touchIntervalValue);
            }

            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 134))) {
                String touchThresholdValue = String.valueOf(touchInfo.getThreshold());
                clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 122), touchThresholdValue);
            }

            if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 254))) {
                String touchTouchYValue = String.valueOf(touchInfo.getTouchY());
                clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 35), touchTouchYValue);
            }

            if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 221))) {
                String touchTouchXValue = String.valueOf(touchInfo.getTouchX());
                clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 235), touchTouchXValue);
            }
        } else {
            if (clickUrl.contains(StringDecoder.decodeString(new byte[]{}, 203))) {
                String touchIsValidValue = Boolean.toString(false);
                clickUrl = clickUrl.replace(StringDecoder2.decodeString(new byte[]{}, 251), touchIsValidValue);
            }
        }

        if (clickUrl.contains(StringDecoder2.decodeString(new byte[]{}, 45))) {
            // An empty or null reportEnc leaves its placeholder in the url.
            if (!TextUtils.isEmpty(reportEnc)) {
                clickUrl = clickUrl.replace(StringDecoder.decodeString(new byte[]{}, 120), reportEnc);
            }
        }

        return clickUrl;
    }

    public static String toJsonString(HashMap<String, String> hashMap) {
        JSONObject jsonObject = new JSONObject();
        // Null or empty maps give an empty string rather than an empty JSON object.
        if (hashMap == null || hashMap.size() == 0) {
            return "";
        }
        try {
            Set<Map.Entry<String, String>> entries = hashMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries whose key or value is null or empty are left out of the JSON.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    jsonObject.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If any put fails, the whole result becomes an empty string instead of a
                    // partial object.
                    return "";
                }
            }
        } catch (Exception e) {
            // Ignore this exception
        }
        return jsonObject.toString();
    }

    /** The charset named in the Content-Type header, else the given default. */
    public static String resolveCharset(Map<String, String> headers, String defaultCharset) {
        // The header is looked up with exactly this key, so a map holding it under another letter
        // case is not matched.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                // Only the parameter name is matched ignoring case. For text/html; charset=UTF-8
                // the result is UTF-8, and any quotes around the value are kept.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
