/*
 * Converts between a parameter map and query text. buildQuery encodes each key and value, joins
 * them with decoded separators and encodes the joined text again. parseQuery takes the text after
 * a decoded delimiter and splits it into ordered name/value pairs without URL-decoding them.
 * Charset names, separators and log text come from StringDecoder2.decode.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import util.strings.StringDecoder2;

/**
 * URL参数编码解码工具类
 */
public final class UrlQueryCodec {
    /**
     * 将map转换为参数串
     *
     * @param params 参数map
     * @return 将参数map转换后的String参数串
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        // Pairs follow the map's key iteration order, and an empty map gives an empty string.
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Empty keys and values are appended unencoded, and StringBuilder appends a null value
            // as the text null.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder2.decode(new byte[]{}, 154));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.decode(new byte[]{}, 140));
            }
            // Only the last pair lacks the trailing separator, so the text never ends with a
            // separator.
            if (i == keys.size() - 1) {
                stringBuilder.append(key).append(StringDecoder2.decode(new byte[]{}, 173)).append(value);
            } else {
                stringBuilder.append(key).append(StringDecoder2.decode(new byte[]{}, 177)).append(value).append(StringDecoder2.decode(new byte[]{}, 226));
            }
        }
        // The joined text is encoded a second time, so an escape such as %2F from the step above
        // becomes %252F.
        return URLEncoder.encode(stringBuilder.toString(), StringDecoder2.decode(new byte[]{}, 191));
    }

    /**
     * 将String参数串转换为Map
     *
     * @param queryString String参数串
     * @return 将String参数串转换后的Map
     */
    public static Map<String, String> parseQuery(String queryString) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(queryString)) {
            // Without the decoded marker, or a split into exactly two parts, the input is dropped
            // and an empty map is returned; otherwise only the text after the first delimiter is
            // parsed.
            if (queryString.contains(StringDecoder2.decode(new byte[]{}, 145)) && queryString.split(StringDecoder2.decode(new byte[]{}, 107), 2) != null && 2 == queryString.split(StringDecoder2.decode(new byte[]{}, 107), 2).length) {
                queryString = queryString.split(StringDecoder2.decode(new byte[]{}, 107), 2)[1];
            } else {
                queryString = null;
            }
            if (!TextUtils.isEmpty(queryString)) {
                Scanner scanner = null;
                try {
                    scanner = new Scanner(queryString);
                    scanner.useDelimiter(StringDecoder2.decode(new byte[]{}, 175));
                    String name = null;
                    String value = null;
                    while (scanner.hasNext()) {
                        String token = scanner.next();
                        // A token without the separator maps its name to an empty value; splitting
                        // with limit 2 keeps any further separators inside the value.
                        String[] vals = token.split(StringDecoder2.decode(new byte[]{}, 176), 2);
                        if (vals.length > 2) {
                            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 124), -1000);
                        }
                        name = vals[0];
                        value = (vals.length == 1) ? "" : vals[1];
                        // A repeated name stops parsing: the exception is logged and null is
                        // returned instead of a partial map.
                        if (params.containsKey(name)) {
                            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 213), -1000);
                        }
                        params.put(name, value);
                    }
                } catch (Exception e) {
                    LogUtil.logError(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 139) + e.getMessage());
                    return null;
                } finally {
                    if (scanner != null) {
                        scanner.close();
                    }
                }
            }
        }
        return params;
    }
}
