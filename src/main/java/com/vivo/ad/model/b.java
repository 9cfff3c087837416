package com.vivo.ad.model;

/**
 * The ad record the mediation reporter reads (its members keep the names the reporter calls): request id, source,
 * position, whether it was a cached ad, its detail and two extra parts. Nothing in the tree fills one yet.
 */
public class b {
    private String requestId;
    private int source;
    private int position;
    private boolean cached;
    private w detail;
    private w extra;
    private Object tag;

    public String L() {
        return requestId;
    }

    public int n() {
        return source;
    }

    public int l() {
        return position;
    }

    public boolean e0() {
        return cached;
    }

    public w J() {
        return detail;
    }

    public w g() {
        return extra;
    }

    public Object f() {
        return tag;
    }
}
