/*
 * Opens ad destinations on Android and reports how each attempt ends through AdReportUtil2 or
 * AdEventReporter. The destinations are deep links, the VivoADSDKWebView activity, a store detail
 * page and installed apps. A click enters through handleClick, which takes one of two paths: it
 * opens the shake-info link with openLinkOrFallback, or it goes to jumpWithPackage. When the store
 * package is missing, the store intent does not resolve or starting it fails, jumpWithPackage
 * falls back to jumpByType, which picks the web activity or openUrlWithFallback from
 * adInfo.getInterval(). resolveJump, resolveJumpUrl and jumpIntent pass the native-info text (or a
 * supplied click URL) through fillBackUrl and parseDeepLinkIntent, check that it resolves, and
 * start it from an Activity, reporting numbered failure codes. Every member is static and nothing
 * here is mutable shared state.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.gdjxhs.toubnk;
import com.vivo.ad.callback.JumpCallback;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.LabelCount;
import com.vivo.mobilead.appcache.ActivityPreloadManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.network.AdUtil;
import com.vivo.mobilead.util.deeplink.DeepLinkCache;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Stateless holder of static helpers; callers never create an instance, they call the methods
 * directly with a Context and the ad's AdInfo.
 */
public class AppJumpUtils {

    // Marker looked up in the ad URL to flag special web pages
    public static final String hostMarker =
            StringDecoder.decodeString(new byte[]{}, 218)
                    .replace(
                            StringDecoder2.decodeString(new byte[]{}, 98),
                            StringDecoder.decodeString(new byte[]{}, 205));

    /**
     * Returns the installed versionCode of pkgName, or -1 when the package manager reports the
     * name unknown; flag 0 asks for no extra package details, and only NameNotFoundException is
     * caught, so any other exception reaches the caller.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }

    /**
     * Parses json and nests the object under a single fixed key, so a developer string of {"a":1}
     * comes out as an object holding {"a":1} under that key; a null or malformed input throws
     * inside the try, is logged, and the method returns the empty object "{}" instead of failing.
     */
    private static String wrapJson(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    StringDecoder2.decodeString(new byte[]{}, 9),
                    new JSONObject(json));
        } catch (Exception e) {
            LogUtils.debugWithThrowable(
                    StringDecoder2.decodeString(new byte[]{}, 31),
                    StringDecoder.decodeString(new byte[]{}, 85), e);
        }
        // The serialized result is logged at verbose level before being handed back to
        // jumpWithPackage as a plain string extra.
        String jsonStr = jsonObject.toString();
        LogUtils.verbose(
                StringDecoder.decodeString(new byte[]{}, 212),
                StringDecoder2.decodeString(new byte[]{}, 172) + jsonStr);
        return jsonStr;
    }

    /**
     * URI_INTENT_SCHEME lets "intent:" style URIs carry action, data and extras, so the URL can
     * describe a whole Intent rather than just a data URI.
     */
    private static Intent parseDeepLinkIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        // Adding CATEGORY_BROWSABLE and clearing both component and selector means the target is
        // chosen only by intent filters that accept browsable links; a component or selector named
        // inside the URI is discarded.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Starts deeplink with a fixed action, first aimed at one fixed package and, on
     * ActivityNotFoundException, retried once against a second fixed package. A failure of the
     * retry, or any other exception, propagates so openUrlWithFallback can try its own generic
     * intent.
     */
    private static void openDeepLink(Context context, String deeplink) throws Exception {
        Intent deepLinkIntent = new Intent(StringDecoder2.decodeString(new byte[]{}, 81));
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an Application or Service; an Activity context keeps the new screen in
        // its own task.
        if (!(context instanceof Activity)) {
            deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            deepLinkIntent.setData(Uri.parse(deeplink));
            deepLinkIntent.setPackage(StringDecoder.decodeString(new byte[]{}, 21));
            context.startActivity(deepLinkIntent);
        } catch (ActivityNotFoundException e) {
            deepLinkIntent.setPackage(StringDecoder.decodeString(new byte[]{}, 134));
            context.startActivity(deepLinkIntent);
        }
    }

    /**
     * Maps the URL's scheme to a package through SchemeRegistry.schemePackages; returns null when
     * the scheme has no entry or when parsing throws, and resolveJumpUrl and jumpIntent pin the
     * intent to a package only when this is non-empty.
     */
    private static String getSchemePackage(String sourceURL) {
        String defaultPackage = null;
        try {
            String scheme = Uri.parse(sourceURL).getScheme();
            HashMap<String, String> map = com.vivo.mobilead.web.SchemeRegistry.schemePackages;
            if (map.containsKey(scheme)) {
                defaultPackage = map.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultPackage;
        }
        return defaultPackage;
    }

    /**
     * Builds a store URI from a fixed scheme and authority, the ad's posId, one constant query
     * parameter and, when present, the download info's privacy URL, then sends it to a fixed
     * package. Success reports action 4 with result 1; any exception, including no matching
     * activity, reports action 4 with result 2.
     */
    public static void openAppStore(Context context, AdInfo adInfo,
                                    String reportPosType) {
        try {
            Intent intent = new Intent();
            Uri.Builder builder = new Uri.Builder()
                    .scheme(StringDecoder2.decodeString(new byte[]{}, 13))
                    .authority(StringDecoder.decodeString(new byte[]{}, 200))
                    .appendQueryParameter(
                            StringDecoder2.decodeString(new byte[]{}, 75),
                            adInfo.getPosId())
                    .appendQueryParameter(
                            StringDecoder2.decodeString(new byte[]{}, 200),
                            StringDecoder2.decodeString(new byte[]{}, 253));
            String privacyUrl = "";
            // Privacy URL stays empty, and its parameter is skipped, when there is no download
            // info or it has no privacy URL.
            if (adInfo != null && adInfo.getDownloadInfo() != null) {
                privacyUrl = adInfo.getDownloadInfo().getPrivacyUrl();
            }
            if (!TextUtils.isEmpty(privacyUrl)) {
                builder.appendQueryParameter(
                        StringDecoder.decodeString(new byte[]{}, 166), privacyUrl);
            }
            Uri uri = builder.build();
            intent.setPackage(StringDecoder2.decodeString(new byte[]{}, 196));
            intent.setData(uri);
            context.startActivity(intent);
            AdReportUtil2.reportAdAction(adInfo, 4, 1, "", reportPosType);
        } catch (Exception e) {
            AdReportUtil2.reportAdAction(adInfo, 4, 2, "", reportPosType);
        }
    }

    /**
     * Returns false straight away for a null context or an empty name; otherwise a
     * NameNotFoundException is logged and leaves packageInfo null, so the result is false for
     * packages that are not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug(
                    StringDecoder.decodeString(new byte[]{}, 207),
                    StringDecoder.decodeString(new byte[]{}, 241) + packageName +
                            StringDecoder.decodeString(new byte[]{}, 197));
        }
        return packageInfo != null;
    }

    /**
     * Fills a placeholder in the shake-info text according to whether touch is enabled, then
     * launches the resulting URI in a fixed package. Only handleClick calls this, and only after
     * checking that the text is non-empty; a failed launch falls through to jumpWithPackage, so
     * the store path still runs.
     */
    private static void openLinkOrFallback(Context context, AdInfo adInfo,
                                           AdClickInfo clickInfo) {
        if (adInfo == null || adInfo.getShakeInfo() == null) {
            return;
        }

        String template = adInfo.getShakeInfo().getText();
        // Shake count selects the substitution style: count 1 writes one of two fixed words, and
        // every other count, including 0, writes the digit 1 or 0.
        int shakeType = adInfo.getShakeInfo() == null ? 0 : adInfo.getShakeInfo().getCount();

        if (shakeType != 1) {
            // replaceAll treats its first argument as a regular expression and replaces every
            // match, so each occurrence of the placeholder gets the same value.
            template = template.replaceAll(
                    StringDecoder.decodeString(new byte[]{}, 131),
                    clickInfo.touchEnabled ? String.valueOf(1) : String.valueOf(0));
        } else {
            template = template.replaceAll(
                    StringDecoder2.decodeString(new byte[]{}, 97),
                    clickInfo.touchEnabled ?
                            StringDecoder2.decodeString(new byte[]{}, 145) :
                            StringDecoder.decodeString(new byte[]{}, 18));
        }
        // Appends a fixed separator and the current epoch milliseconds, so each launch URI carries
        // the moment it was built.
        template += StringDecoder2.decodeString(new byte[]{}, 77) + System.currentTimeMillis();
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(template));
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(
                    StringDecoder.decodeString(new byte[]{}, 205));
            // Success reports action 2 with result 1 under the click's clickExtra position, the
            // same position used by the failure report below.
            context.startActivity(intent);
            AdReportUtil2.reportAdAction(adInfo, 2, 1, "", clickInfo.clickExtra);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(
                    StringDecoder.decodeString(new byte[]{}, 14),
                    StringDecoder.decodeString(new byte[]{}, 178), e);
            // Failure reports action 2 with result 2 and the shortened exception message;
            // truncateMessage accepts a null message and returns it unchanged.
            AdReportUtil2.reportAdAction(adInfo, 2, 2,
                    truncateMessage(e.getMessage()), clickInfo.clickExtra);
            jumpWithPackage(context, adInfo, clickInfo, adInfo.getDownloadInfo());
        }
    }

    /**
     * Messages longer than 128 characters are cut to their first 127; for example, a 200-character
     * message becomes 127 characters and a 128-character one is returned whole, and null or empty
     * input comes back as is.
     */
    private static String truncateMessage(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.length() > 128) {
            return msg.substring(0, 127);
        }
        return msg;
    }

    /**
     * Tries openDeepLink first and, if it throws anything, a second intent with another fixed
     * action and the same data. Nothing is reported when either start succeeds; otherwise a click
     * event is sent whose reason tells a missing activity apart from any other exception.
     */
    public static void openUrlWithFallback(Context context, String deepLinkUrl, AdInfo data,
                                           int reportPosType) {
        LogUtils.verbose(
                StringDecoder2.decodeString(new byte[]{}, 153),
                StringDecoder2.decodeString(new byte[]{}, 205));
        String reason = "";
        try {
            openDeepLink(context, deepLinkUrl);
        } catch (Exception e) {
            try {
                Intent callIntent = new Intent(StringDecoder.decodeString(new byte[]{}, 210));
                // Same rule as in openDeepLink: a non-Activity context needs NEW_TASK to start an
                // activity.
                if (!(context instanceof Activity)) {
                    callIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                callIntent.setData(Uri.parse(deepLinkUrl));
                context.startActivity(callIntent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                LogUtils.debug(
                        StringDecoder.decodeString(new byte[]{}, 219),
                        StringDecoder.decodeString(new byte[]{}, 146));
                reason = StringDecoder2.decodeString(new byte[]{}, 92);
            } catch (Exception ex) {
                LogUtils.debug(
                        StringDecoder.decodeString(new byte[]{}, 133),
                        StringDecoder.decodeString(new byte[]{}, 242) + ex);
                reason = StringDecoder2.decodeString(new byte[]{}, 180);
            }
        }
        // An empty reason means one of the two starts succeeded, so there is nothing to report.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        AdEventReporter.reportAdClick(data, reason, String.valueOf(reportPosType));
    }

    /**
     * Passes a null click URL, so only the ad's native-info text can be used. Without that text
     * fillBackUrl returns null, the parse throws a NullPointerException that resolveJumpUrl
     * swallows, and the freshly constructed JumpResult comes back with no report sent.
     */
    public static JumpResult resolveNativeJump(final Context context, final AdInfo adInfo,
                                          BackUrlInfo backUrlInfo, int reportPosType) {
        return resolveJumpUrl(context, null,
                adInfo, backUrlInfo, reportPosType);
    }

    /**
     * True when the 1-based bit is 1; for bitmap 5 (binary 101), positions 1 and 3 give true and
     * position 2 gives false.
     */
    public static boolean isBitSet(int bitmap, int sequenceNum) {
        return bitAt(bitmap, sequenceNum) != 0;
    }

    /**
     * Dispatches on adInfo.getInterval(). Value 1 opens the web activity with notice as its URL,
     * no full screen, no back button, empty button text, countdown -1, no progress bar and the
     * default orientation 1. Value 2 treats posId as a deep link for openUrlWithFallback. Any
     * other value only reports a deep-link event.
     */
    public static void jumpByType(Context context, AdInfo adInfo,
                                  boolean isShowTitleBar, BackUrlInfo backUrlInfo, String notice,
                                  int interactionType, int reportPosType, int adPlatform) {
        LogUtils.verbose(
                StringDecoder.decodeString(new byte[]{}, 72),
                StringDecoder2.decodeString(new byte[]{}, 201) +
                        adInfo.getInterval());
        switch (adInfo.getInterval()) {
            case 1:
                startWebActivity(context, adInfo,
                        isShowTitleBar, false, backUrlInfo, notice, interactionType,
                        reportPosType, adPlatform, false, "", -1, false);
                break;
            case 2:
                openUrlWithFallback(context, adInfo.getPosId(), adInfo, reportPosType);
                break;
            default:
                AdEventReporter.reportAdDeepLink(adInfo,
                        StringDecoder2.decodeString(new byte[]{}, 156),
                        String.valueOf(reportPosType));

        }
    }

    /**
     * Convenience overload that fixes adOrientation at 1 and forwards every other argument
     * unchanged.
     */
    public static void startWebActivity(Context ctx, AdInfo adInfo, boolean isShowTitleBar,
                                        boolean isFullScreen, BackUrlInfo backUrlInfo, String url, int interactionType,
                                        int reportPosType, int adPlatform, boolean isEnableBack, String btnText, int countDown,
                                        boolean showProgress) {
        startWebActivity(ctx, adInfo, isShowTitleBar, isFullScreen, backUrlInfo, url,
                interactionType, reportPosType, adPlatform, isEnableBack, btnText, countDown, showProgress, 1);
    }

    /**
     * Packs every display option into extras on an intent aimed at VivoADSDKWebView and starts it.
     * Any exception while building or starting is logged and reported as a deep-link event under
     * reportPosType, so callers never see it.
     */
    public static void startWebActivity(Context ctx, AdInfo adInfo, boolean isShowTitleBar,
                                        boolean isFullScreen, BackUrlInfo backUrlInfo, String url, int interactionType,
                                        int reportPosType, int adPlatform, boolean isEnableBack, String btnText, int countDown,
                                        boolean showProgress, int adOrientation) {
        LogUtils.verbose(
                StringDecoder2.decodeString(new byte[]{}, 233),
                StringDecoder.decodeString(new byte[]{}, 46));
        try {
            Intent intent = new Intent(ctx, VivoADSDKWebView.class);
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{}, 188),
                    adInfo);
            // An extra boolean flag is added only when posId contains hostMarker; a null adInfo or
            // posId skips the check instead of throwing.
            if (adInfo != null && adInfo.getPosId() != null &&
                    adInfo.getPosId().contains(hostMarker)) {
                intent.putExtra(
                        StringDecoder.decodeString(new byte[]{}, 212),
                        true);
            }
            // Without an Activity context the web page must open in a new task, as elsewhere in
            // this class.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{}, 244),
                    reportPosType);
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{}, 200), isShowTitleBar);
            intent.putExtra(
                    StringDecoder2.decodeString(new byte[]{}, 28), isFullScreen);
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{80, 108, 56, 56, 86, 121, 74, 81, 80, 71, 77, 75, 90, 65, 74, 116, 10}, 92)
                    , backUrlInfo);
            intent.putExtra(
                    StringDecoder2.decodeString(new byte[]{}, 122), adPlatform);
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{69, 88, 52, 76, 101, 82, 112, 47, 80, 107, 52, 43, 87, 122, 86, 82, 10}, 98)
                    , url);
            intent.putExtra(
                    StringDecoder2.decodeString(new byte[]{-3, -104, -3, -103, -58, -76, -47, -95, -50, -68, -56, -105, -12, -104, -9, -124, -31}, 147)
                    , isEnableBack);
            intent.putExtra(
                    StringDecoder2.decodeString(new byte[]{}, 234), btnText);
            intent.putExtra(
                    StringDecoder2.decodeString(new byte[]{}, 83), countDown);
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{}, 239), showProgress);
            intent.putExtra(
                    StringDecoder.decodeString(new byte[]{}, 203),
                    adOrientation);
            // interactionType is logged for every ad but passed to the page only for source type
            // 9, below.
            LogUtils.debug(
                    StringDecoder2.decodeString(new byte[]{}, 107),
                    StringDecoder2.decodeString(new byte[]{}, 179) +
                            interactionType);
            // Only ads whose source type is 9 get interactionType, stored as a string rather than
            // an int.
            if (adInfo != null && adInfo.getSourceType() == 9) {
                intent.putExtra(
                        StringDecoder2.decodeString(new byte[]{}, 68),
                        String.valueOf(interactionType));
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(
                    StringDecoder.decodeString(new byte[]{}, 166),
                    StringDecoder2.decodeString(new byte[]{}, 106), e);
            AdEventReporter.reportAdDeepLink(adInfo,
                    StringDecoder.decodeString(new byte[]{}, 105),
                    String.valueOf(reportPosType));
        }
    }

    // Bit of the bitmap at the 1-based position
    public static int bitAt(int bitmap, int sequenceNum) {
        // Shifts the wanted bit down to position 0 and masks it; bitmap 6 (binary 110) at position
        // 2 gives 6 >> 1 = 3, and 3 & 1 = 1. Position 0 shifts by -1, which Java reduces to 31, so
        // it reads the sign bit.
        return (bitmap >> (sequenceNum - 1)) & 1;
    }

    /**
     * Reports a view as visible only when the screen is on and view.isShown() holds; a null view
     * or any exception gives false, and a missing PowerManager skips the screen check.
     */
    public static boolean isViewVisible(Context context, View view) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{}, 102));
            if (pm != null) {
                LogUtils.verbose(
                        StringDecoder2.decodeString(new byte[]{}, 41),
                        StringDecoder.decodeString(new byte[]{}, 16) +
                                pm.isScreenOn());
                if (!pm.isScreenOn()) {
                    return false;
                }
            }
            if (view == null) {
                return false;
            }
            return view.isShown();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts packageName's launcher activity and records the outcome with reportAdDetail using one
     * of three status strings: started, failed while starting, or no launch intent. Both failure
     * cases also send an event with a reason.
     */
    public static void launchApp(Context context, String packageName, AdInfo data,
                                 String jumpPosition, String notice, String reportPosType) {
        String reason = "";
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            try {
                // Reads a config value through toubnk.getConfigString; when it equals a fixed
                // string, the launch goes through a system chooser with an empty title instead of
                // straight to the app.
                String chooserMode = toubnk.getConfigString(StringDecoder.decodeString(new byte[]{}, 70));

                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 55), StringDecoder.decodeString(new byte[]{}, 247) + chooserMode);

                if (StringDecoder2.decodeString(new byte[]{}, 240).equals(chooserMode)) {
                    context.startActivity(Intent.createChooser(intent, ""));
                } else {
                    context.startActivity(intent);
                }

                AdReportUtil2.reportAdDetail(data, jumpPosition, notice,
                        StringDecoder2.decodeString(new byte[]{}, 153), reportPosType);
            } catch (Exception e) {
                LogUtils.debug(
                        StringDecoder2.decodeString(new byte[]{}, 31),
                        "" + e.getMessage());
                AdReportUtil2.reportAdDetail(data, jumpPosition, notice,
                        StringDecoder2.decodeString(new byte[]{}, 129), reportPosType);
                reason = StringDecoder.decodeString(new byte[]{}, 97);
            }
        } else {
            AdReportUtil2.reportAdDetail(data, jumpPosition, notice,
                    StringDecoder.decodeString(new byte[]{}, 53), reportPosType);
            LogUtils.debug(
                    StringDecoder2.decodeString(new byte[]{}, 97),
                    StringDecoder.decodeString(new byte[]{}, 207) + packageName);
            reason = StringDecoder.decodeString(new byte[]{}, 1);
        }
        // An empty reason means the app was started, so only failures reach reportAdEvent.
        if (!TextUtils.isEmpty(reason)) {
            AdEventReporter.reportAdEvent(data, reason, String.valueOf(reportPosType));
        }
    }

    /**
     * Launches pkg using the context held by the AdManager2 singleton; it returns silently when
     * that context is null, pkg is empty, the package has no launch intent, or starting throws.
     */
    public static void launchPackage(String pkg) {
        if (AdManager2.getInstance().getContext() == null ||
                TextUtils.isEmpty(pkg)) {
            return;
        }
        try {
            Context context = AdManager2.getInstance().getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry for a click on an ad with download info. Non-empty shake text selects the templated
     * link path; otherwise the store path runs. Ads without download info are ignored.
     */
    public static void handleClick(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
        if (adInfo == null || adInfo.getDownloadInfo() == null) {
            return;
        }
        AppInfo app = adInfo.getDownloadInfo();
        if (adInfo.getShakeInfo() != null && !TextUtils.isEmpty(adInfo.getShakeInfo().getText())) {
            openLinkOrFallback(context, adInfo, clickInfo);
        } else {
            jumpWithPackage(context, adInfo, clickInfo, app);
        }
    }

    /**
     * Opens the store detail page for the app's package, sending the app's metadata as one map
     * extra. If a fixed package is not installed, jumpByType runs right away with no exposure
     * report. If the intent does not resolve, or building or starting it throws, jumpByType is
     * also used, and an exposure event then records the reason.
     */
    private static void jumpWithPackage(Context ctx, AdInfo adInfo, AdClickInfo clickInfo, AppInfo app) {
        if (app == null || adInfo == null) {
            return;
        }
        PackageManager pm = ctx.getPackageManager();

        // Fallback arguments shared by all three jumpByType calls here: no title bar, no back URL,
        // clickExtra as the notice, interaction type -1, the click's reportCode and platform 1.
        if (!isPackageInstalled(ctx, StringDecoder.decodeString(new byte[]{}, 207))) {
            jumpByType(
                    ctx, adInfo, false,
                    null, clickInfo.clickExtra,
                    -1, clickInfo.reportCode, 1
            );
            return;
        }
        String reason = "";
        String pkg = app.getPackageName();
        try {
            Intent intent = new Intent();
            Uri uri = new Uri.Builder()
                    .scheme(StringDecoder.decodeString(new byte[]{}, 193))
                    .authority(StringDecoder2.decodeString(new byte[]{}, 201))
                    .appendQueryParameter(
                            StringDecoder.decodeString(new byte[]{}, 230), pkg)
                    .build();

            intent.setPackage(StringDecoder.decodeString(new byte[]{}, 28));

            intent.setData(uri);

            // All metadata is gathered as strings in a HashMap, which Intent.putExtra accepts as a
            // single Serializable extra under one key.
            HashMap<String, String> extras = new HashMap<>();

            extras.put(StringDecoder2.decodeString(new byte[]{}, 69), String.valueOf(app.getVersionCode()));
            extras.put(StringDecoder.decodeString(new byte[]{}, 105), Boolean.toString(true));
            extras.put(StringDecoder.decodeString(new byte[]{}, 109), StringDecoder2.decodeString(new byte[]{}, 1));
            // Fixed numeric value sent as a string alongside the app's details; the receiving
            // store app reads it, and nothing here depends on it.
            extras.put(StringDecoder2.decodeString(new byte[]{}, 180), String.valueOf(6151));
            extras.put(StringDecoder2.decodeString(new byte[]{}, 61), clickInfo.clickTag);

            // Version name is added only when present; an absent one leaves its key out of the map
            // instead of storing an empty string.
            if (!TextUtils.isEmpty(app.getVersionName())) {
                extras.put(StringDecoder.decodeString(new byte[]{}, 179), app.getVersionName());
            }

            // Developer info goes through wrapJson, so unparseable developer text is sent as the
            // empty object "{}" rather than aborting the jump.
            extras.put(StringDecoder2.decodeString(new byte[]{}, 243), wrapJson(
                    app.getDeveloper()));
            extras.put(StringDecoder2.decodeString(new byte[]{}, 81), app.getPrivacyUrl());

            // One timestamp is taken and stored under two keys, so both entries always hold the
            // same value.
            long currentTimeMillis = System.currentTimeMillis();
            extras.put(StringDecoder2.decodeString(new byte[]{}, 248), String.valueOf(currentTimeMillis));
            extras.put(StringDecoder.decodeString(new byte[]{}, 12), String.valueOf(currentTimeMillis));

            String srcPackage = adInfo.getSourceName();
            if (!TextUtils.isEmpty(srcPackage)) {
                extras.put(StringDecoder.decodeString(new byte[]{}, 165), srcPackage);
            }

            intent.putExtra(StringDecoder.decodeString(new byte[]{}, 9), extras);

            // Resolving before starting sends an unknown store activity to the jumpByType fallback
            // instead of an ActivityNotFoundException.
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null) {
                ctx.startActivity(intent);
                // After a successful start, the package receiver is registered and pkg is added to
                // ActivityPreloadManager's pages; the source name, if any, goes into
                // DeepLinkCache.
                ActivityPreloadManager.getInstance().registerPackageReceiver();
                ActivityPreloadManager.getInstance().addPage(pkg);
                AdReportUtil2.reportAdAction(adInfo, 1, 1, "", clickInfo.clickExtra);
                if (!TextUtils.isEmpty(srcPackage)) {
                    DeepLinkCache.getInstance().addLink(srcPackage);
                }
            } else {
                reason = StringDecoder2.decodeString(new byte[]{}, 241);
                jumpByType(
                        ctx, adInfo, false,
                        null, clickInfo.clickExtra,
                        -1, clickInfo.reportCode, 1);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(
                    StringDecoder.decodeString(new byte[]{}, 107),
                    StringDecoder.decodeString(new byte[]{}, 17), e);
            reason = StringDecoder2.decodeString(new byte[]{}, 173);
            jumpByType(
                    ctx, adInfo, false,
                    null, clickInfo.clickExtra,
                    -1, clickInfo.reportCode, 1);
        }
        // No reason means the store was opened; only fallback cases are reported.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        AdEventReporter.reportAdExposure(adInfo, reason, String.valueOf(clickInfo.reportCode));
    }

    /**
     * Starts the concatenation of a fixed prefix and content with a fixed action in a new task.
     * Returns true once startActivity returns; any exception is reported as action 1 with result 2
     * and the shortened message, and gives false.
     */
    public static boolean openScheme(Context ctx, AdInfo adInfo, String content, String pos) {
        try {
            Intent intent = new Intent(
                    StringDecoder2.decodeString(new byte[]{}, 82),
                    Uri.parse(StringDecoder2.decodeString(new byte[]{}, 235) + content)
            );
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdReportUtil2.reportAdAction(adInfo, 1, 2, truncateMessage(e.getMessage()), pos);
        }
        return false;
    }

    /**
     * Same resolution steps as resolveJumpUrl, except that outcomes go to jumpCallback. Failure
     * codes: 1 for a URI that cannot be parsed, and 6 for an unresolved intent with no scheme or
     * host. An unresolved intent gives 2 when the package named by getDisplayName is installed and
     * 3 when it is not. A false start gives 5 and an exception while starting gives 4. A null
     * native text becomes "", and every failure also sends a close event.
     */
    public static void jumpIntent(Context context, AdInfo adInfo,
                                  BackUrlInfo backUrlInfo, JumpCallback jumpCallback, int reportPosType) {
        String reason = "";
        LabelCount nativeInfo = adInfo.getNativeInfo();
        String nativeUrl = nativeInfo == null || nativeInfo.getText() == null ? "" : nativeInfo.getText();
        Intent intent = null;
        nativeUrl = fillBackUrl(nativeUrl, backUrlInfo);
        try {
            // Only URISyntaxException is caught here; any other exception from parsing reaches the
            // caller.
            intent = parseDeepLinkIntent(nativeUrl);
        } catch (URISyntaxException e) {
            LogUtils.debugWithThrowable(
                    StringDecoder.decodeString(new byte[]{}, 251),
                    StringDecoder2.decodeString(new byte[]{}, 99), e);
            jumpCallback.onFailure(1,
                    StringDecoder.decodeString(new byte[]{}, 93));
            reason = StringDecoder2.decodeString(new byte[]{}, 69);
        }
        if (intent != null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                String scheme = "", host = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }
                // Without both a scheme and a host the link itself is malformed, so code 6 is
                // given before the installed-package check.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    jumpCallback.onFailure(6,
                            StringDecoder2.decodeString(new byte[]{}, 117));
                    reason = StringDecoder2.decodeString(new byte[]{}, 219);
                } else if (isPackageInstalled(context, AdInfoUtils.getDisplayName(adInfo))) {
                    jumpCallback.onFailure(2,
                            StringDecoder.decodeString(new byte[]{}, 234));
                    reason = StringDecoder.decodeString(new byte[]{}, 53);
                } else {
                    jumpCallback.onFailure(3,
                            StringDecoder2.decodeString(new byte[]{}, 215));
                    reason = StringDecoder.decodeString(new byte[]{}, 190);
                }
                LogUtils.verbose(
                        StringDecoder2.decodeString(new byte[]{}, 118),
                        StringDecoder2.decodeString(new byte[]{}, 143)
                );
            } else {
                String packageName = getSchemePackage(nativeUrl);
                if (intent != null && !TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                // Tracking extra and NEW_TASK are applied after any package pinning and before the
                // optional chooser wrap, so the chooser carries an intent that already has them.
                addTrackingExtra(intent, adInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtils.verbose(
                        StringDecoder2.decodeString(new byte[]{}, 32),
                        StringDecoder.decodeString(new byte[]{}, 219));
                try {
                    Intent realIntent = intent;
                    String chooserMode = toubnk.getConfigString(StringDecoder.decodeString(new byte[]{}, 126));
                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 122) + chooserMode);
                    // Same config switch as launchApp: a matching value routes the launch through
                    // a system chooser with an empty title.
                    if (StringDecoder2.decodeString(new byte[]{}, 86).equals(chooserMode)) {
                        realIntent = Intent.createChooser(intent, "");
                    }
                    // The cast needs an Activity context; any other context throws
                    // ClassCastException, which the catch below turns into failure code 4.
                    Activity activity = (Activity) context;
                    // Request code -1 asks for no result; a false return means no new activity was
                    // started, which maps to failure code 5.
                    boolean isStart = activity.startActivityIfNeeded(realIntent, -1);
                    if (isStart) {
                        jumpCallback.onSuccess();
                    } else {
                        jumpCallback.onFailure(5,
                                StringDecoder.decodeString(new byte[]{82, 67, 116, 102, 102, 120, 90, 52, 67, 51, 56, 101, 99, 104, 53, 55, 72, 119, 61, 61, 10}, 42));
                        reason = StringDecoder2.decodeString(new byte[]{}, 154);
                        LogUtils.debug(
                                StringDecoder2.decodeString(new byte[]{}, 49),
                                StringDecoder2.decodeString(new byte[]{}, 12));
                    }
                } catch (Exception e2) {
                    jumpCallback.onFailure(4,
                            StringDecoder.decodeString(new byte[]{}, 42));
                    reason = StringDecoder.decodeString(new byte[]{}, 61);
                    LogUtils.debugWithThrowable(
                            StringDecoder.decodeString(new byte[]{}, 173),
                            StringDecoder2.decodeString(new byte[]{}, 29), e2);
                }
            }
        }
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        AdEventReporter.reportAdClose(adInfo, reason, String.valueOf(reportPosType));
    }

    /**
     * Returns code 6 at once for a missing ad or empty posId. Otherwise it prefixes the
     * URL-encoded posId with a fixed string and passes it as the click URL, which resolveJumpUrl
     * uses only when the native-info text is empty. An exception here is swallowed and the empty
     * result from the first line is returned.
     */
    public static JumpResult resolveJump(final Context context, final AdInfo adInfo,
                                         BackUrlInfo backUrlInfo, int reportPosType) {
        JumpResult result = new JumpResult();
        if (adInfo == null || TextUtils.isEmpty(adInfo.getPosId())) {
            result.success = false;
            result.code = 6;
            result.message = StringDecoder2.decodeString(new byte[]{}, 177);
            return result;
        }
        try {
            String url =
                    StringDecoder.decodeString(new byte[]{}, 55)
                            .concat(URLEncoder.encode(
                                    adInfo.getPosId(), StringDecoder2.decodeString(new byte[]{}, 167)));
            result = resolveJumpUrl(context, url, adInfo, backUrlInfo, reportPosType);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Turns the native-info text, or clickUrl when that text is empty, into a deep-link intent and
     * starts it from the Activity context. A URISyntaxException and the unresolved cases fill
     * code, message and a close-event reason: 6, 2 or 3, chosen as in jumpIntent. Failures while
     * starting give 5 or 4. Other parse exceptions leave intent null and return the untouched
     * result with no report.
     */
    public static JumpResult resolveJumpUrl(Context context, String clickUrl, final AdInfo adInfo,
                                            BackUrlInfo backUrlInfo, int reportPosType) {
        String reason = "";
        LabelCount nativeInfo = adInfo.getNativeInfo();
        String nativeUrl;
        if (nativeInfo == null || TextUtils.isEmpty(nativeInfo.getText())) {
            nativeUrl = clickUrl;
        } else {
            nativeUrl = nativeInfo.getText();
        }
        JumpResult result = new JumpResult();
        Intent intent = null;
        nativeUrl = fillBackUrl(nativeUrl, backUrlInfo);
        try {
            intent = parseDeepLinkIntent(nativeUrl);
        } catch (URISyntaxException e) {
            LogUtils.debugWithThrowable(
                    StringDecoder.decodeString(new byte[]{}, 251),
                    StringDecoder2.decodeString(new byte[]{}, 117), e);
            reason = StringDecoder.decodeString(new byte[]{}, 112);
            result.success = false;
            result.code = 6;
            result.message = StringDecoder.decodeString(new byte[]{}, 76);
        } catch (Exception ignored) {
        }
        if (intent != null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                LogUtils.verbose(
                        StringDecoder.decodeString(new byte[]{}, 60),
                        StringDecoder.decodeString(new byte[]{}, 171)
                );
                result.success = false;
                String scheme = "", host = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    host = uri.getHost();
                }
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    result.code = 6;
                    result.message = StringDecoder2.decodeString(new byte[]{}, 250);
                    reason = StringDecoder2.decodeString(new byte[]{}, 162);
                } else if (isPackageInstalled(context, AdInfoUtils.getDisplayName(adInfo))) {
                    result.code = 2;
                    result.message = StringDecoder.decodeString(new byte[]{}, 172);
                    reason = StringDecoder2.decodeString(new byte[]{}, 58);
                } else {
                    result.code = 3;
                    result.message = StringDecoder2.decodeString(new byte[]{}, 31);
                    reason = StringDecoder2.decodeString(new byte[]{}, 195);
                }
            } else {
                // Pinning to the scheme's registered package happens only after resolution
                // succeeded, so it cannot turn a resolvable intent into the unresolved failure
                // path.
                String packageName = getSchemePackage(nativeUrl);
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                addTrackingExtra(intent, adInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtils.verbose(
                        StringDecoder.decodeString(new byte[]{}, 126),
                        StringDecoder2.decodeString(new byte[]{}, 111));

                try {
                    // Non-Activity contexts fail the cast and land in the catch with code 4;
                    // unlike jumpIntent, no chooser is ever used here.
                    Activity activity = (Activity) context;
                    boolean isStart = activity.startActivityIfNeeded(intent, -1);
                    // success reflects startActivityIfNeeded directly; a true start leaves code
                    // and message at their initial values and sends no report.
                    result.success = isStart;
                    if (!isStart) {
                        result.success = false;
                        result.code = 5;
                        result.message = StringDecoder.decodeString(new byte[]{}, 107);
                        reason = StringDecoder2.decodeString(new byte[]{}, 179);
                        LogUtils.debug(
                                StringDecoder.decodeString(new byte[]{}, 62),
                                StringDecoder2.decodeString(new byte[]{}, 202));
                    }
                } catch (Exception e2) {
                    result.success = false;
                    result.code = 4;
                    result.message = StringDecoder.decodeString(new byte[]{}, 169);
                    reason = StringDecoder2.decodeString(new byte[]{}, 229);
                    LogUtils.debugWithThrowable(
                            StringDecoder.decodeString(new byte[]{}, 51),
                            StringDecoder2.decodeString(new byte[]{}, 189), e2);
                }
            }
        }
        if (TextUtils.isEmpty(reason)) {
            return result;
        }
        AdEventReporter.reportAdClose(adInfo, reason, String.valueOf(reportPosType));
        return result;
    }

    /**
     * Rewrites placeholders in sourceURL only when it contains a marker and backUrlInfo has a
     * non-empty back URL; null input or a missing back URL returns sourceURL unchanged. The back
     * URL is URL-encoded into its placeholder, and the button name, cut to width 10 by
     * StringWidthUtils.truncateToWidth and encoded, fills a second placeholder.
     */
    private static String fillBackUrl(String sourceURL, BackUrlInfo backUrlInfo) {
        if (sourceURL != null && sourceURL.contains(StringDecoder.decodeString(new byte[]{}, 1)) && backUrlInfo != null &&
                !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            try {
                String pageUrl = null;
                // If the back URL lacks a certain substring, a fixed suffix is appended before
                // encoding; otherwise it is encoded as is.
                if (backUrlInfo.getBackUrl().contains(
                        StringDecoder2.decodeString(new byte[]{}, 58))) {
                    pageUrl = URLEncoder.encode(
                            backUrlInfo.getBackUrl(),
                            StringDecoder.decodeString(new byte[]{}, 115));
                } else {
                    pageUrl = URLEncoder.encode(
                            backUrlInfo.getBackUrl() + StringDecoder.decodeString(new byte[]{}, 204),
                            StringDecoder2.decodeString(new byte[]{}, 138));
                }
                sourceURL = sourceURL.replace(
                        StringDecoder2.decodeString(new byte[]{}, 99), pageUrl);
            } catch (UnsupportedEncodingException e) {
                // An encoding failure is logged and leaves the back-URL placeholder unreplaced,
                // but the button-name step below still runs.
                LogUtils.debugWithThrowable(
                        StringDecoder2.decodeString(new byte[]{}, 194),
                        StringDecoder2.decodeString(new byte[]{}, 227), e);
            }
            // Button-name substitution runs only when the URL contains another marker and a button
            // name is set; its own failures are logged and leave that placeholder in place.
            if (sourceURL.contains(StringDecoder.decodeString(new byte[]{}, 115)) &&
                    !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                try {
                    sourceURL = sourceURL.replace(
                            StringDecoder2.decodeString(new byte[]{}, 151),
                            URLEncoder.encode(
                                    StringWidthUtils.truncateToWidth(
                                            backUrlInfo.getBtnName(), 10),
                                    StringDecoder2.decodeString(new byte[]{}, 28)
                            )
                    );
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(
                            StringDecoder2.decodeString(new byte[]{}, 58),
                            StringDecoder.decodeString(new byte[]{}, 49), e);
                }
            }
        }
        return sourceURL;
    }

    /**
     * Joins the ad title and app ID with a fixed separator, Base64-encodes the result, URL-encodes
     * that and attaches it as one string extra. A null adInfo leaves the intent untouched.
     */
    public static void addTrackingExtra(Intent intent, AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String dspId = AdUtil.urlEncode(
                AdUtil.base64Encode(adInfo.getTitle() + StringDecoder.decodeString(new byte[]{}, 132) + adInfo.getAppId()));
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 63), dspId);
    }
}
