/*
 * Holds descriptive content for a linked item, read from JSON in the constructor: four string
 * fields and two string lists, each fetched by a key built through StringDecoder or
 * StringDecoder2. toString joins decoded prefixes with name, brand, summary and coverUrl, wrapping
 * each value in single quotes; the keyword and image lists are left out of it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdLinkInfo implements Serializable {

    private String name;
    private String brand;
    private String summary;
    private String coverUrl;
    private List<String> keywords = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();

    public AdLinkInfo(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 106), jsonObject);
        this.brand = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 183), jsonObject);
        this.summary = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 36), jsonObject);
        this.coverUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 114), jsonObject);
        // These assignments replace the empty ArrayList objects set at the field declarations, so
        // the getters return whatever getStringArray produced.
        this.keywords = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 93), jsonObject);
        this.imageUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 218), jsonObject);
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this object
     * as well.
     */
    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 133)
                + this.name + "'" + StringDecoder.decode(new byte[]{}, 150)
                + this.brand + "'" + StringDecoder2.decode(new byte[]{}, 168)
                + this.summary + "'" + StringDecoder2.decode(new byte[]{}, 100)
                + this.coverUrl + "'}";
    }
}
