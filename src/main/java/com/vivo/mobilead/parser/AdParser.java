/*
 * Turns a JSON response into one AdData object. It logs the raw body and its decoded status code
 * and message, then rejects any code other than 1 with a RequestException built by ConfigTable. A
 * decoded nested object is then handed to AdManager.parseAdData. A null body returns null instead
 * of throwing, though BaseParser.parse calls this only with a non-null body.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdData;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.unified.base.messages.ConfigTable;
import com.vivo.mobilead.util.LogUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据解析类
 */
public class AdParser extends BaseParser {

    /**
     * 解析广告数据
     * @param json 数据
     * @return AdData
     */
    @Override
    public Object parseBody(JSONObject json) throws RequestException, JSONException {
        AdData adData = null;
        if (json != null) {
            String responseLog = StringDecoder2.decodeString(new byte[]{}, 218) + json;
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 187), responseLog);
            int code = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 1), json);
            String message = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 216), json);
            String resultLog = StringDecoder2.decodeString(new byte[]{}, 213) + code + StringDecoder2.decodeString(new byte[]{}, 62) + message;
            LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 246), resultLog);
            if (code != 1) {
                throw new RequestException(ConfigTable.parseCodeOne(code), ConfigTable.getMessageOrDefault(code, message));
            }
            JSONObject data = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 171), json);
            // A missing data object is only logged; null is still passed to parseAdData, so the
            // result in that case depends on that method.
            if (data == null) {
                LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 14), StringDecoder2.decodeString(new byte[]{}, 29));
            } else {
                LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 75));
            }
            adData = AdManager.getInstance().parseAdData(data);
        }
        return adData;
    }
}
