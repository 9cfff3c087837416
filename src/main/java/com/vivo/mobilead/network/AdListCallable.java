/*
 * Builds one ad-list request from the caller's arguments, the device, the screen and stored
 * config, then runs it and hands the parsed ads to a listener. The constructor does all the work
 * of filling a parameter map and wrapping it in an EncryptedRequest with an AdListParser set for
 * the ad style. call() only sends that prepared request through HttpRequestTask, so the
 * constructor must run first. Each call() sends the same parameters again, and on a
 * RequestException it reports to the listener and returns null.
 */
package com.vivo.mobilead.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.config.ConfigHelper;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.ScreenInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ScreenInfoManager;
import com.vivo.mobilead.model.AdUrlConfig;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.SdCardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdListCallable implements Callable<List<AdInfo>> {

    /**
     * Built once in the constructor and never changed, so every call() sends identical parameters.
     */
    private EncryptedRequest request;
    private AdListListener callback;
    private String requestId;
    /**
     * Also stored in the parameter map; kept here only to pass to HttpRequestTask in call().
     */
    private String requestToken;
    private String adTypeName;

    public AdListCallable(String token, String sourcesSign, int ad_style, int count, int returnMin, int isClicked, int table_id,
        String requestId, Map<String, String> extras, HashMap<String, String> materialInfo, AdListListener listener,int video_doNot_autoplay,
        int video_doNot_trace,String slotId, String testId,int isExStat,int isClStat) {
        this.callback = listener;
        this.requestId = requestId;
        this.requestToken = token;
        adTypeName = AdUtils.getTypeName(ad_style);

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{},234), token);
        params.put(StringDecoder2.decode(new byte[]{},75), slotId);
        // Extras go in after the token and slot id, so a matching key in extras replaces them, and
        // any later put can replace an extras entry.
        if (extras != null) {
            params.putAll(extras);
        }
        // -1 means the flag is left out of the request entirely.
        if (video_doNot_trace!= -1) {
            params.put(StringDecoder2.decode(new byte[]{},62),String.valueOf(video_doNot_trace));
        }
        if (! TextUtils.isEmpty(testId)) {
            params.put(StringDecoder2.decode(new byte[]{},253),testId);
        }
        // Unlike isClStat below, which is always sent, isExStat is only sent when it is non-zero.
        if (isExStat !=0 ) {
            params.put(StringDecoder.decodeString(new byte[]{},42),String.valueOf(isExStat));
        }
        params.put(StringDecoder.decodeString(new byte[]{},81),String.valueOf(isClStat));
        // A null or empty sign becomes "", so the sign parameter is always present in the request.
        if (TextUtils.isEmpty(sourcesSign)) {
            sourcesSign = "";
        }
        // The style adds exactly one style-specific branch: 4 sends count, 2 sends a config int
        // (default 1) plus a fixed value, 5 sends the autoplay flag, and any other style, e.g. 3,
        // sends the current screen orientation.
        switch (ad_style) {
            case 4:
                params.put(StringDecoder.decodeString(new byte[]{},32), String.valueOf(count));
                break;
            case 2:
                String sizeAd = String.valueOf(AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{},148), 1));
                params.put(StringDecoder.decodeString(new byte[]{},67), sizeAd);
                params.put(StringDecoder.decodeString(new byte[]{},249), StringDecoder2.decode(new byte[]{},202));
                break;
            case 5:
                params.put(StringDecoder2.decode(new byte[]{},206),String.valueOf(video_doNot_autoplay));
                break;
            default:
                int ori = AdUtils.getScreenOrientation();
                params.put(StringDecoder.decodeString(new byte[]{},97), String.valueOf(ori));
                break;
        }

        params.put(StringDecoder2.decode(new byte[]{},90), String.valueOf(returnMin));
        params.put(StringDecoder2.decode(new byte[]{},95), sourcesSign);
        // The material map is serialized to JSON and only base64-encoded and sent when that JSON
        // is not empty.
        String mInfo = AdUtil.toJsonString(materialInfo);

        if (!TextUtils.isEmpty(mInfo)) {
            String materialInfos = AdUtil.base64Encode(mInfo);
            params.put(StringDecoder2.decode(new byte[]{},11), materialInfos);
        }
        String safeInfo = DeviceInfo.getInstance().getUserAgent();
        params.put(StringDecoder2.decode(new byte[]{},162), safeInfo);

        // The storage path is only added when the phone check passes and the app list is allowed.
        if (SystemUtils.isVivoPhone()&&DeviceInfo.getInstance().isAppListAllowed()) {
            String sd = SdCardInfo.getInstance().getPath(ad_style);
            params.put(StringDecoder.decodeString(new byte[]{},77), sd);
        }

        // Without a context, neither the screen size nor the config version is sent.
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            ScreenInfo screenInfo = ScreenInfoManager.getInstance().getScreenInfo(context);
            if (screenInfo!= null) {
                int solution_w = screenInfo.getWidth();
                int solution_h = screenInfo.getHeight();
                params.put(StringDecoder2.decode(new byte[]{},207), String.valueOf(solution_w));
                params.put(StringDecoder.decodeString(new byte[]{},217), String.valueOf(solution_h));
            }
            if (SystemUtils.isVivoPhone()) {
                String version = ConfigHelper.getVersion(context);
                params.put(StringDecoder2.decode(new byte[]{},121),version);
            }

        }
        // isClicked is only sent for style 5 when returnMin is 2.
        if (2 == returnMin && 5 == ad_style) {
            params.put(StringDecoder.decodeString(new byte[]{},62), String.valueOf(isClicked));
        }
        params.put(StringDecoder.decodeString(new byte[]{},32), String.valueOf(table_id));
        // The parser gets the style and autoplay flag so the response is read the same way the
        // request was shaped.
        request  = new EncryptedRequest(2, AdUrlConfig.AD_LIST_URL, params, null, new AdListParser(ad_style,video_doNot_autoplay));
    }

    @Override
    public List<AdInfo> call() throws Exception {
        HttpRequestTask httpTask = new HttpRequestTask(request, true, adTypeName, DeviceUtils.getPackageName(), requestId, requestToken);
        try {
            List<AdInfo> infoList = (List<AdInfo>) httpTask.execute();
            if (callback != null) {
                // The listener runs on the thread executing call(), before the list is returned.
                callback.onSuccess(infoList);
            }
            return infoList;
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailure(e.getCode(), e.getMsg());
            }
            return null;
        }

    }
}
