package com.vivo.ad.model;

/** One ad source of the server's source list: its id and name. */
public class AdEntry {
    public int id;
    public String name;
}
