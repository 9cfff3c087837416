/*
 * Parses a JSON body whose results sit per host: a nested object maps host names to objects
 * holding a TTL and an address array. The body's top-level host string is copied into the
 * DnsResponse before any status check. An address record is built only when the response status is
 * 200 and the requested host's entry has an address array. Every other case yields a host-only
 * record.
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

public class ObjectResponseParser implements ResponseParser {

	private static final String constantA;
	private static final String constantB;
	private static final String constantC;
	private static final String constantD;
	private static final String constantE;
	private static final String constantF;

	@Override
	public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String body) {
		do {
			if (TextUtils.isEmpty(body)) {
				return DnsRecord.create(request.getHost());
			}

			JSONObject rootObject = null;
			if (!TextUtils.isEmpty(body)) {
				try {
					rootObject = new JSONObject(body);
				} catch (Exception ignored) {}
			}

			if (rootObject == null) {
				return DnsRecord.create(request.getHost());
			}

			String responseHost = rootObject.optString(StringDecoder2.decodeString(new byte[]{}, 37));
			// The host is stored even when the status later proves non-200 and the method returns
			// the fallback record.
			if (response != null) {
				response.setHost(responseHost);
			}

			int rootTtl = rootObject.optInt(StringDecoder2.decodeString(new byte[]{}, 232));
			JSONObject hostsJson = rootObject.optJSONObject(StringDecoder.decodeString(new byte[]{}, 11));

			// A null response is handled like a non-200 status and gets the fallback record.
			if (response != null && response.getStatusCode() == 200) {
				// The result for the requested host is stored under the host name.
				JSONObject hostJson = hostsJson == null ? null : hostsJson.optJSONObject(request.getHost());
				if (hostJson == null) {
					return DnsRecord.create(request.getHost());
				}

				// The TTL comes from the per-host object; optInt gives 0 when it is missing.
				int hostTtl = hostJson.optInt(StringDecoder2.decodeString(new byte[]{}, 163));

				JSONArray ipArray = hostJson.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 27));
				if (ipArray == null) {
					return DnsRecord.create(request.getHost());
				}

				String[] vipList = new String[ipArray.length()];
				for (int i = 0; i < ipArray.length(); i++) {
					vipList[i] = ipArray.optString(i);
				}

				// The record uses the requested host name, not the host string read from the body.
				return DnsRecord.create(request.getHost(), vipList, hostTtl);
			} else {
				return DnsRecord.create(request.getHost());
			}

		} while (false);
	}

	static {
		constantF = null;
		constantE = null;
		constantD = null;
		constantC = null;
		constantB = null;
		constantA = null;
	}
}
