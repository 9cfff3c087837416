/*
 * Holds the title, icon, button text and description shown for an ad, read from a JSON object in
 * the constructor by four keys built through StringDecoder and StringDecoder2. After construction
 * the fields can only be read, since there are no setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdDisplayInfo implements Serializable {
    private String title;
    private String iconUrl;
    private String buttonText;
    private String desc;

    /**
     * None of the four lookups passes a fallback value.
     */
    public AdDisplayInfo(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 216), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 75), jsonObject);
        this.buttonText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 53), jsonObject);
        this.desc = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 117), jsonObject);
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }
}
