/*
 * Holds one node in a tree of ad entries: text fields, a URL and an optional list of child nodes.
 * The JSON constructor reads fields from a JSONObject through JsonParserUtil and builds children
 * by recursing into each object of a nested array. The no-argument constructor and the setters
 * fill a node by hand instead.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNode implements Serializable {
    private String id;
    private String title;
    private String description;
    private String url;
    private ArrayList<AdNode> children;

    public AdNode() {
    }

    public ArrayList<AdNode> getChildren() {
        return this.children;
    }

    public String getUrl() {
        return this.url;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The id stays null here; only setId assigns it.
     */
    public AdNode(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 11), jsonObject);
        this.description = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 18), jsonObject);
        this.url = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 255), jsonObject);
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 107), jsonObject);
        // children stays null, not empty, when the array is missing or has no elements, so
        // getChildren callers must check for null.
        if (jsonArray != null && jsonArray.length() > 0) {
            this.children = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject childObject = jsonArray.optJSONObject(i);
                // optJSONObject gives null for non-object entries, which are skipped; an array of
                // two objects and one string yields two children.
                if (childObject != null) {
                    this.children.add(new AdNode(childObject));
                }
            }

        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
