/*
 * Builds a trace record for one host resolution from a list of request traces, and turns it into
 * JSON or a readable string. create stamps the current time, takes the first trace's total time as
 * expireTime and keeps the whole list. When Logger.isTestServer is set, it also logs the chosen IP
 * and its costs. The other fields (ip, status, reason, session, cache key) are filled later
 * through setters. toJson then writes every field, plus each trace's own JSON, into one object.
 */
package com.vivo.httpdns.collector;

import com.vivo.httpdns.log.Logger;

import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceEvent {

    public static final String KEY_L = null;
    public static final String KEY_M = null;
    public static final String KEY_N = null;
    public static final String KEY_O = null;
    public static final String KEY_P = null;
    public static final String KEY_Q = null;
    public static final String KEY_R = null;
    public static final String KEY_S = null;
    public static final String KEY_T = null;
    public static final String KEY_U = null;
    public static final String KEY_V = null;
    private static final String LOG_TAG = null;
    private String host;
    private String createTime;
    private String ip;
    private String channel;
    private int status;
    private String reason;
    private String sessionId;
    private long expireTime;
    private List<RequestTrace> ipList;
    private String cacheKey;

    /**
     * Private, so instances only come from create.
     */
    private TraceEvent() {
    }

    public static TraceEvent create(String host, List<RequestTrace> traceList) {

        TraceEvent dnsRecord = new TraceEvent();
        dnsRecord.setHost(host);
        // Stored as a decimal string of epoch milliseconds, not as a number.
        dnsRecord.createTime = String.valueOf(System.currentTimeMillis());
        // The class has no setter for channel, so every event keeps an empty channel.
        dnsRecord.channel = "";
        // A null or empty list leaves expireTime at 0 and ipList null; toJson then writes an empty
        // array for the list.
        if (traceList != null && !traceList.isEmpty()) {
            // The first trace counts as the selected one: its total time becomes expireTime and
            // its IP is the one logged. For example, traces with total times 120 and 300 give an
            // expireTime of 120.
            long expire = traceList.get(0).getTotalTime();
            String selectIp = traceList.get(0).getIp();
            // Read once so both logging blocks see the same value within this call.
            boolean testServer = Logger.isTestServer;
            if (testServer) {
                String ipMsg = StringDecoder2.decode(new byte[]{}, 168) + selectIp + StringDecoder2.decode(new byte[]{}, 52) + expire + StringDecoder.decode(new byte[]{}, 178);
                Logger.error(StringDecoder.decode(new byte[]{}, 254), ipMsg);
            }
            dnsRecord.expireTime = expire;
            // Keeps the caller's list by reference, so later changes to that list show up in
            // toJson and toString.
            dnsRecord.ipList = traceList;
            if (testServer) {
                // Log the costs of the first trace with the matching operation
                for (RequestTrace trace : traceList) {
                    String operation = trace.getOperation();
                    if (StringDecoder.decode(new byte[]{}, 139).equals(operation)) {
                        String lookupCostMsg = StringDecoder.decode(new byte[]{}, 96) + selectIp + StringDecoder.decode(new byte[]{}, 124) + trace.getLookupCost() + StringDecoder.decode(new byte[]{}, 245);
                        Logger.error(StringDecoder2.decode(new byte[]{}, 105), lookupCostMsg);
                        String remainingCostMsg = StringDecoder2.decode(new byte[]{}, 46)
                                + selectIp + StringDecoder2.decode(new byte[]{}, 202) + (expire - trace.getLookupCost()) + StringDecoder2.decode(new byte[]{}, 54);
                        Logger.error(StringDecoder.decode(new byte[]{}, 254), remainingCostMsg);
                        break;
                    }
                }
            }
        }
        return dnsRecord;
    }

    public void setSessionId(String sid) {
        sessionId = sid;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getIp() {
        return ip;
    }

    /**
     * A JSONException is caught, so this always returns a string, holding whatever keys were put
     * before the failure. With Android's JSONObject, putting a null value removes that key instead
     * of writing null.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder2.decode(new byte[]{}, 166), host);
            object.put(StringDecoder2.decode(new byte[]{}, 105), createTime);
            object.put(StringDecoder2.decode(new byte[]{}, 246), channel);
            object.put(StringDecoder2.decode(new byte[]{}, 36), ip);
            object.put(StringDecoder2.decode(new byte[]{}, 162), status);
            object.put(StringDecoder.decode(new byte[]{}, 232), reason);
            object.put(StringDecoder.decode(new byte[]{}, 209), sessionId);
            object.put(StringDecoder.decode(new byte[]{}, 134), cacheKey);
            object.put(StringDecoder2.decode(new byte[]{}, 249), expireTime);
            JSONArray jsonArray = new JSONArray();
            // A null ipList still produces the key, with an empty array.
            if (ipList != null) {
                for (RequestTrace trace : ipList) {
                    jsonArray.put(trace.toJson());
                }
            }
            object.put(StringDecoder.decode(new byte[]{}, 165), jsonArray);
        } catch (JSONException exp) {
            // The exception is logged only when verbose logging is on; otherwise it is dropped
            // silently.
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 126), exp);
            }
        }
        return object.toString();
    }

    @Override
    public String toString() {
        // Prints ipList through the list's own toString, so each trace shows in its toString form
        // rather than as JSON.
        return StringDecoder2.decode(new byte[]{}, 238) + host + '\''
                + StringDecoder2.decode(new byte[]{}, 157) + createTime + '\''
                + StringDecoder.decode(new byte[]{}, 231) + channel + '\''
                + StringDecoder2.decode(new byte[]{}, 68) + ip + '\''
                + StringDecoder.decode(new byte[]{}, 251) + status
                + StringDecoder2.decode(new byte[]{}, 60) + reason + '\''
                + StringDecoder.decode(new byte[]{}, 148) + sessionId + '\''
                + StringDecoder.decode(new byte[]{}, 85) + cacheKey + '\''
                + StringDecoder.decode(new byte[]{}, 189) + expireTime
                + StringDecoder.decode(new byte[]{}, 225) + ipList
                + '}';
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannel() {
        return channel;
    }

    public String getHost() {
        return host;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * status stays 0 until this is called.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
