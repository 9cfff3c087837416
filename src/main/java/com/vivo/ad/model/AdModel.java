package com.vivo.ad.model;

/** One ad source of a slot in the source config, with its weight for AdSelector. */
public class AdModel {
    public int id;
    public double weight;
    public float ratio;
    public String key;

    /** A source takes part only with a positive weight and ratio. */
    public boolean isAvailable() {
        return weight > 0 && ratio > 0;
    }
}
