/*
 * Asks the server whether the app's channel is installed and turns the reply into a ResultCallback
 * code. requestChannelInfo sends the package name and channel through DataLoader. The parser
 * builds a ChannelResponse from the JSON, and the listener maps success or failure to the codes.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

public class ChannelRequest {
    public static void requestChannelInfo(String packageName, String channel, final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 54), channel);
        params.put(StringDecoder.decode(new byte[]{}, 21), packageName);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                ChannelResponse channelResponse = (ChannelResponse) response;
                // A successful reply gives 1 or 0 from isInstalled, together with the message; an
                // unsuccessful reply gives -2 with the message.
                if (channelResponse.isSuccess()) {
                    int code = channelResponse.isInstalled() ? 1 : 0;
                    callback.onResult(code, channelResponse.getMessage());
                } else {
                    callback.onResult(-2, channelResponse.getMessage());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A load error with a non-zero code is treated like a response error (-2). A null
                // error or code 0 gives -1. Neither passes a result string.
                if (error != null && error.getErrorCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                ChannelResponse response = new ChannelResponse();
                response.setCode(JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 121)));
                response.setMessage(JsonParser.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 169)));
                response.setSuccess(JsonParser.getBoolean(jsonObject, StringDecoder2.decode(new byte[]{}, 72)));
                return response;
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[]{}, 20), params, listener, parser);
    }
}
