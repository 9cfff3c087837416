/*
 * Parses a plain-text body split by one delimiter into an address part and an optional TTL part.
 * The address part is then split by a second delimiter into the address list. A non-empty body
 * first marks the request as having received a response, and an empty or null body gives a
 * host-only record.
 */
package com.vivo.httpdns.i.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class SplitResponseParser implements ResponseParser {

    private final String reservedText = StringDecoder2.decodeString(new byte[]{}, 175);

    @Override
    public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body) {
        if (!TextUtils.isEmpty(body)) {
            request.markResponseReceived();
        }

        if (!TextUtils.isEmpty(body)) {
            String[] split = body.split(StringDecoder2.decodeString(new byte[]{}, 211));
            int ttl = 0;
            // With only one part the TTL stays 0. A non-numeric second part is logged when verbose
            // logging is on and also leaves 0.
            if (split.length > 1) {
                try {
                    ttl = Integer.parseInt(split[1]);
                } catch (Throwable e) {
                    if (Logger.verboseEnabled) {
                        Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 239),
                                StringDecoder.decodeString(new byte[]{}, 108), e);
                    }
                }
            }
            // Parts after the second are ignored.
            return DnsRecord.create(request.getHost(), split[0].split(StringDecoder2.decodeString(new byte[]{}, 198)), ttl);
        }

        return DnsRecord.create(request.getHost());
    }
}
