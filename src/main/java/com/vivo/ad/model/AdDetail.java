/*
 * Holds one ad's detail record read from a JSONObject. The constructor pulls an id, title, link,
 * description, type and HTML body through JsonParserUtil, each under a key produced by
 * StringDecoder. The getters hand these values back unchanged, except the body, which
 * getPlainContent renders from HTML into plain text. Implementing Serializable lets instances
 * travel wherever Java serialization is used.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdDetail implements Serializable {

    private long adId;
    private String title;
    private String link;
    private String desc;
    private int type;
    private String htmlContent;

    /**
     * Every field is filled once here and the class has no setters, so later reads see only what
     * the JSON held.
     */
    public AdDetail(JSONObject adDetailJson) {
        adId = JsonParserUtil.getLong(StringDecoder.decodeString(new byte[]{}, 116), adDetailJson);
        title = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 101), adDetailJson);
        link = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 141), adDetailJson);
        desc = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 202), adDetailJson);
        type = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 205), adDetailJson);
        htmlContent = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 169), adDetailJson);
    }

    public String getLink() {
        return link;
    }

    /**
     * Html.fromHtml parses the markup and toString drops the styling, so "<b>Hi</b>" gives "Hi". A
     * null or empty body returns "" without reaching the parser.
     */
    public String getPlainContent() {
        if (!TextUtils.isEmpty(htmlContent)) {
            return Html.fromHtml(htmlContent).toString();
        }
        return "";
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        // Builds a debug string by joining decoded labels with each field's value.
        return StringDecoder2.decode(new byte[]{}, 94) + adId +
                StringDecoder2.decode(new byte[]{}, 135) + title + '\'' +
                StringDecoder.decodeString(new byte[]{}, 122) + link + '\'' +
                StringDecoder.decodeString(new byte[]{}, 109) + desc + '\'' +
                StringDecoder2.decode(new byte[]{}, 225) + type +
                StringDecoder2.decode(new byte[]{}, 69) + htmlContent +
                '}';
    }

    public long getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }
}
