/*
 * Builds and takes apart request URLs: appends encoded query params, reads a query into a map,
 * strips query and fragment, and fills account request params from the app package, its version
 * and the current login result.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.client.loader.SdkInitializer;
import com.vivo.unionsdk.u.c;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    private static final String SIGN_PARAM = "sign";

    private static String encode(String value) {
        try {
            // A null value encodes as empty, so a null entry gives "key="; spaces become "+".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * The url with the params appended to its query.
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps only its first value.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * The url without query and fragment.
     */
    public static String getPureUrl(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * Name and value of the signature over the request params.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = SdkInitializer.getAppContext(SdkInitializer.getInstance());
        // The second element is c.OooO00o's result for the app context and these params.
        return new String[]{SIGN_PARAM, c.OooO00o(context, params)};
    }

    /**
     * Adds the signed-in account and the host app to the params of an account request.
     */
    public static void appendAccountGeneralParams(Activity activity, Map<String, String> params) {
        params.put("packageName", activity.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(activity));
        PluginParams2 login = AccountManager.getInstance().getLoginResult();
        // Without a login result only package name and version are set; existing keys are
        // overwritten.
        if (login != null) {
            params.put("openId", login.getOpenId());
            params.put("authToken", login.getAuthToken());
        }
    }
}
