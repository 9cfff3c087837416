package com.vivo.ad.model;

/** A source competing for an ad slot: its rank (lower wins), its share among equal ranks and its id. */
public class SelectItem {
    public int rank;
    public float weight;
    public int id;
}
