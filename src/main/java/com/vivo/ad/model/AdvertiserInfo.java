/*
 * Carries advertiser and app details (type, display text, name, developer, version and a
 * permission URL), read once from a JSONObject under decoded keys and exposed through getters
 * only.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdvertiserInfo implements Serializable {
    private int type;
    private String text;
    private String name;
    private String developer;
    private String version;
    private String permissionUrl;

    public AdvertiserInfo(JSONObject jsonObject) {
        // type falls back to 3 when its key is missing. The string fields pass no fallback, so
        // their value for a missing key depends on JsonParserUtil.getString.
        type = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 210), jsonObject, 3);
        text = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 82), jsonObject);
        name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 145), jsonObject);
        developer = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 222), jsonObject);
        version = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 124), jsonObject);
        permissionUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 108), jsonObject);
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
