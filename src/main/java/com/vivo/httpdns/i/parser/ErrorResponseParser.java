/*
 * Reads a JSON body that can report an error: a status code of 400 or more, or any non-empty error
 * text, yields a host-only record and, when verbose logging is on, an error log with the code and
 * text. Otherwise it takes the body's host (or the requested one if absent), a TTL, and one of two
 * address arrays chosen by the request's IP stack type. It builds a record stamped with
 * DnsRecord.currentTimeSeconds(). Empty or unparsable bodies also give the host-only record.
 */
package com.vivo.httpdns.i.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpStackType;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorResponseParser implements ResponseParser {

    private static final String constantA;
    private static final String constantB;
    private static final String constantC;
    private static final String constantD;
    private static final String constantE;
    private static final String constantF;
    private static final String constantG;
    private static final String constantH;
    private static final String constantI;

    @Override
    public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body) {
        // The loop body runs once and every path returns from inside it.
        do {
            if (TextUtils.isEmpty(body)) {
                return DnsRecord.create(request.getHost());
            }

            JSONObject root = null;
            if (!TextUtils.isEmpty(body)) {
                try {
                    root = new JSONObject(body);
                } catch (Exception ignored) {
                }
            }

            if (root == null) {
                return DnsRecord.create(request.getHost());
            }

            // optInt returns 0 for a missing code, so a body without one counts as a success
            // unless the error text is set.
            int responseCode = root.optInt(StringDecoder2.decodeString(new byte[]{}, 68));
            String error = root.optString(StringDecoder.decodeString(new byte[]{}, 84));

            // Example: code 403 with empty error text fails, and code 0 with non-empty error text
            // also fails. Code 200 with no error text goes on to build a record.
            if (responseCode >= 400 || !TextUtils.isEmpty(error)) {
                if (Logger.verboseEnabled) {
                    String logMessageFormat = StringDecoder.decodeString(new byte[]{}, 75)
                            + responseCode
                            + StringDecoder.decodeString(new byte[]{}, 29)
                            + error;
                    Logger.error(StringDecoder.decodeString(new byte[]{}, 168), logMessageFormat);
                }
                return DnsRecord.create(request.getHost());
            }

            String host = root.optString(StringDecoder2.decodeString(new byte[]{}, 78));
            if (TextUtils.isEmpty(host)) {
                host = request.getHost();
            }
            int ttl = root.optInt(StringDecoder2.decodeString(new byte[]{}, 46));

            // Only the address list matching the request's IP stack is used.
            JSONArray itemsJson = root.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 41));
            // Starts empty, so a request whose matching array is absent, or whose stack type is
            // neither IPV4 nor IPV6, still gets a record with no addresses.
            String[] vipList = new String[0];

            if ((itemsJson != null) && request.getIpStackType() == IpStackType.IPV4) {
                vipList = new String[itemsJson.length()];
                for (int i = 0; i < itemsJson.length(); i++) {
                    vipList[i] = itemsJson.optString(i);
                }
            }

            // The second array is read for every request, but it replaces vipList only for IPV6.
            // The two stack checks are exclusive, so at most one of them fills vipList.
            itemsJson = root.optJSONArray(StringDecoder.decodeString(new byte[]{}, 8));
            if ((itemsJson != null) && request.getIpStackType() == IpStackType.IPV6) {
                vipList = new String[itemsJson.length()];
                for (int i = 0; i < itemsJson.length(); i++) {
                    vipList[i] = itemsJson.optString(i);
                }
            }
            // The record also gets a creation time in seconds as a fourth argument, which the
            // other parsers' three-argument calls do not pass.
            return DnsRecord.create(host, vipList, ttl, DnsRecord.currentTimeSeconds());
        } while (false);
    }

    static {
        constantI = null;
        constantH = null;
        constantG = null;
        constantF = null;
        constantE = null;
        constantD = null;
        constantC = null;
        constantB = null;
        constantA = null;
    }
}
