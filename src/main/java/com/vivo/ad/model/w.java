package com.vivo.ad.model;

/** A detail part of the mediation reporter's ad record: its JSON text and a value. */
public class w {
    private String json;
    private String value;

    public String u() {
        return json;
    }

    public String e() {
        return value;
    }
}
