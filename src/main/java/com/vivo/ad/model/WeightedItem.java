/*
 * Holds a rank, weight and label read from JSON, and orders items by weight alone, so an ascending
 * sort puts lighter items first.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class WeightedItem implements Comparable<WeightedItem>, Serializable {
    private int rank;
    private int weight;
    private String label;

    public WeightedItem(JSONObject jsonObject) {
        this.rank = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 200), jsonObject);
        this.weight = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 107), jsonObject);
        this.label = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 140), jsonObject);
    }

    public int getWeight() {
        return this.weight;
    }

    public int getRank() {
        return this.rank;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Joins decoded prefixes with rank, weight and label, quoting weight and label.
     */
    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 216)
                + this.rank + StringDecoder.decode(new byte[]{}, 154)
                + this.weight + "'"
                + StringDecoder.decode(new byte[]{}, 185)
                + this.label + "'}";
    }

    @Override
    public int compareTo(WeightedItem weightedItem) {
        // Example: weights 3 and 7 give -4, so the weight-3 item sorts first; rank and label play
        // no part, and two items with equal weight compare as 0.
        return getWeight() - weightedItem.getWeight();
    }
}
