/*
 * Builds one ad request from an ad id and the current screen orientation and sends it each time
 * call() runs. The parsed ad goes to an optional callback and is also the return value.
 */
package com.vivo.mobilead.network;

import com.vivo.mobilead.model.AdData;
import com.vivo.mobilead.model.ServerUrls;
import com.vivo.mobilead.parser.AdParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DeviceUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

import util.strings.StringDecoder;

public class AdRequestTask implements Callable<AdData> {
    private ResultCallback listener;
    private EncryptedRequest request;

    public AdRequestTask(String vivoAdId, ResultCallback listener) {
        this.listener = listener;

        HashMap<String, String> extra = new HashMap<>();
        // A null ad id is stored as is, since HashMap accepts null values.
        extra.put(StringDecoder.decode(new byte[]{}, 208), vivoAdId);

        String screenOrientation = String.valueOf(AdUtils.getScreenOrientation());
        extra.put(StringDecoder.decode(new byte[]{}, 201), screenOrientation);

        // All parameters are fixed here, so repeated calls on one task send the same request.
        this.request = new EncryptedRequest(2, ServerUrls.REQUEST_URL, extra, null, new AdParser());
    }

    @Override
    public AdData call() throws Exception {
        HttpRequestTask httpRequestTask = new HttpRequestTask(this.request, true, "", DeviceUtils.getPackageName(), "", "");
        try {
            // The cast relies on the AdParser given in the constructor producing AdData.
            AdData data = (AdData) httpRequestTask.execute();
            ResultCallback resultCallback = this.listener;
            if (resultCallback != null) {
                resultCallback.onSuccess(data);
            }
            return data;
        } catch (RequestException e) {
            ResultCallback resultCallback2 = this.listener;
            if (resultCallback2 != null) {
                resultCallback2.onFailure(e.getCode(), e.getMsg());
            }
            return null;
        }
    }
}
