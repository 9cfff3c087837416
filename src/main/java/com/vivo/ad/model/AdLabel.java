/*
 * Adapts a JSON text-and-link pair to BaseAppInfo: text serves as both app name and description,
 * link is returned as the icon URL, and getPackageName always returns null.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdLabel implements Serializable, BaseAppInfo {
    public String link;
    public String text;

    public AdLabel(JSONObject jsonObject) {
        this.text = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 209), jsonObject);
        this.link = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 72), jsonObject);
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getAppName() {
        return text;
    }

    @Override
    public String getIconUrl() {
        return link;
    }

    @Override
    public String getDescription() {
        return text;
    }
}
