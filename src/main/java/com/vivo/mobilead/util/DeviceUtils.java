/*
 * Gathers screen geometry, app package details, battery level, brightness, boot time, orientation
 * and notch state, mostly through static methods that read from an Android Context. init fills the
 * cached static fields in order: first the screen sides and density, then the physical diagonal
 * and a pixels-per-inch figure, then version data through the nested AppInfo class, and finally
 * the package name. Screen metrics come from the context held by AdManager2. When no context is
 * available they fall back to 1080 by 1920 at density 3, and getDensity keeps reloading them until
 * a complete reading succeeds. The other methods query views, settings or system services on each
 * call and return fixed fallbacks on failure.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class DeviceUtils {
    //屏幕短边长度(以像素为单位)
    private static int shortSide = 0;
    //屏幕长边长度（以像素为单位）
    private static int longSide = 0;
    //屏幕密度
    private static float density = 0;
    /**
     * Package name of the host app, empty until init runs.
     */
    private static String packageName = "";
    /**
     * Stays at -1, and versionName at "0", until AppInfo.loadPackageInfo succeeds.
     */
    private static int versionCode = -1;
    private static String versionName = "0";
    /**
     * Physical diagonal in inches from computeScreenDiagonalInches, set to 5 if init fails.
     */
    private static double screenInches = 0;
    /**
     * Holds the pixel diagonal divided by the inch diagonal, that is pixels per inch; e.g. 1080 by
     * 1920 on a 6-inch screen gives sqrt(4852800) ≈ 2202.9, and 2202.9 / 6 ≈ 367.
     */
    private static long screenDiagonal = 0;
    /**
     * Set only when initScreenMetrics reads positive sides and a positive density; the fallback
     * defaults leave it false so that the read is retried.
     */
    private static boolean metricsReady = false;

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Returns the view's top edge in screen coordinates, the second entry filled by
     * getLocationOnScreen.
     */
    public static int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }


    public static float getDensity() {
        // Re-reads the metrics until a complete reading has succeeded, so a call made before the
        // context exists returns the default 3 and a later call picks up the real density.
        if (density <= 0 || !metricsReady) {
            DeviceUtils.initScreenMetrics();
        }
        return density;
    }

    public static void init(Context context) {
        try {
            // The screen sides must be filled first because the pixels-per-inch line below uses
            // them.
            initScreenMetrics();
            screenInches = computeScreenDiagonalInches();
            // Pixel diagonal over inch diagonal, rounded; see the screenDiagonal field for a
            // worked number.
            screenDiagonal = Math.round(Math.sqrt(Math.pow(shortSide, 2) + Math.pow(longSide, 2)) / screenInches);
            // Loads the version code, version name and install times into the static fields.
            DeviceUtils.AppInfo.loadPackageInfo(context);
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 46),
                    StringDecoder2.decode(new byte[]{}, 50), e);
            // Only screenInches gets a fallback here; screenDiagonal and packageName keep whatever
            // they held before the failure.
            screenInches = 5;
        }
    }

    /**
     * Holds the package install and update times, and forwards version queries to the outer class,
     * which stores the version code and name.
     */
    public static class AppInfo {
        /**
         * volatile so that a value written by loadPackageInfo on one thread is seen by readers on
         * others; both times stay 0 until a load succeeds.
         */
        private static volatile long firstInstallTime;
        private static volatile long lastUpdateTime;

        public static void loadPackageInfo(Context context) {
            PackageManager pManager = context.getPackageManager();
            if (pManager != null) {
                try {
                    // Flags 0 requests the basic PackageInfo for the app's own package.
                    PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        setVersionCode(packageInfo.versionCode);
                        setVersionName(packageInfo.versionName);
                        firstInstallTime = packageInfo.firstInstallTime;
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    // A lookup failure is only logged, and every cached value keeps its previous
                    // state.
                    String message = StringDecoder.decodeString(new byte[]{}, 136) + e;
                    LogUtils.verbose(StringDecoder2.decode(new byte[]{}, 65), message);
                }
            }
        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public static int getVersionCode() {
            return DeviceUtils.getVersionCode();
        }

        public static String getVersionName() {
            return DeviceUtils.getVersionName();
        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }
    }

    public static int getScreenWidthDp() {
        return DensityUtil2.getWidthDp(AdManager2.getInstance().getContext());
    }

    public static int getScreenHeightDp() {
        return DensityUtil2.getHeightDp(AdManager2.getInstance().getContext());
    }

    public static long getScreenDiagonal() {
        return screenDiagonal;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * Divides the real display size, which includes system bars, by the horizontal and vertical
     * dpi to get inches per side, then applies Pythagoras; e.g. 1080 by 2400 at 400 dpi gives
     * sqrt(2.7² + 6.0²) ≈ 6.58. Returns 5 below API 17, when there is no context, or on any
     * failure.
     */
    private static double computeScreenDiagonalInches() {
        // getRealSize exists only from API 17, hence the version gate.
        if (Build.VERSION.SDK_INT >= 17) {
            Context context = AdManager2.getInstance().getContext();
            if (context == null) {
                return 5;
            }
            double screenDis = 5;
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 123));
                Point point = new Point();
                windowManager.getDefaultDisplay().getRealSize(point);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // point.x is an int but xdpi is a float, so the division runs in floating point
                // and keeps fractions of an inch.
                double x = Math.pow(point.x / dm.xdpi, 2);
                double y = Math.pow(point.y / dm.ydpi, 2);
                screenDis = Math.sqrt(x + y);
            } catch (Exception e) {
                String message = e.getMessage() + "";
                VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 229), message);
            }
            return screenDis;
        } else {
            return 5;
        }
    }


    /**
     * Joins the first output lines of two external commands, only on devices that
     * SystemUtils.isVivoPhone accepts; every other device gets an empty string.
     */
    public static String getVivoSystemVersion() {
        if (SystemUtils.isVivoPhone()) {
            return readRomVersion() + readVivoBuildInfo();
        }
        return "";
    }


    @Nullable
    private static String readVivoBuildInfo() {
        BufferedReader in = null;
        try {
            // Runs an external command and keeps only the first line of its standard output;
            // readLine returns null when the command prints nothing, hence @Nullable.
            Process process = Runtime.getRuntime().exec(StringDecoder.decodeString(new byte[]{}, 235));
            in = new BufferedReader(new InputStreamReader(process.getInputStream()),
                    1024);
            return in.readLine();
        } catch (Exception ex) {
            // 读取失败时返回空字符串
        } finally {
            if (in != null) {
                try {
                    // Closing in finally releases the process output stream whether or not the
                    // read succeeded.
                    in.close();
                } catch (Exception ignored) {

                }

            }
        }
        return "";
    }

    @Nullable
    private static String readRomVersion() {
        BufferedReader in = null;
        try {
            // Same pattern as readVivoBuildInfo, with a different command.
            Process process = Runtime.getRuntime().exec(StringDecoder2.decode(new byte[]{}, 135));
            in = new BufferedReader(new InputStreamReader(process.getInputStream()),
                    1024);
            return in.readLine();
        } catch (Exception ex) {
            // 读取失败时返回空字符串
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {

                }

            }
        }
        return "";
    }

    /**
     * Fills shortSide, longSide and density from the display metrics of the AdManager2 context,
     * sorting width and height so that the fields do not depend on the current orientation.
     */
    private static void initScreenMetrics() {
        try {
            // Without a context the defaults are set and metricsReady stays false, so getDensity
            // tries again later.
            if (AdManager2.getInstance().getContext() == null) {
                shortSide = 1080;
                longSide = 1920;
                density = 3;
                return;
            }

            int side1 = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            int side2 = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
            // E.g. width 2400 and height 1080 in landscape give longSide 2400 and shortSide 1080;
            // equal sides fall to the else branch with the same result.
            if (side2 < side1) {
                longSide = side1;
                shortSide = side2;
            } else {
                longSide = side2;
                shortSide = side1;
            }
            density = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().density;
            // A zero in any of the three values keeps the cache marked not ready.
            if (shortSide > 0 && longSide > 0 && density > 0) {
                metricsReady = true;

            }

        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder.decodeString(new byte[]{}, 104),
                    StringDecoder2.decode(new byte[]{}, 105), e);
            // Exceptions also fall back to the defaults and leave metricsReady as it was.
            shortSide = 1080;
            longSide = 1920;
            density = 3;
        }
        // The values are logged on every path except the early return for a missing context.
        String message = StringDecoder.decodeString(new byte[]{}, 31) +
                shortSide + StringDecoder2.decode(new byte[]{}, 107) +
                longSide + StringDecoder.decodeString(new byte[]{}, 207)
                + density;
        LogUtils.verbose(StringDecoder2.decode(new byte[]{}, 51), message);
    }

    public static int setVersionCode(int code) {
        versionCode = code;
        return versionCode;
    }

    /**
     * Gives the right and bottom edges of the view's visible rectangle in global coordinates.
     */
    public static int[] getVisibleBottomRight(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    /**
     * Returns false whenever the context, resources or configuration is missing, so an unknown
     * state counts as not landscape.
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String setVersionName(String name) {
        versionName = name;
        return versionName;
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** Wall-clock time of the device's last boot (ms). */
    public static long getBootTime() {
        // Subtracts the time since boot from the wall clock; e.g. now at 1,000,000 ms with 300,000
        // ms since boot gives 700,000. The result shifts if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }


    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Returns -1 when the setting cannot be read, because the two-argument Settings.System.getInt
     * throws when the key is absent.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver contentsResolver = context.getContentResolver();
        int cur;
        try {
            cur = Settings.System.getInt(contentsResolver, StringDecoder2.decode(new byte[]{}, 110));
        } catch (Exception e) {
            cur = -1;
        }

        return cur;
    }

    /**
     * Returns the pixel width for the current orientation, so it swaps with the height on
     * rotation; the configuration is fetched only to check that it is present.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }

        Resources resources = context.getResources();

        if (resources == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }

        Configuration configuration = resources.getConfiguration();

        if (configuration == null) {
            return DensityUtil2.dp2px(context, (float) 1080);

        }

        return dm.widthPixels;
    }


    /**
     * Reads the battery level through BatteryManager from API 21 on; a missing manager yields
     * "-1", while older APIs and exceptions fall through to the fixed string returned at the end.
     */
    public static String getBatteryCapacity(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {

            try {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 44));
                // BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percentage.
                return String.valueOf(batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1);
            } catch (Exception e) {
                String message = e.getMessage() + "";
                VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 71), message);
            }

        }

        return StringDecoder.decodeString(new byte[]{}, 248);
    }

    //竖屏方向下的屏幕宽度
    public static int getPortraitScreenWidth(Context context) {
        if (context == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }
        Resources resources = context.getResources();

        if (resources == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }
        Configuration configuration = resources.getConfiguration();

        if (configuration == null) {
            return DensityUtil2.dp2px(context, (float) 1080);
        }

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横竖屏判断
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }


    /**
     * Chooses the probe by API level. Below 28 an int result of 2 means a notch, on 28 and 29 a
     * boolean result is used directly, and from 30 on the answer comes from methods found by name
     * on the window. Any Throwable leaves the answer false.
     */
    public static boolean isNotchScreen(Activity activity) {
        boolean notch = false;
        try {
            if (Build.VERSION.SDK_INT < 30) {
                if (Build.VERSION.SDK_INT >= 28) {
                    // invokeMethod returns null on failure, which keeps notch false.
                    Object result = invokeMethod(activity, StringDecoder.decodeString(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 103));
                    if (result != null) {
                        notch = (boolean) result;
                    }
                } else {
                    Object result = invokeMethod(activity, StringDecoder.decodeString(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 183));
                    if (result != null) {
                        if ((int) result == 2) {
                            notch = true;
                        }
                    }
                }
            } else {
                //通过反射在 window 父类中查找方法，再在其返回对象上查找并调用方法
                Method targetMethod = null;
                Window window = activity.getWindow();
                try {
                    // Scans the declared methods of the parent of the window's runtime class
                    // rather than the class itself.
                    Class<?> cl = window.getClass();
                    if (cl != null && cl.getSuperclass() != null) {
                        Class superClass = cl.getSuperclass();
                        Method[] methods = superClass.getDeclaredMethods();
                        // The loop keeps the last method whose name matches.
                        for (Method method : methods) {
                            String methodName = StringDecoder.decodeString(new byte[]{}, 15);
                            if (method != null) {
                                if (methodName.equals(method.getName())) {
                                    targetMethod = method;
                                }
                            }
                        }
                    }

                    if (targetMethod == null) {
                        LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 224));
                    } else {
                        // Called with no arguments; the returned object is then searched the same
                        // way for a second no-argument method whose boolean result is the answer.
                        Object target = targetMethod.invoke(window);
                        if (target != null) {
                            Method[] targetMethods = target.getClass().getDeclaredMethods();
                            for (Method method : targetMethods) {
                                String methodName = StringDecoder2.decode(new byte[]{}, 174);
                                if (method != null) {
                                    if (methodName.equals(method.getName())) {
                                        targetMethod = method;
                                    }
                                }
                            }
                            notch = (Boolean) targetMethod.invoke(target);
                        }
                    }
                } catch (Exception e) {
                    // Reflection failures are logged here, and notch stays false.
                    LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 175), e);
                }
            }
        } catch (Throwable error) {
            // 出错时返回 false
        }

        String message = StringDecoder2.decode(new byte[]{}, 226) + notch;
        LogUtils.verbose(StringDecoder.decodeString(new byte[]{}, 192), message);
        return notch;
    }


    /**
     * Loads the named class, looks up a public no-argument method and invokes it on targetObject.
     * getMethod throws rather than returning null when the method is absent, so every failure ends
     * in the catch and gives null.
     */
    private static Object invokeMethod(Object targetObject, String className, String method) {
        try {
            Class<?> targetClass = Class.forName(className);
            Method getMethod = targetClass.getMethod(method);
            if (getMethod != null) {
                getMethod.setAccessible(true);
                return getMethod.invoke(targetObject);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }
}
