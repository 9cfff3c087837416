/*
 * Collects app and device details once, in the constructor of a lazily created singleton, and
 * hands them out through getters. Package name, version, screen values, locale, start times and
 * system version are captured at creation and then stay fixed. Battery, brightness, density, DPI,
 * orientation, MAC address and user agent are read afresh on each call. An exception in the
 * constructor is logged, and every field not yet set keeps its default of 0 or null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class EnvironmentInfo {

    private static EnvironmentInfo instance;

    /**
     * This is the Context from the first getInstance call. It is kept for the singleton's lifetime
     * and used by the getters that read live values.
     */
    private Context context;

    // packageName
    private String packageName;

    private int versionCode;

    private String versionName;

    private int screenWidth;

    private int screenHeight;

    private String screenSizeDp;

    /**
     * Wall-clock milliseconds at creation. It is set before the locale step, so a later failure
     * still leaves it filled.
     */
    private long startTime;

    /**
     * 语言地区
     */
    private String locale;

    /**
     * DeviceUtils' elapsed-realtime reading, taken as the last step of the constructor, so any
     * earlier exception leaves it at 0.
     */
    private long elapsedRealtimeAtStart;

    private String vivoSystemVersion;

    private EnvironmentInfo(Context c) {
        this.context = c;

        try {
            this.packageName = c.getPackageName();
            this.versionCode = DeviceUtils.AppInfo.getVersionCode();
            this.versionName = DeviceUtils.AppInfo.getVersionName();

            // Width and height each come from AppJumpUtils.getVersionCode with its own decoded
            // string argument, not from display metrics.
            this.screenWidth = AppJumpUtils.getVersionCode(context,
                    StringDecoder.decodeString(new byte[]{}, 107));
            this.screenHeight = AppJumpUtils.getVersionCode(context,
                    StringDecoder2.decode(new byte[]{}, 187));
            // Width and height in dp, joined by a decoded separator string.
            this.screenSizeDp = String.valueOf(DeviceUtils.getScreenWidthDp()) +
                    StringDecoder.decodeString(new byte[]{}, 43) + String.valueOf(DeviceUtils.getScreenHeightDp());

            this.startTime = System.currentTimeMillis();
            // language && country
            Locale lo = context.getResources().getConfiguration().locale;
            String language = lo.getLanguage();
            String country = lo.getCountry();
            // The separator and country are added only when the country is non-empty, so a locale
            // with no country yields the bare language code.
            this.locale = !TextUtils.isEmpty(country) ? language + StringDecoder.decodeString(new byte[]{}, 110) + country : language;
            DeviceUtils.getScreenBrightness(c);

            this.vivoSystemVersion = DeviceUtils.getVivoSystemVersion();
            DeviceUtils.getBatteryCapacity(c);
            this.elapsedRealtimeAtStart = DeviceUtils.getElapsedRealtime();
        } catch (Exception e) {
            LogUtils.verboseWithThrowable(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decodeString(new byte[]{}, 199), e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The Context passed to
     * any later call is ignored.
     */
    public synchronized static EnvironmentInfo getInstance(Context c) {
        if (instance == null) {
            instance = new EnvironmentInfo(c);
        }
        return instance;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getBatteryCapacity() {
        return DeviceUtils.getBatteryCapacity(context);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getElapsedRealtimeAtStart() {
        return elapsedRealtimeAtStart;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getLocale() {
        return locale;
    }

    public int getScreenBrightness() {
        return DeviceUtils.getScreenBrightness(context);
    }

    public String getScreenSizeDp() {
        return screenSizeDp;
    }

    public String getVivoSystemVersion() {
        return vivoSystemVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public String getMacAddress() {
        return DeviceInfoLoader.getInstance().getMacAddress();
    }

    public String getUserAgent() {
        return DeviceInfoLoader.getInstance().getUserAgent();
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }
}
