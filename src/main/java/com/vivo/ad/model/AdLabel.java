package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import util.strings.StringDecoder2;

import org.json.JSONObject;

public class AdLabel implements Serializable {
    public String link;
    public String text;

    public AdLabel(JSONObject jsonObject) {
        this.text = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 209), jsonObject);
        this.link = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 72), jsonObject);
    }
}
