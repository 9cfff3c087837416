/*
 * Builds request URLs by appending URL-encoded key/value pairs, and fills a parameter map with
 * screen, network, locale and identifier values gathered from the SDK's singletons. fillParams
 * walks a map and calls appendKeyValue for each entry. appendKeyValue splits a value on a
 * separator, appends the first part itself and, through parseQuery, feeds the remainder back into
 * fillParams, so the two recurse until no value holds the separator. appendEncodedPair writes each
 * single pair. addDeviceInfo only writes into the caller's map, and filterParams copies a chosen
 * subset of keys into a new map.
 */
package com.vivo.mobilead.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.EnvironmentInfo;
import com.vivo.mobilead.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class RequestParams {
    private static String[] emptyArray = new String[]{};

    public RequestParams() {
    }

    /**
     * Returns initUrl unchanged when it or params is null. Entries are appended in the map's
     * iteration order, which for a HashMap is unspecified, and entries with a null key are
     * skipped.
     */
    public static String fillParams(String initUrl, Map<String, String> params) {
        String url = initUrl;
        if (initUrl != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = appendKeyValue(url, key, value);
                }
            }

            // Runs once after all pairs are appended: when the URL lacks the first decoded string,
            // replaceFirst treats the second as a regular expression and puts the third in place
            // of its first match only.
            url = url.contains(StringDecoder.decodeString(new byte[]{}, 45))?url:
                    url.replaceFirst(StringDecoder2.decodeString(new byte[]{}, 247), StringDecoder2.decodeString(new byte[]{}, 133));
        }

        return url;
    }

    /**
     * Appends the decoded prefix, the encoded key, the decoded separator and the encoded value to
     * initUrl. If encoding throws, the raw key or value is used instead. A null value is not
     * encoded, and string concatenation writes it as the text null.
     */
    private static String appendEncodedPair(String initUrl, String key, String value) {
        if (key == null) {
            return initUrl;
        } else {
            String encodedKey = key;

            try {
                encodedKey = URLEncoder.encode(key, StringDecoder.decodeString(new byte[]{}, 184));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String encodedValue = value;
            if (value != null) {
                try {
                    encodedValue = URLEncoder.encode(value, StringDecoder2.decodeString(new byte[]{}, 47));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String param = StringDecoder2.decodeString(new byte[]{}, 124) + encodedKey + StringDecoder.decodeString(new byte[]{}, 19) + encodedValue;
            String url = initUrl + param;
            return url;
        }
    }

    /**
     * Each regex match adds group 1 as a key and group 2 as its value, and a key matched twice
     * keeps the later value. A null or blank query yields an empty map, never null.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder2.decodeString(new byte[]{}, 248));
            Matcher matcher = pattern.matcher(query);

            while (matcher.find()) {
                params.put(matcher.group(1), matcher.group(2));
            }
        }

        return params;
    }

    /**
     * Example: for a value made of a part a, then the separator, then a rest, the pair key=a is
     * appended first. The rest is then parsed into more pairs, which go through fillParams and may
     * split again. An empty key returns initUrl unchanged.
     */
    public static String appendKeyValue(String initUrl, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return initUrl;
        } else {
            String url = initUrl;
            String[] arr = null;
            if (value != null && value.trim().length() > 0) {
                // String.split drops trailing empty strings, so a value that ends in the separator
                // with nothing after it gives a single part and takes the plain path below.
                arr = value.split(StringDecoder2.decodeString(new byte[]{}, 105));
            }

            if (arr != null && arr.length > 1) {
                // The first part is the value itself, the rest is parsed as further parameters
                String urlWithKey = appendEncodedPair(initUrl, key, arr[0]);
                // Skips the first part plus exactly one character, so the remainder starts right
                // after the first separator when that separator is one character long.
                String query = value.substring(arr[0].length() + 1);
                Map<String, String> params = parseQuery(query);
                urlWithKey = fillParams(urlWithKey, params);
                url = urlWithKey;
            } else {
                url = appendEncodedPair(url, key, value);
            }

            return url;
        }
    }

    /**
     * All puts share one try block, so an exception from any source stops the remaining puts and
     * keeps those already made. Values that need a context are added only when AdManager2 holds
     * one. Some values, such as the product name, the density and the duid, go into the map
     * without URL encoding.
     */
    public static void addDeviceInfo(Map<String, String> initParams) {
        if (initParams != null) {
            try {
                initParams.put(StringDecoder2.decodeString(new byte[]{}, 71), urlEncode(Build.VERSION.RELEASE));
                initParams.put(StringDecoder.decodeString(new byte[]{}, 187), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                initParams.put(StringDecoder.decodeString(new byte[]{}, 186), urlEncode(String.valueOf(Build.MANUFACTURER)));
                initParams.put(StringDecoder.decodeString(new byte[]{}, 27), urlEncode(String.valueOf(System.currentTimeMillis())));
                initParams.put(StringDecoder.decodeString(new byte[]{}, 36), SystemUtils.getProductName());
                Context context = AdManager2.getInstance().getContext();
                if (context != null) {
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 167), urlEncode(String.valueOf(EnvironmentInfo.getInstance(context).getScreenWidth())));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 148), urlEncode(String.valueOf(EnvironmentInfo.getInstance(context).getScreenHeight())));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 18), urlEncode(EnvironmentInfo.getInstance(context).getScreenSizeDp()));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 51), String.valueOf(EnvironmentInfo.getInstance(context).getDensity()));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 231), String.valueOf(EnvironmentInfo.getInstance(context).getDensityDpi()));
                    String networkType2 = urlEncode(String.valueOf(NetworkUtils.getNetworkType(AdManager2.getInstance().getContext())));
                    initParams.put(StringDecoder.decodeString(new byte[]{}, 156), networkType2);
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 217), urlEncode(EnvironmentInfo.getInstance(context).getMacAddress()));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 50), DeviceInfo.getInstance().getOaid());
                    String local = EnvironmentInfo.getInstance(context).getLocale();
                    if (!TextUtils.isEmpty(local)) {
                        initParams.put(StringDecoder2.decodeString(new byte[]{}, 130), urlEncode(local));
                    }

                    String mac = DeviceInfo.getInstance().getMacAddress();
                    if (!TextUtils.isEmpty(mac)) {
                        initParams.put(StringDecoder.decodeString(new byte[]{}, 204), urlEncode(mac));
                    }

                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 101), EnvironmentInfo.getInstance(context).getVivoSystemVersion());
                    initParams.put(StringDecoder.decodeString(new byte[]{}, 213), String.valueOf(EnvironmentInfo.getInstance(context).getBatteryCapacity()));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 61), String.valueOf(EnvironmentInfo.getInstance(context).getElapsedRealtimeAtStart()));
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 234), EnvironmentInfo.getInstance(context).getUserAgent());
                }

                initParams.put(StringDecoder.decodeString(new byte[]{}, 242), String.valueOf(6151));
                initParams.put(StringDecoder.decodeString(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 252));
                initParams.put(StringDecoder2.decodeString(new byte[]{}, 157), String.valueOf(3));
                initParams.put(StringDecoder2.decodeString(new byte[]{}, 67), StringDecoder.decodeString(new byte[]{}, 240));
                initParams.put(StringDecoder2.decodeString(new byte[]{}, 161), urlEncode(String.valueOf(AdManager2.getInstance().getAppId())));
                String imei = "";
                if (context != null) {
                    imei = DeviceInfo.getInstance().resolveImei();
                }

                // The identifier from DeviceInfo is replaced by the one from AdConfigManager when
                // it is empty or equals the decoded string. Only on this path, and only when a
                // context exists, is a permission flag of 1 or 0 recorded.
                if (TextUtils.isEmpty(imei) || StringDecoder2.decodeString(new byte[]{}, 69).equals(imei)) {
                    imei = AdConfigManager.getInstance().getImei();
                    if (context != null) {
                        // checkSelfPermission is only available from API 23 on
                        int permission = Build.VERSION.SDK_INT >= 23 ? context.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 211)) : context.checkPermission(StringDecoder2.decodeString(new byte[]{}, 166), Process.myPid(), Process.myUid());
                        int hasPermission = permission == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                        initParams.put(StringDecoder.decodeString(new byte[]{}, 47), String.valueOf(hasPermission));
                    }
                }

                initParams.put(StringDecoder.decodeString(new byte[]{}, 246), urlEncode(imei));
                initParams.put(StringDecoder2.decodeString(new byte[]{}, 174), urlEncode(DeviceInfo.getInstance().getAndroidId()));
                // A boot time of 0 is left out; getBootTime is called twice, so the value written
                // comes from the second call.
                if (DeviceUtils.getBootTime() != 0L) {
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 34), String.valueOf(DeviceUtils.getBootTime()));
                }

                String duid = DeviceInfo.getInstance().getDuid();
                if (!TextUtils.isEmpty(duid)) {
                    initParams.put(StringDecoder2.decodeString(new byte[]{}, 48), duid);
                }

                String dmd5 = DeviceInfo.getInstance().getDmd5();
                if (!TextUtils.isEmpty(dmd5)) {
                    initParams.put(StringDecoder.decodeString(new byte[]{}, 61), urlEncode(dmd5));
                    // The orientation is sent only alongside a non-empty dmd5 and only when a
                    // context exists.
                    if (context != null) {
                        initParams.put(StringDecoder2.decodeString(new byte[]{}, 243), String.valueOf(EnvironmentInfo.getInstance(context).getOrientation()));
                    }
                }

                initParams.put(StringDecoder2.decodeString(new byte[]{}, 227), DeviceInfo.getInstance().getVaid());
                initParams.put(StringDecoder.decodeString(new byte[]{}, 15), DeviceInfo.getInstance().getAaid());
                initParams.put(StringDecoder.decodeString(new byte[]{}, 187), DeviceInfo.getInstance().getUuid());
                initParams.put(StringDecoder.decodeString(new byte[]{}, 226), String.valueOf(DeviceInfo.getInstance().getDeviceType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On any exception, including the NullPointerException that URLEncoder throws for a null
     * input, the input is returned as is, so a null stays null in the map.
     */
    private static String urlEncode(String str) {
        String ret = str;

        try {
            ret = URLEncoder.encode(str, StringDecoder.decodeString(new byte[]{}, 252));
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Always returns a new map, which is empty when params or filterKey is null or empty. A key
     * present with a null value is still copied, because containsKey decides inclusion.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] filterKey) {
        Map<String, String> filteredParams = new HashMap<>();
        if (params != null && !params.isEmpty() && filterKey != null && filterKey.length > 0) {
            for (String key : filterKey) {
                if (params.containsKey(key)) {
                    filteredParams.put(key, params.get(key));
                }
            }
        }

        return filteredParams;
    }

    /**
     * Returns the same zero-length array on every call instead of allocating a new one.
     */
    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
