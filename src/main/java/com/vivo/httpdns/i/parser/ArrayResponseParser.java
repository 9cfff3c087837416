/*
 * Turns a JSON object body into a DnsRecord holding a host, an address list and a TTL. An empty
 * body, unparsable JSON, or a missing or empty address array each yield DnsRecord.create with only
 * the requested host. A non-empty host in the body replaces the requested one.
 */
package com.vivo.httpdns.i.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrayResponseParser implements ResponseParser {

	private static final String constantA;
	private static final String constantB;
	private static final String constantC;
	private static final String constantD;
	private static final String constantE;

	@Override
	public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body) {
		DnsRecord dnsRecord = null;
		// The single-pass do/while(false) lets each failure case break to the one return, carrying
		// a host-only fallback record.
		do {
			if (TextUtils.isEmpty(body)) {
				dnsRecord = DnsRecord.create(request.getHost());
				break;
			}

			JSONObject rootObject = null;
			if (!TextUtils.isEmpty(body)) {
				try {
					// Parse errors are swallowed, so rootObject stays null and the next check
					// returns the fallback record.
					rootObject = new JSONObject(body);
				} catch (Exception ignored) {}

			}

			if (rootObject == null) {
				dnsRecord = DnsRecord.create(request.getHost());
				break;
			}

			String responseHost = rootObject.optString(StringDecoder2.decodeString(new byte[]{}, 107));
			// optInt yields 0 when the key is absent or not numeric, so a record may carry a TTL
			// of 0.
			int ttl = rootObject.optInt(StringDecoder.decodeString(new byte[]{}, 31));
			JSONArray ipArray = rootObject.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 84));
			if (ipArray == null) {
				dnsRecord = DnsRecord.create(request.getHost());
				break;
			}

			int length = ipArray.length();
			String[] vipList = new String[length];
			for (int i = 0; i < ipArray.length(); i++) {
				vipList[i] = ipArray.optString(i);
			}

			// This test runs after the copy loop, so an empty array builds a zero-length vipList
			// that is then dropped in favour of the fallback.
			if (length == 0) {
				dnsRecord = DnsRecord.create(request.getHost());
				break;
			}

			String host = null;
			if (TextUtils.isEmpty(responseHost)) {
				host = request.getHost();
			} else {
				host = responseHost;
			}

			dnsRecord = DnsRecord.create(host, vipList, ttl);

		} while (false);

		return dnsRecord;
	}

	static {
		constantE = null;
		constantD = null;
		constantC = null;
		constantB = null;
		constantA = null;
	}
}
