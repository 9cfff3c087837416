/*
 * Produces a deterministic hex digest for a request, so equal method, path and parameters always
 * give the same signature whatever order the caller's map iterates in. sign joins its three parts
 * with carriage returns and hashes them through HashUtil. encodeParams supplies the last part:
 * encoded values ordered by key, then a constant suffix.
 */
package com.vivo.mobilead.network;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import util.strings.StringDecoder2;
import util.strings.StringDecoder;

public class RequestSigner {
    // Hashes the upper-cased method, the URL path and the sorted, encoded parameters.
    public static String sign(String method, String url, Map<String, String> param) throws Exception {
        URL u = new URL(url);
        LogUtils.verbose(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 230) + u.getPath());
        StringBuilder sb = new StringBuilder();
        // toUpperCase uses the default locale, and a null method throws NullPointerException.
        sb.append(method.toUpperCase()).append("\r");
        sb.append(u.getPath()).append("\r");
        sb.append(encodeParams(param));
        return HashUtil.hexDigest(sb.toString());
    }

    private static String encodeParams(Map<String, String> param) throws Exception {
        // Keys sort in natural String order, so entries put as b then a come out as a then b. A
        // null key throws NullPointerException.
        SortedMap<String, String> map = new TreeMap<>();
        StringBuilder sbParam = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String value;
                // Null or empty values skip encoding, so a null value is appended as the text
                // null.
                if (TextUtils.isEmpty(entry.getValue())) {
                    value = entry.getValue();
                } else {
                    // URLEncoder turns a space into + rather than %20.
                    value = URLEncoder.encode(entry.getValue(), StringDecoder2.decode(new byte[]{}, 199));
                }
                map.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry2 : map.entrySet()) {
                // The separator goes only between pairs, never before the first.
                if (sbParam.length() > 0) {
                    sbParam.append(StringDecoder2.decode(new byte[]{}, 200));
                }
                sbParam.append(entry2.getKey()).append(StringDecoder.decode(new byte[]{}, 253))
                      .append(entry2.getValue());
            }
            // The same suffix follows every parameter list, even an empty one.
            return sbParam.append(StringDecoder2.decode(new byte[]{}, 218)).append(StringDecoder.decode(new byte[]{}, 141)).append(StringDecoder.decode(new byte[]{}, 125)).append(StringDecoder2.decode(new byte[]{}, 167)).toString();
        } catch (UnsupportedEncodingException e) {
            // Wrapping keeps the single checked type declared by sign.
            throw new Exception(e);
        }
    }
}
