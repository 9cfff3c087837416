/*
 * Lazily built singleton that caches device attributes in one shared DeviceInfo holder. Public
 * getters return the cached value and fetch it on the calling thread when it is empty. The
 * exception is the user agent, which is posted to a background HandlerThread, so the getter
 * returns whatever is cached at that moment. That thread also handles message 1 (fetch
 * everything), 4 (VAID) and 7 (user agent). Every fetch is guarded by its own attempt counter and
 * lock: three attempts per attribute and one for location. After that the getters keep returning
 * the cached value, even if it is empty.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.DeviceInfo;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.oaid.OaidManager;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class DeviceInfoLoader {

    /**
     * INSTANCE is created only when this holder class is first loaded, on the first getInstance
     * call. Class initialization guarantees it is constructed only once, even across threads.
     */
    public static class InstanceHolder {
        private static final DeviceInfoLoader INSTANCE = new DeviceInfoLoader();

        public static DeviceInfoLoader getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceInfoLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    // Attempt counters: each value is fetched only a limited number of times
    private final AtomicInteger macCount = new AtomicInteger(0);
    private final AtomicInteger settingsCount = new AtomicInteger(0);
    private final AtomicInteger locationCount = new AtomicInteger(0);
    private final AtomicInteger oaidCount = new AtomicInteger(0);
    private final AtomicInteger vaidCount = new AtomicInteger(0);
    private final AtomicInteger vendorStatusCount = new AtomicInteger(0);
    private final AtomicInteger uaCount = new AtomicInteger(0);
    private final AtomicInteger imeiCount = new AtomicInteger(0);
    private final AtomicInteger simCount = new AtomicInteger(0);
    private final AtomicInteger carrierCount = new AtomicInteger(0);
    /**
     * One empty array per attribute serves as a lock object, so fetches of different attributes
     * never block each other.
     */
    private final byte[] macLock = new byte[0];
    private final byte[] settingsLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] oaidLock = new byte[0];
    private final byte[] vaidLock = new byte[0];
    private final byte[] vendorStatusLock = new byte[0];
    private final byte[] uaLock = new byte[0];
    private final byte[] imeiLock = new byte[0];

    private final byte[] simLock = new byte[0];
    private final byte[] carrierLock = new byte[0];

    /**
     * Taken from AdManager2 at construction and replaceable through setContext. While it is null,
     * most fetches skip without using up an attempt.
     */
    private Context appContext;
    private Handler handler;
    /**
     * Time of the last VAID fetch made from getVaid, used to throttle repeated calls.
     */
    private long lastRequestTime = 0;
    private DeviceInfo infoHolder = new DeviceInfo();

    private DeviceInfoLoader() {
        appContext = AdManager2.getInstance().getContext();
        try {
            // The thread is started before the Handler is built, so getLooper has a running looper
            // to hand back. If anything here throws, handler stays null.
            HandlerThread workerThread = new HandlerThread(StringDecoder.decodeString(
                    new byte[]{}, 224));
            workerThread.start();
            handler = new Handler(workerThread.getLooper(), new Handler.Callback() {

                @RequiresApi(api = 23)
                @Override
                public boolean handleMessage(Message message) {
                    // 1 refreshes every attribute in one pass on the worker thread, while 4 and 7
                    // refresh a single attribute.
                    switch (message.what) {
                        case 1:
                            fetchImei();
                            fetchMacAddress();
                            fetchCarrier();
                            fetchSimOperator();
                            fetchLocationIfPermitted();
                            fetchSettingsValue();
                            fetchOaid();
                            fetchVaid();
                            fetchVendorStatus();
                            fetchUserAgent();
                            break;
                        case 4:
                            fetchVaid();
                            break;
                        case 7:
                            fetchUserAgent();
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler fall through to its own handleMessage,
                    // which does nothing for a plain Handler.
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    public String getSettingsValue() {
        if (TextUtils.isEmpty(infoHolder.getSettingsValue())) {
            fetchSettingsValue();
        }
        return infoHolder.getSettingsValue() == null ? "" : infoHolder.getSettingsValue();
    }

    private void fetchSettingsValue() {
        // The unlocked read is a cheap way to skip locking once attempts run out. The increment
        // inside the lock is the real limit. For example, with the counter at 2, two threads can
        // both pass the outer check, but only the one that increments to 3 fetches; the other gets
        // 4 and skips.
        if (appContext != null && settingsCount.get() < 3) {
            synchronized (settingsLock) {
                if (settingsCount.incrementAndGet() <= 3) {
                    // Settings.System.getString returns null when the key is unset. That null is
                    // stored, and the getter turns it into "".
                    infoHolder.setSettingsValue(Settings.System.getString(appContext.getContentResolver(),
                            StringDecoder.decodeString(new byte[]{}, 54)));
                }
            }
        }
    }

    public String getCarrier() {
        if (TextUtils.isEmpty(infoHolder.getCarrier())) {
            fetchCarrier();
        }
        return infoHolder.getCarrier() == null ? "" : infoHolder.getCarrier();
    }

    /**
     * On API 29 and above this always returns "" without touching the holder.
     */
    public String getImei() {
        // SDK >= 29 时，信息没有获取
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }

        // A value counts as missing if it is empty or equals a decoded sentinel, so the sentinel
        // also triggers a refetch.
        if (isInvalidValue(infoHolder.getImei())) {
            fetchImei();
        }
        return infoHolder.getImei() == null ? "" : infoHolder.getImei();
    }

    public String getLocation() {
        if (TextUtils.isEmpty(infoHolder.getLocation())) {
            fetchLocationIfPermitted();
        }
        return infoHolder.getLocation() == null ? "" : infoHolder.getLocation();
    }

    public String getMacAddress() {
        if (TextUtils.isEmpty(infoHolder.getMacAddress())) {
            fetchMacAddress();
        }
        return infoHolder.getMacAddress() == null ? "" : infoHolder.getMacAddress();
    }

    public String getSimOperator() {
        if (TextUtils.isEmpty(infoHolder.getSimOperator())) {
            fetchSimOperator();
        }
        return infoHolder.getSimOperator() == null ? "" : infoHolder.getSimOperator();
    }

    public String getOaid() {
        if (TextUtils.isEmpty(infoHolder.getOaid())) {
            fetchOaid();
        }
        return infoHolder.getOaid() == null ? "" : infoHolder.getOaid();
    }

    /**
     * -1 is treated as unset. After attempts run out, the raw int is returned, which may still be
     * -1.
     */
    public int getVendorStatus() {
        if (infoHolder.getVendorStatus() == -1) {
            fetchVendorStatus();
        }
        return infoHolder.getVendorStatus();
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(infoHolder.getUserAgent())) {
            // The first call usually returns "" while the worker fills the cache later. Each call
            // made while the value is empty posts another message, but uaCount still allows only
            // three fetches.
            handler.sendEmptyMessage(7);
        }
        return infoHolder.getUserAgent() == null ? "" : infoHolder.getUserAgent();
    }

    public String getVaid() {
        if (TextUtils.isEmpty(infoHolder.getVaid())) {
            // Fetches only when more than 260 ms have passed since the last try. For example, a
            // fetch at t=1000 sets the time, a call at 1200 is skipped, and a call at 1300 fetches
            // again.
            if (System.currentTimeMillis() - lastRequestTime > 260) {
                fetchVaid();
                lastRequestTime = System.currentTimeMillis();
            }
        }
        return infoHolder.getVaid() == null ? "" : infoHolder.getVaid();
    }

    /**
     * Maps the SIM operator code to a carrier label by prefix. A decoded default label is used
     * when no prefix matches, and a different decoded label when the operator code is empty.
     */
    private void fetchCarrier() {
        if (appContext != null && carrierCount.get() < 3) {
            synchronized (carrierLock) {
                if (carrierCount.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(StringDecoder2.decode(
                                new byte[]{}, 210));
                        // Without a telephony service nothing is stored, but the attempt is still
                        // used up.
                        if (telephonyManager != null) {
                            String simOperator = telephonyManager.getSimOperator();
                            String carrier = StringDecoder.decodeString(new byte[]{}, 21);

                            if (!TextUtils.isEmpty(simOperator)) {
                                if (simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 20))
                                        || simOperator.startsWith(StringDecoder.decodeString(new byte[]{}, 101))) {
                                    carrier = StringDecoder.decodeString(new byte[]{}, 247);
                                } else if (simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 199))) {
                                    carrier = StringDecoder2.decode(new byte[]{}, 59);
                                } else if (simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 134))) {
                                    carrier = StringDecoder.decodeString(new byte[]{}, 72);
                                }
                            } else {
                                carrier = StringDecoder.decodeString(new byte[]{}, 102);
                            }
                            infoHolder.setCarrier(carrier);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void fetchImei() {
        // These early returns, for new API levels or a denied permission, happen before the
        // counter is touched. A permission granted later can therefore still get all three
        // attempts.
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && appContext != null
                && (appContext.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 223)) == PackageManager.PERMISSION_DENIED)) {
            return;
        }
        if (imeiCount.get() < 3) {
            synchronized (imeiLock) {
                if (imeiCount.incrementAndGet() <= 3) {
                    infoHolder.setImei(SystemUtils.getImei(appContext));
                }
            }
        }
    }

    private void fetchLocationIfPermitted() {
        // From API 23 either of two decoded permissions must be granted at runtime. Older versions
        // have no runtime check, so the request goes straight through.
        if (Build.VERSION.SDK_INT >= 23) {
            if (appContext != null
                    && (appContext.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 150))
                            == PackageManager.PERMISSION_GRANTED
                    || appContext.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 126))
                            == PackageManager.PERMISSION_GRANTED)) {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    private void fetchMacAddress() {
        if (macCount.get() < 3 && appContext != null) {
            synchronized (macLock) {
                if (macCount.incrementAndGet() <= 3) {
                    infoHolder.setMacAddress(MacAddressUtils.getMacAddress(appContext));
                }
            }
        }
    }

    private void fetchSimOperator() {
        if (appContext != null && simCount.get() < 3) {
            synchronized (simLock) {
                if (simCount.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(StringDecoder.decodeString(new byte[]{}, 164));
                        if (telephonyManager != null) {
                            infoHolder.setSimOperator(telephonyManager.getSimOperator());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * No context check here; the value comes entirely from OaidManager.
     */
    private void fetchOaid() {
        if (oaidCount.get() < 3) {
            synchronized (oaidLock) {
                if (oaidCount.incrementAndGet() <= 3) {
                    infoHolder.setOaid(OaidManager.getInstance().getOaid());
                }
            }
        }
    }

    private void fetchVendorStatus() {
        if (vendorStatusCount.get() < 3) {
            synchronized (vendorStatusLock) {
                if (vendorStatusCount.incrementAndGet() <= 3) {
                    infoHolder.setVendorStatus(OaidManager.getInstance().getVendorStatus());
                }
            }
        }
    }

    private void fetchUserAgent() {
        if (uaCount.get() < 3 && appContext != null) {
            synchronized (uaLock) {
                if (uaCount.incrementAndGet() <= 3) {
                    infoHolder.setUserAgent(WebSettings.getDefaultUserAgent(appContext));
                }
            }
        }
    }

    private void fetchVaid() {
        if (vaidCount.get() < 3) {
            synchronized (vaidLock) {
                if (vaidCount.incrementAndGet() <= 3) {
                    infoHolder.setVaid(OaidManager.getInstance().getVaid());
                }
            }
        }
    }

    private void requestLocation() {
        // Location gets a single attempt in total, and its result arrives later through the
        // callback rather than during this call.
        if (locationCount.get() < 1 && appContext != null) {
            synchronized (locationLock) {
                if (locationCount.incrementAndGet() <= 1) {
                    LocationHelper.getInstance().requestLocation(appContext,
                            new LocationHelper.LocationCallback() {

                                @Override
                                public void onLocation(VLocation location) {
                                    // A null location is stored as a decoded placeholder, so the
                                    // cached value is non-empty and getLocation does not try
                                    // again.
                                    infoHolder.setLocation(location == null ? StringDecoder.decodeString(new byte[]{}, 189) : location.getLocationInfo());
                                }
                            });
                }
            }
        }
    }

    /**
     * A null context leaves the current appContext in place but is still passed on to OaidManager.
     */
    public void setContext(Context context) {
        if (context != null) {
            appContext = context;
        }
        OaidManager.getInstance().setContext(context);
    }

    private boolean isInvalidValue(String val) {
        return TextUtils.isEmpty(val) || (StringDecoder.decodeString(new byte[]{}, 34).equals(val));
    }
}
