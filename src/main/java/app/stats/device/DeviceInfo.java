/*
 * Gathers the device and app facts of the device report into one shared object. Public fields are
 * filled by their initializers once, when the class first loads and builds the single instance, so
 * language, OS and brand keep those start values. The getters that read the display,
 * configuration, locale or clocks read them anew on each call. The screen getters go through
 * SdkManager's context, so they need that context set before they are called.
 */
package app.stats.device;

import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.Locale;

import app.boot.init.SdkManager;

// The device facts of the analytics device report (app.analytics.DeviceInfoCollector), from Build, the locale and
// the display; ids the app cannot read are "".
public class DeviceInfo {
    /**
     * Built eagerly during class initialization, so every field initializer below runs then, on
     * whichever thread first touches the class.
     */
    private static final DeviceInfo instance = new DeviceInfo();

    public String carrier = "";
    public String appKey = Utils.getAppKey();
    public String deviceId = Utils.getDeviceId();
    public String sessionId = "";
    public String storedString = "";
    public String imei = "";
    public String macAddress = "";
    public String serialNumber = "";
    public String ipAddress = "";
    /**
     * Captured once. getLocaleCountry, getCountryCode and getSdkRegion instead read the locale on
     * each call, so a later locale change shows up in the country but not here.
     */
    public String language = Locale.getDefault().getLanguage();
    public String osVersion = Build.VERSION.RELEASE;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public int apiLevel = Build.VERSION.SDK_INT;
    /**
     * Nothing in this class sets it, so it stays 0 unless a caller writes the field.
     */
    public int batteryLevel;

    public static DeviceInfo getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return SdkManager.getSharedInstance().getContext().getResources().getDisplayMetrics();
    }

    /**
     * Gives 1 only for landscape. Portrait, square or undefined orientation all give 0.
     */
    public int getOrientation() {
        return SdkManager.getSharedInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    public String getSdkChannel() {
        return Utils.getChannel();
    }

    public String getCpuInfo() {
        // The first ABI is the one the device prefers. An empty array gives "" rather than
        // throwing.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String getNetworkName() {
        return "";
    }

    /**
     * This is the heap ceiling of this process's VM, not the device's RAM.
     */
    public long getMemorySize() {
        return Runtime.getRuntime().maxMemory();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkRegion() {
        return Locale.getDefault().getCountry();
    }

    public String getOperatorName() {
        return carrier;
    }

    public String getNetworkType() {
        return "";
    }

    public String getUdid() {
        return deviceId;
    }

    public float getScreenDensity() {
        return metrics().density;
    }

    public int getStoredInt() {
        return 0;
    }

    public String getDeviceSerial() {
        return serialNumber;
    }

    public String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Wall-clock time minus the time since boot. For example, now = 1,000,000 ms and elapsed =
     * 400,000 ms give a boot time of 600,000. The result moves if the user changes the clock.
     */
    public long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public String getImei() {
        return imei;
    }

    public String getStoredVersion() {
        return Utils.getAppVersion();
    }

    /**
     * Width then height in current pixels, for example "1080x2340". These swap when the screen
     * rotates.
     */
    public String getDisplayMetrics() {
        return metrics().widthPixels + "x" + metrics().heightPixels;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
