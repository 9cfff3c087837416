/*
 * Derives what an ad view shows from an AdInfo model: button text, state, style and drawable,
 * layout choice, title, icon, image and description, advertiser fields, completeness flags and
 * test tags. All methods are static and share no state. Each reads nested parts of the model
 * (material, download info, video info, interaction info, download config). Most fall back to an
 * empty string, null, -1 or 0 when a part is missing. The ad kind (web, quick app, mini program,
 * app) and the numeric style type decide which part supplies a value. Whether the target package
 * is installed switches the button text and state for app ads, and the text helpers ask
 * canUseMaterialButtonText before using the material's own text.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.AdDownloadConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdLayout;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Advertiser;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.BaseAppInfo;
import com.vivo.ad.model.CodeMessage;
import com.vivo.ad.view.drawable.AppIconHelper;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.parser.ConfigConstants;
import com.vivo.mobilead.download.DownloadChecker;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.track.AdModel;
import com.vivo.mobilead.model.track.TrackCallback;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdDisplayUtils {

    /**
     * Returns the advertiser's permission URL as the advertiser holds it, or "" when the model,
     * its material or its advertiser is absent.
     */
    public static String getAdvertiserPrivacyUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdMaterial material = adInfo.getAdMaterial();
        if (material != null) {
            Advertiser advertiser = material.getAdvertiser();
            if (advertiser != null) {
                return advertiser.getPermissionUrl();
            }
        }
        return "";

    }

    /**
     * Gives -1 only for a null model; otherwise the order button's style when it is enabled and
     * present, else the configured default style.
     */
    public static int getOrderButtonStyle(AdInfo model) {
        if (null == model) {
            return -1;
        }

        if (model.isOrderButtonEnabled() && model.getOrderButton() != null) {
            return model.getOrderButton().getStyle();
        }

        return ConfigConstants.AdConfig.defaultButtonStyle;

    }

    /**
     * 按钮样式
     */
    public static String getLayoutButtonText(Context context, AdInfo adInfo, AdLayout layout) {
        // Returns "" if any argument is null, so callers can bind the result without their own
        // checks.
        if (context == null || adInfo == null || layout == null) {
            return "";
        }
        // Web, quick app and mini program ads, and any kind matched by no branch below, keep this
        // plain layout text.
        String buttonText = layout.getText();
        if (adInfo.isWebAd() || adInfo.isQuickAppAd() || adInfo.isMiniProgramAd()) {
            buttonText = layout.getText();
        } else if (adInfo.isAppAd()) {
            BaseAppInfo appInfo = adInfo.getDownloadInfo();
            boolean isInstall = false;
            if (appInfo != null) {
                // Without download info, isInstall stays false and the app ad is handled as not
                // installed.
                isInstall = AppJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
            }
            if (isInstall || adInfo.isQuickAppAd()) {
                if (isInstall) {
                    buttonText = layout.getText();
                } else {
                    buttonText = layout.getButtonText();
                }
            } else {
                // For an app that is not installed, the material's own text wins when allowed and
                // non-empty; otherwise the layout's button text is used.
                AdMaterial material = adInfo.getAdMaterial();
                // canUseMaterialButtonText(null) can still return true, so this null check is what
                // keeps material.getButtonText() from being called on null.
                if (AdDisplayUtils.canUseMaterialButtonText(material) && material != null) {
                    buttonText = material.getButtonText();
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonText = layout.getButtonText();
                    }
                } else {
                    buttonText = layout.getButtonText();
                }
            }
        }
        return buttonText;
    }

    public static String getButtonText(Context context, AdInfo adInfo) {
        if (context == null || adInfo == null) {
            return "";
        }
        // The branches run in a fixed order: web, mini program and appointment ads get one fixed
        // label, and the same label is used when a non-web ad has no download info.
        if (adInfo.isWebAd() || adInfo.isMiniProgramAd() || adInfo.isAppointmentAd()) {
            return StringDecoder2.decodeString(new byte[]{},36);
        } else {
            AppInfo appInfo = adInfo.getDownloadInfo();
            if (appInfo != null) {
                if (adInfo.isQuickAppAd()) {
                    // Quick app ads only switch between two labels, depending on whether the
                    // package is installed.
                    return AppJumpUtils.isPackageInstalled(context, appInfo.getPackageName()) ? StringDecoder.decodeString(new byte[]{},175) : StringDecoder2.decodeString(new byte[]{},24);
                } else {
                    if (AppJumpUtils.isPackageInstalled(context, appInfo.getPackageName())) {
                        CodeMessage videoMaterial = adInfo.getVideoMaterial();
                        // An installed app gets a different label only when video material exists
                        // and its code is exactly 1; getButtonState returns 3 in this same case
                        // and 2 otherwise.
                        boolean isOpen = null != videoMaterial && 1 == videoMaterial.getCode();
                        return isOpen ? StringDecoder2.decodeString(new byte[]{},172) : StringDecoder.decodeString(new byte[]{},245);
                    } else {
                        AdMaterial material = adInfo.getAdMaterial();
                        // When material text is allowed, the result is always the material text or
                        // the default label, so the downloaded check below is skipped.
                        if (canUseMaterialButtonText(material)) {
                            String buttonText = StringDecoder2.decodeString(new byte[]{},32);
                            if (material != null) {
                                buttonText = material.getButtonText();
                                if (TextUtils.isEmpty(buttonText)) {
                                    buttonText = StringDecoder2.decodeString(new byte[]{},32);
                                }
                            }
                            return buttonText;
                        }

                        String appName = appInfo.getAppName();
                        String packageName = appInfo.getPackageName();
                        boolean isDownloading = appInfo.isDownloading();
                        // The downloaded label needs three things: the app is not being
                        // downloaded, its name is non-empty, and DownloadChecker reports the
                        // package and version code as downloaded. This check uses the context held
                        // by AdManager2, not the caller's.
                        if(!isDownloading) {
                            if (!TextUtils.isEmpty(appName) && DownloadChecker.isDownloaded(AdManager2.getInstance().getContext(), packageName, appInfo.getVersionCode())) {
                                return StringDecoder2.decodeString(new byte[]{},163);
                            }
                        }


                        return StringDecoder2.decodeString(new byte[]{},32);
                    }
                }
            }else {
                return StringDecoder2.decodeString(new byte[]{},36);
            }
        }
    }

    /**
     * Returns -1 for null inputs or a non-web ad without download info. Quick app: 4 if not
     * installed, 2 if installed. App: 1 if not installed, 2 if installed without video code 1,
     * otherwise 3. Web and mini program ads get 3. Example: an installed app whose video material
     * code is 1 gives 3.
     */
    public static int getButtonState(Context context, AdInfo adInfo) {
        int state = -1;
        if (context == null || adInfo == null) {
            return state;
        }
        if (!adInfo.isWebAd() && !adInfo.isMiniProgramAd()) {
            AppInfo appInfo = adInfo.getDownloadInfo();
            if (appInfo == null) {
                return state;
            }
            if (adInfo.isQuickAppAd()) {
                if (!AppJumpUtils.isPackageInstalled(context, appInfo.getPackageName())) {
                    return 4;
                }
                return 2;
            }
            if (!AppJumpUtils.isPackageInstalled(context, appInfo.getPackageName())) {
                return 1;
            }
            CodeMessage videoMaterial = adInfo.getVideoMaterial();
            if (videoMaterial == null || 1 != videoMaterial.getCode()) {
                return 2;
            }
        }
        state = 3;
        return state;
    }

    public static String getStyleButtonText(Context context, AdInfo adInfo) {
        // Expects a non-null adInfo, because it is read here without a check; a null context is
        // passed straight to the install check.
        BaseAppInfo appInfo = adInfo.getDownloadInfo();
        boolean isInstall = false;
        if (appInfo != null) {
            isInstall = AppJumpUtils.isPackageInstalled(context, appInfo.getPackageName());
        }
        // Styles 2, 5 and 6 share the not-installed path. When installed, only style 2 picks a
        // label by whether video material exists; installed styles 5 and 6 fall through to the
        // default label at the end.
        if (adInfo.getStyleType() == 2 || adInfo.getStyleType() == 5 || adInfo.getStyleType() == 6) {
            if (!isInstall) {
                String buttonText = StringDecoder.decodeString(new byte[]{},156);
                AdMaterial material = adInfo.getAdMaterial();
                if (canUseMaterialButtonText(material) && material != null) {
                    String materialText = material.getButtonText();
                    if (!TextUtils.isEmpty(materialText)) {
                        return materialText;
                    }
                }
                return buttonText;
            }
            if (adInfo.getStyleType() != 5 && adInfo.getStyleType() != 6) {
                return adInfo.getVideoMaterial() == null ? StringDecoder.decodeString(new byte[]{},33) : StringDecoder2.decodeString(new byte[]{},20);
            }
        } else if (adInfo.getStyleType() == 9) {
            return isInstall ? StringDecoder.decodeString(new byte[]{},109) : StringDecoder.decodeString(new byte[]{},208);
        } else if (adInfo.getStyleType() == 8) {
            return StringDecoder2.decodeString(new byte[]{},56);
        }
        return StringDecoder2.decodeString(new byte[]{},7);
    }

    /**
     * Returns -1 when the model, its material or its button config is missing; otherwise the
     * config's type.
     */
    public static int getButtonConfigType(AdInfo adInfo){
        if(null != adInfo){
            if(adInfo.getAdMaterial() != null && adInfo.getAdMaterial().getButtonConfig() != null){
                return adInfo.getAdMaterial().getButtonConfig().getType();
            }else{
                return -1;
            }
        }else{
            return -1;
        }
    }

    /**
     * Returns null, not "", when any link is missing. getButtonDrawable relies on
     * TextUtils.isEmpty to treat both the same.
     */
    public static String getButtonColor(AdInfo adInfo){
        if(null != adInfo){
            if(adInfo.getAdMaterial() != null && adInfo.getAdMaterial().getButtonConfig() != null){
                return adInfo.getAdMaterial().getButtonConfig().getColor();
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Interaction info wins whenever it exists, even if its name is empty; download config is used
     * only when there is no interaction info.
     */
    public static String getTitle(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getInteractInfo() != null) {
                return adInfo.getInteractInfo().getName();
            } else if (adInfo.getDownloadConfig() != null) {
                return adInfo.getDownloadConfig().getAppName();
            }
        }
        return "";
    }

    /**
     * Expects a non-null adInfo. Styles 2, 5, 6 and quick apps read the download info icon, style
     * 8 reads the video info icon, style 1 reads the interaction cover, and every other style also
     * reads the download info icon; a missing source leaves "".
     */
    public static String getIconUrl(AdInfo adInfo) {
        String iconUrl = "";
        if (adInfo.getStyleType() == 2 || adInfo.getStyleType() == 5 || adInfo.getStyleType() == 6 || adInfo.isQuickAppAd()) {
            AppInfo appInfo = adInfo.getDownloadInfo();
            if (appInfo != null) {
                iconUrl = appInfo.getIconUrl();
            }
        } else if (adInfo.getStyleType() == 8) {
            BaseAppInfo material = adInfo.getVideoInfo();
            if (material != null) {
                iconUrl = material.getIconUrl();
            }
        } else if (adInfo.getStyleType() == 1) {
            AdLinkInfo linkMaterial = adInfo.getInteractInfo();
            if (linkMaterial != null) {
                iconUrl = linkMaterial.getCoverUrl();
            }
        } else {
            AppInfo appInfo = adInfo.getDownloadInfo();
            if (appInfo != null) {
                iconUrl = appInfo.getIconUrl();
            }
        }
        return iconUrl;
    }

    public static String getDescription(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        String desc = "";
        // Styles 2, 5, 6 and 12 and quick apps take the download info description, style 8 takes
        // the video info description, and other styles take adInfo.getDesc() unchanged. An empty
        // material description leaves "".
        if (adInfo.getStyleType() == 2 || adInfo.getStyleType() == 5 || adInfo.getStyleType() == 6 || adInfo.getStyleType() == 12 || adInfo.isQuickAppAd()) {
            BaseAppInfo material = adInfo.getDownloadInfo();
            if(material != null && !TextUtils.isEmpty(material.getDescription())){
                desc = material.getDescription();
            }
        } else if (adInfo.getStyleType() == 8) {
            BaseAppInfo material = adInfo.getVideoInfo();
            if(material != null && !TextUtils.isEmpty(material.getDescription())){
                desc = material.getDescription();
            }
        } else {
            desc = adInfo.getDesc();
        }

        return desc;
    }

    public static String getPackageName(AdInfo adInfo) {
        // Expects a non-null adInfo; returns "" only when there is no download info.
        String packageName = "";
        BaseAppInfo appInfo = adInfo.getDownloadInfo();

        if (appInfo != null) {
            packageName = appInfo.getPackageName();
        }
        return packageName;
    }

    public static String getImageUrl(AdInfo adInfo) {
        if (adInfo != null) {
            // If interaction info exists but its image list is null or empty, this falls through
            // to the download config image URL instead of returning "".
            if (adInfo.getInteractInfo() != null && adInfo.getInteractInfo().getImageUrls() != null && !adInfo.getInteractInfo().getImageUrls().isEmpty()) {
                return adInfo.getInteractInfo().getImageUrls().get(0);
            } else if (adInfo.getDownloadConfig() != null) {
                return adInfo.getDownloadConfig().getImageUrl();
            }
        }
        return "";
    }

    public static String getAdIconUrl(AdInfo adInfo){
        if(null != adInfo){
            // For app-type ads, the icon is read from download info with no null check on that
            // info.
            if(AdRules.isAppTypeAd(adInfo)){
                return adInfo.getDownloadInfo().getIconUrl();
            }else if(adInfo.getInteractInfo() != null){
                return adInfo.getInteractInfo().getCoverUrl();
            }else if(adInfo.getDownloadConfig() != null){
                return adInfo.getDownloadConfig().getIconUrl();
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    public static String getAdName(AdInfo adInfo){
        if(null != adInfo){
            // As in getTitle, interaction info takes precedence: its brand is returned even if
            // empty.
            if(adInfo.getInteractInfo() != null){
                return adInfo.getInteractInfo().getBrand();
            }else if(adInfo.getDownloadConfig() != null){
                return adInfo.getDownloadConfig().getAppName();
            }else{
                return "";
            }
        }else{
            return "";
        }
    }


    /**
     * Reports true when the download config is missing or any of icon, app name, description or
     * image URL is empty. Its description source differs from getDescription. Example: a style 5
     * ad uses adInfo.getDesc() here, so an empty getDesc makes it incomplete even if the download
     * info has a description.
     */
    public static boolean isMaterialIncomplete(AdInfo adInfo) {
        int adStyle = adInfo.getStyleType();
        AdDownloadConfig downloadConfig = adInfo.getDownloadConfig();
        if(downloadConfig == null) {
            return true;
        }

        String icon = downloadConfig.getIconUrl();
        String appName = downloadConfig.getAppName();
        // desc starts as "" so that a missing download or video info counts as an empty
        // description.
        String desc = "";
        String imageUrl = downloadConfig.getImageUrl();
        BaseAppInfo appInfo = adInfo.getDownloadInfo();
        BaseAppInfo videoMaterial = adInfo.getVideoInfo();
        if (adStyle == 2 || adInfo.isQuickAppAd() || adInfo.isAppStoreAd() || adStyle == 12) {
            if(appInfo != null) {
                desc = appInfo.getDescription();
            }
        } else if(adStyle == 8) {
            if(videoMaterial != null) {
                desc = videoMaterial.getDescription();
            }
        } else {
            desc = adInfo.getDesc();
        }

        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(desc) || TextUtils.isEmpty(imageUrl)) {
            return true;
        }

        return false;
    }

    public static boolean isLinkAd(AdInfo adInfo) {
        // True only for style 12 with a non-empty landing URL; null input gives false.
        return adInfo != null && adInfo.getStyleType() == 12 && !TextUtils.isEmpty(adInfo.getLandingUrl());
    }

    /**
     * Maps the ad kind to a layout key: web 3 if compact else 2, quick app 4, mini program 5, app
     * 3 if compact else 1, and any other kind 1. A missing key yields null from the map.
     */
    public static AdLayout getLayout(AdInfo adInfo, HashMap<Integer, AdLayout> layoutList) {

        if (null == adInfo || null == layoutList) {
            return null;
        }
        // Web is checked first, so an ad flagged as more than one kind takes the earliest matching
        // branch.
        if (adInfo.isWebAd()) {
            if (adInfo.useCompactLayout() ) {
                return layoutList.get(3);
            }
            return layoutList.get(2);


        } else if (adInfo.isQuickAppAd()) {
            return layoutList.get(4);

        } else if (adInfo.isMiniProgramAd()) {
            return layoutList.get(5);
        } else if (adInfo.isAppAd()) {
            if(adInfo.useCompactLayout()){
                return layoutList.get(3);
            }

            return layoutList.get(1);
        }

        return layoutList.get(1);
    }

    /**
     * Disabled custom buttons always block material text. Otherwise, and also for a null material,
     * the answer is the SystemUtils device check alone.
     */
    public static boolean canUseMaterialButtonText(AdMaterial material) {
        if (material != null) {
            if (material.isCustomButtonDisabled() || !SystemUtils.isVivoPhone()) {

                return false;
            }
            return true;
        }

        return SystemUtils.isVivoPhone();
    }

    /**
     * Same lookup chain as the privacy URL: the advertiser's logo URL, or "" when any link is
     * absent.
     */
    public static String getAdvertiserLogoUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdMaterial material = adInfo.getAdMaterial();
        if (material != null) {
            Advertiser advertiser = material.getAdvertiser();
            if (advertiser != null) {
                return advertiser.getLogoUrl();
            }
        }
        return "";
    }

    /**
     * Returns the advertiser's monitor URL, falling back to "" along the same null chain.
     */
    public static String getAdvertiserMonitorUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdMaterial material = adInfo.getAdMaterial();
        if (material != null) {
            Advertiser advertiser = material.getAdvertiser();
            if (advertiser != null) {
                return advertiser.getMonitorUrl();
            }
        }
        return "";
    }

    /**
     * Returns the advertiser's version string, or "" when the model, material or advertiser is
     * missing.
     */
    public static String getAdvertiserVersion(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdMaterial material = adInfo.getAdMaterial();
        if (material != null) {
            Advertiser advertiser = material.getAdvertiser();
            if (advertiser != null) {
                return advertiser.getVersion();
            }
        }
        return "";

    }

    /**
     * Returns the advertiser's name, or "" under the same fallbacks.
     */
    public static String getAdvertiserName(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdMaterial material = adInfo.getAdMaterial();
        if (material != null) {
            Advertiser advertiser = material.getAdvertiser();
            if (advertiser != null) {
                return advertiser.getName();
            }
        }
        return "";
    }

    /**
     * Returns 1 when icon, app name and description are all non-empty, else 0. Unlike
     * isMaterialIncomplete it ignores the image URL and reads the description through
     * getDescription. Example: a style 8 ad with config icon and name and a video description
     * gives 1.
     */
    public static int getMaterialCompleteFlag(AdInfo adInfo) {
        if (null == adInfo) {
            return 0;
        }
        String icon = null;
        String appName = null;
        AdDownloadConfig adConfig = adInfo.getDownloadConfig();
        if (null != adConfig) {
            icon = adInfo.getDownloadConfig().getIconUrl();
            appName = adInfo.getDownloadConfig().getAppName();
        }
        String desc = getDescription(adInfo);

        if (TextUtils.isEmpty(icon)) {
            return 0;
        }
        if (TextUtils.isEmpty(appName)) {
            return 0;
        }
        if (TextUtils.isEmpty(desc)) {
            return 0;
        }

        return 1;
    }

    public static Drawable getButtonDrawable(Context context, AdInfo model, String buttonStyle, int radius) {
        Drawable icon = null;
        // A color from the button config always wins; the two gradient branches are reached only
        // when it is null or empty.
        if (!TextUtils.isEmpty(getButtonColor(model))) {
            icon = AppIconHelper.createDrawable(context, radius, getButtonColor(model));
        } else if (StringDecoder2.decodeString(new byte[]{},39).equals(buttonStyle)
                || StringDecoder2.decodeString(new byte[]{},84).equals(buttonStyle)) {
            icon = AppIconHelper.createGradientDrawable(context, radius,
                    StringDecoder.decodeString(new byte[]{},33),
                    StringDecoder.decodeString(new byte[]{},240));
        } else {
            icon = AppIconHelper.createGradientDrawable(context, radius, StringDecoder2.decodeString(new byte[]{},29), StringDecoder2.decodeString(new byte[]{},88));
        }
        return icon;
    }

    public static String getTestParam(AdInfo model, AdModel type, TrackCallback callback) {
        // Only the TEST model yields a value; every other model, a null model or a null callback
        // gives "".
        if (type != AdModel.TEST) {
            return "";
        }
        if (model == null) {
            return "";
        }
        AdMaterial material = model.getAdMaterial();
        if (material != null) {
            Map<String, Object> testMap = material.getTestParams();
            if (testMap != null) {
                if (callback != null) {
                    // Test params are keyed by the callback type as decimal text, e.g. type 3
                    // looks up "3". Only String values are returned; other types give "".
                    Object obj = testMap.get(String.valueOf(callback.getType()));
                    if (obj instanceof String) {
                        return "" + obj;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 根据素材标记添加标签
     */
    public static void addTestTags(AdInfo model, Map<String, String> tagMap) {
        if (model != null && tagMap != null) {
            AdMaterial material = model.getAdMaterial();
            if (material != null) {
                // The test flag is checked first, so an ad flagged as both test and preview gets
                // only the test tag. put overwrites any value already stored under that key.
                if (material.isTestAd()) {
                    tagMap.put(StringDecoder2.decodeString(new byte[]{},196), StringDecoder2.decodeString(new byte[]{},253));
                } else if (material.isPreviewAd()) {
                    tagMap.put(StringDecoder.decodeString(new byte[]{},34), StringDecoder2.decodeString(new byte[]{},128));
                }
            }

        }
    }

    /** A video ad whose click opens a landing page. */
    public static boolean isLandingVideoAd(AdInfo adInfo) {
        // Also false for a null adInfo; the landing URL comes from the bid info, not from
        // adInfo.getLandingUrl() as in isLinkAd.
        return adInfo != null && adInfo.getVideoInfo() != null && adInfo.getBidInfo() != null
                && !TextUtils.isEmpty(adInfo.getBidInfo().getLandingUrl());
    }
}
