/*
 * Holds the timing and outcome of one traced DNS lookup step and turns it into a JSON object for
 * reporting. A trace gets a nesting index and an operation name when it is built, and it records
 * its creation time once at that moment. It is then filled in through setters that each return the
 * same instance. toJson always writes nine base fields, adds three more only after
 * setDetailed(true), and writes the success and fallback keys only when they are true. toString
 * renders every field except totalTime, detailed, operation and createTime.
 */
package com.vivo.httpdns.collector;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求链路跟踪信息
 */
public class RequestTrace {

    public static final String KEY_A = null;

    public static final String KEY_B = null;

    public static final String KEY_C = null;

    public static final String KEY_D = null;

    public static final String KEY_E = null;

    public static final String KEY_F = null;

    /**
     * 自创建起的总耗时，毫秒
     */
    private long totalTime;

    /**
     * Time charged to this step alone. It can be written directly from a cached response's lookup
     * cost, or computed by the collector as this trace's total minus the previous trace's total.
     */
    private long lookupCost;


    private String host;

    private boolean fromCache;

    private boolean dnsResolved;


    private String ip;

    private String server;

    public static final String KEY_S = null;

    private String scheme;

    public static final String KEY_T = null;


    public static final String KEY_U = null;

    public static final String KEY_V = null;


    /**
     * Stays zero until setErrorCode runs, and toJson always writes it, so an unset code is
     * reported as zero.
     */
    private int errorCode;


    private boolean success;

    public static final String KEY_W = null;

    /**
     * Nesting position given at construction; setIndex can overwrite it afterwards.
     */
    private int index;

    public static final String KEY_X = null;
    private int statusCode;

    public static final String KEY_Y = null;
    private String path;

    public static final String KEY_Z = null;
    private String netType;

    /**
     * Gates the scheme, netType and statusCode entries in toJson; the field has a setter but no
     * getter.
     */
    private boolean detailed;

    private String operation;

    /**
     * Captured once when the object is built, and callers subtract it from the current time to get
     * elapsed durations, so a trace should be created when the step starts.
     */
    private final long createTime = System.currentTimeMillis();

    private boolean fallback;

    /**
     * Only operation and index are set here; every other field keeps its default of null, false or
     * zero until a setter runs.
     */
    public RequestTrace(int index, String operation) {
        this.operation = operation;
        this.index = index;
    }


    /**
     * Setters return this so several can be chained in one expression.
     */
    public RequestTrace setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RequestTrace setHost(String host) {
        this.host = host;
        return this;
    }

    public RequestTrace setIndex(int index) {
        this.index = index;
        return this;
    }

    public RequestTrace setDnsResolved(boolean dnsResolved) {
        this.dnsResolved = dnsResolved;
        return this;
    }

    public RequestTrace setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public RequestTrace setServer(String server) {
        this.server = server;
        return this;
    }

    public String getNetType() {
        return netType;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getServer() {
        return server;
    }

    public String getOperation() {
        return operation;
    }

    public int getIndex() {
        return index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isDnsResolved() {
        return dnsResolved;
    }

    public boolean isFallback() {
        return fallback;
    }

    /**
     * Builds a new JSONObject on each call. A JSONException from put is printed, and the partly
     * filled object is still returned rather than the exception being thrown. With org.json,
     * putting a null value removes the key, so null strings such as host, ip or path do not appear
     * in the output.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(new byte[]{}, 172), host);
            json.put(StringDecoder.decodeString(new byte[]{}, 248), fromCache);
            json.put(StringDecoder2.decodeString(new byte[]{}, 139), dnsResolved);
            json.put(StringDecoder.decodeString(new byte[]{}, 247), ip);
            json.put(StringDecoder.decodeString(new byte[]{}, 192), lookupCost);
            json.put(StringDecoder2.decodeString(new byte[]{}, 73), index);
            json.put(StringDecoder2.decodeString(new byte[]{}, 38), path);
            json.put(StringDecoder2.decodeString(new byte[]{}, 166), server);
            json.put(StringDecoder.decodeString(new byte[]{}, 240), errorCode);
            // Unless setDetailed(true) was called, scheme, netType and statusCode are left out
            // even if they were set.
            if (detailed) {
                json.put(StringDecoder.decodeString(new byte[]{}, 3), scheme);
                json.put(StringDecoder2.decodeString(new byte[]{}, 133), netType);
                json.put(StringDecoder2.decodeString(new byte[]{}, 85), statusCode);
            }
            // These two keys are written only with the value true; a false flag leaves the key
            // absent, so a reader should treat a missing key as false.
            if (success) {
                json.put(StringDecoder.decodeString(new byte[]{}, 24), true);
            }
            if (fallback) {
                json.put(StringDecoder2.decodeString(new byte[]{}, 88), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        // Joins labelled fields in a fixed order. String values are followed by a closing quote
        // character, while numbers and booleans are not.
        return StringDecoder2.decodeString(new byte[]{}, 147) + host + '\'' +
                StringDecoder.decodeString(new byte[]{}, 172) + fromCache +
                StringDecoder.decodeString(new byte[]{}, 157) + dnsResolved +
                StringDecoder.decodeString(new byte[]{}, 38) + ip + '\'' +
                StringDecoder.decodeString(new byte[]{}, 15) + lookupCost +
                StringDecoder.decodeString(new byte[]{}, 58) + scheme + '\'' +
                StringDecoder.decodeString(new byte[]{}, 109) + server + '\'' +
                StringDecoder2.decodeString(new byte[]{}, 89) + index +
                StringDecoder2.decodeString(new byte[]{}, 43) + path + '\'' +
                StringDecoder2.decodeString(new byte[]{}, 237) + netType + '\'' +
                StringDecoder.decodeString(new byte[]{}, 77) + statusCode +
                StringDecoder.decodeString(new byte[]{}, 23) + errorCode +
                StringDecoder2.decodeString(new byte[]{}, 126) + success +
                StringDecoder.decodeString(new byte[]{}, 112) + fallback +
                '}';
    }

    public RequestTrace setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public RequestTrace setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public RequestTrace setPath(String path) {
        this.path = path;
        return this;
    }

    public RequestTrace setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public RequestTrace setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getScheme() {
        return this.scheme;
    }

    public RequestTrace setLookupCost(long lookupCost) {
        this.lookupCost = lookupCost;
        return this;
    }

    /**
     * The argument is stored as totalTime, the full time since creation, which is separate from
     * the per-step lookupCost.
     */
    public RequestTrace setTotalTime(long totalLookupCost) {
        this.totalTime = totalLookupCost;
        return this;
    }

    public RequestTrace setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getPath() {
        return path;
    }

    public RequestTrace setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public String getHost() {
        return host;
    }

    public long getLookupCost() {
        return lookupCost;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain.
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }
}
