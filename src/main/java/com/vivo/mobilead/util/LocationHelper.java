/*
 * Gets one device location for a caller. requestLocation stores the callback and checks
 * permissions, the location setting and the enabled providers. It answers at once from a
 * last-known fix when one exists; otherwise it registers the shared listener with each provider.
 * The first non-null update stores the fix, unregisters the listener and answers. notifyCallback
 * clears the stored callback, so each request is answered at most once, and a new request replaces
 * a pending callback; lastLocation survives between requests.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class LocationHelper {
    private LocationCallback callback;
    private LocationManager locationManager = null;
    private volatile VLocation lastLocation;
    /**
     * Counts null updates across all requests; it is never reset.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    private LocationUpdateListener listener = new LocationUpdateListener();

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return SingletonHolder.getInstance();
    }


    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 251));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static boolean isLocationModeOff(Context context) {
        // Treated as off when the setting cannot be read.
        boolean locationMode = true;
        try {
            // A stored value of 0 means the mode is off.
            locationMode = Settings.Secure.getInt(context.getContentResolver(),
                    StringDecoder2.decode(new byte[]{}, 147)) == 0;
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return locationMode;
    }

    /**
     * 未获取到位置时，回调callback的location为null.
     */
    public void requestLocation(Context context, LocationCallback callback) {
        try {
            this.callback = callback;
            // On API 23 and above the request stops only if neither of the two permissions is
            // granted; either one is enough. A null context skips this check, then fails in
            // isLocationModeOff and ends in the catch block.
            if (Build.VERSION.SDK_INT >= 23 && context != null && context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 34)) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 24)) != PackageManager.PERMISSION_GRANTED) {
                // The callback receives lastLocation, which is null on a first request but keeps
                // any fix stored by an earlier one.
                notifyCallback();
                return;
            }

            boolean locationModeOff = isLocationModeOff(context);
            if (locationModeOff) {
                notifyCallback();
                return;
            }

            final List<String> providers = getAvailableProviders(context);
            if (providers.isEmpty()) {
                notifyCallback();
                return;
            }

            locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 142));
            // A cached fix answers immediately without registering for updates.
            lastLocation = getLastKnownLocation();
            if (lastLocation != null) {
                notifyCallback();
            } else {
                for (String provider : providers) {
                    // Requests updates at most 200 ms apart with no minimum distance, using the
                    // same listener for every provider. This overload delivers on the calling
                    // thread's Looper, so a thread without one throws, and the catch block handles
                    // it.
                    locationManager.requestLocationUpdates(provider, 200, 0, listener);
                }
            }
        } catch (Exception e) {
            // Any failure still answers the callback with lastLocation.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 87), "" + e.getMessage());
            notifyCallback();
        }
    }

    /**
     * One-shot: later calls do nothing until requestLocation stores a new callback.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onLocation(lastLocation);
        }
        callback = null;
    }

    /**
     * Returns up to two providers; the second needs both its provider enabled and an active,
     * connected network.
     */
    private static List<String> getAvailableProviders(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(StringDecoder2.decode(new byte[]{}, 248));
        List<String> providers = new ArrayList<String>(2);

        if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, 50))) {
            providers.add(StringDecoder2.decode(new byte[]{}, 101));
        }

        if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, 110))
                && isNetworkConnected(context)) {
            providers.add(StringDecoder.decode(new byte[]{}, 124));
        }
        return providers;
    }

    @SuppressLint("MissingPermission")
    private VLocation getLastKnownLocation() {
        if (locationManager == null) {
            return null;
        }
        Location location = locationManager.getLastKnownLocation(StringDecoder2.decode(new byte[]{}, 201));
        if (location != null) {
            return toVLocation(location);
        }

        location = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 132));
        if (location != null) {
            return toVLocation(location);
        }
        return null;
    }

    /**
     * Keeps only longitude, latitude and fix time; the other Location data is dropped.
     */
    private VLocation toVLocation(Location location) {
        return new VLocation(location.getLongitude(), location.getLatitude(), location.getTime());
    }

    /**
     * INSTANCE is created when this holder class is first initialised.
     */
    public static class SingletonHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();

        public static LocationHelper getInstance() {
            return INSTANCE;
        }
    }

    public class LocationUpdateListener implements LocationListener {

        private LocationUpdateListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                lastLocation = toVLocation(location);
                // removeUpdates removes this listener from every provider it was registered with,
                // so later fixes from the other provider are not delivered.
                locationManager.removeUpdates(listener);
                notifyCallback();
            } else {
                // Up to three null updates are tolerated; the fourth stops updates without calling
                // the callback, which stays pending.
                int tryTime = retryCounter.get();
                if (tryTime >= 3) {
                    locationManager.removeUpdates(listener);
                } else {
                    retryCounter.incrementAndGet();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /** Told the location found, or null. */
    public interface LocationCallback {
        void onLocation(VLocation location);
    }
}
