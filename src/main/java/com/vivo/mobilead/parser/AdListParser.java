/*
 * Turns a JSON response into a list of AdInfo objects, one per element of a decoded array field,
 * when the decoded status code is 1. Any other code is mapped through ConfigTable into a thrown
 * RequestException. A null body, or a success body without the array, ends in RequestException
 * 402121. The type and variant given at construction matter for only one failure code, where they
 * decide whether the exit float feature is switched off.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.network.RequestException;
import com.vivo.mobilead.unified.base.messages.ConfigTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表解析类
 */
public class AdListParser extends BaseParser {

    private int type;
    private int variant;

    public AdListParser(int type, int variant) {
        this.type = type;
        this.variant = variant;
    }

    /**
     * 解析广告列表数据
     * @param json 数据
     * @return List<AdInfo>
     */
    @Override
    public Object parseBody(JSONObject json) throws RequestException, JSONException {
        if (json != null) {
            int code = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 31), json);
            String message = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 208), json);
            String logMessage = StringDecoder2.decodeString(new byte[]{}, 43) + code + StringDecoder.decodeString(new byte[]{}, 106) + message;
            LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 76), logMessage);
            if (code == 1) {
                JSONArray adArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 49), json);
                List adList = new ArrayList<>();
                if (adArray != null) {
                    for (int index = 0; index < adArray.length(); index++) {
                        adList.add(new AdInfo(adArray.getJSONObject(index)));
                    }
                    // An empty array yields an empty list, while a missing array falls through to
                    // the 402121 exception below.
                    return adList;
                }
            } else {
                // Only code 20240401 with type 5 and variant 43 disables ExitFloatManager before
                // throwing; the same code with type 4, for example, just throws.
                if (code == 20240401 && type == 5 && variant == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                throw new RequestException(ConfigTable.parseCodeOne(code), ConfigTable.getMessageOrDefault(code, message));
            }
        }
        throw new RequestException(402121, StringDecoder2.decodeString(new byte[]{}, 227));
    }
}
