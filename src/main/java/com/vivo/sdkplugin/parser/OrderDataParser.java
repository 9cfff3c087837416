/*
 * Maps a nested object in the response JSON onto the fields of an OrderPayload using JsonParser
 * getters, reading three string fields and four integer fields.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.OrderPayload;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class OrderDataParser extends DataParser {
  @Override
  public DataResponse parseData(JSONObject jsonObject) {
    OrderPayload response = new OrderPayload();
    JSONObject data = JsonParser.getJSONObject(jsonObject, StringDecoder.decodeString(new byte[]{}, 144));
    // When the nested object is absent, the OrderPayload is returned without any setter having
    // been called, so every field keeps its initial value.
    if (data != null) {
      response.setStatus(JsonParser.getInt(data, StringDecoder2.decodeString(new byte[]{}, 54)));
      response.setMessage(JsonParser.getString(data, StringDecoder2.decodeString(new byte[]{}, 224)));
      response.setCount(JsonParser.getInt(data, StringDecoder.decodeString(new byte[]{}, 181)));
      response.setOrderNo(JsonParser.getString(data, StringDecoder2.decodeString(new byte[]{}, 87)));
      response.setPayload(JsonParser.getString(data, StringDecoder.decodeString(new byte[]{}, 159)));
      response.setFlag(JsonParser.getInt(data, StringDecoder2.decodeString(new byte[]{}, 127)));
      response.setCode(JsonParser.getInt(data, StringDecoder.decodeString(new byte[]{}, 168)));
    }

    return response;
  }
}
