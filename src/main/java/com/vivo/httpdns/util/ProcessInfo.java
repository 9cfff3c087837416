package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Method;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * This class helps to get the process name of current process.
 * <p/>
 * once get the process name, we will cache it.
 */
public final class ProcessInfo {

    private static final String EMPTY = null;
    //applicaton context
    private final Context context;
    //package name and process name cache
    private String packageNameCache = "";
    private String processNameCache = "";
    private int pidCache = 0;
    // lock to get process name
    private final Object lock = new Object();

    /**
     * Constructor.
     *
     * @param context application context
     */
    public ProcessInfo(Context context) {
        this.context = context;
    }

    /**
     * Gets process name by calling a static method looked up through reflection.
     *
     * @return process name if success or empty
     */
    private static String getProcessNameByReflection() {
        try {
            final String className = StringDecoder.decodeString(new byte[]{}, 185);
            final Class<?> targetClass = Class.forName(className, false,
                    Application.class.getClassLoader());
            final String methodName = StringDecoder2.decode(new byte[]{}, 154);
            final Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            final Object value = method.invoke(null);
            if (value instanceof String) {
                final String processName = (String) value;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
            return "";
        } catch (Throwable throwable) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 172),
                        StringDecoder.decodeString(new byte[]{}, 119), throwable);
            }
        }
        return "";
    }

    /**
     * Gets process name by calling Application.getProcessName().
     * This method requires above api 28.
     *
     * @return process name if success or empty
     */
    private static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                final String value = Application.getProcessName();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (final Throwable throwable) {
                if (Logger.verboseEnabled) {
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 158),
                            StringDecoder2.decode(new byte[]{}, 158),
                            throwable);
                }
            }
        }
        return "";
    }

    /**
     * Gets the suffix of the current process name.
     *
     * @return the process suffix
     */
    public String getProcessSuffix() {
        final String packageName = getPackageName();
        final String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }
        final int index = processName.indexOf(StringDecoder.decodeString(new byte[]{}, 245));
        return index > 0 ? processName.substring(index + 1) : processName;
    }

    /**
     * Gets package name.
     *
     * @return package name
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageNameCache)) {
            final String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                packageNameCache = packageName;
            }
        }
        return packageNameCache;
    }

    /**
     * Gets process id.
     *
     * @return process id
     */
    public int getPid() {
        if (pidCache <= 0) {
            pidCache = android.os.Process.myPid();
        }
        return pidCache;
    }

    /**
     * Gets process name for current process. If success, cache and return cache for later calls.
     *
     * @return process name
     */
    public String getProcessName() {
        if (TextUtils.isEmpty(processNameCache)) {
            synchronized (lock) {
                String value = getProcessNameApi28();
                if (TextUtils.isEmpty(value)) {
                    value = getProcessNameByReflection();
                }
                // if getProcessNameByReflection and getProcessNameApi28 both failed, call
                // getProcessNameFromActivityManager
                if (TextUtils.isEmpty(value)) {
                    value = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(value)) {
                    processNameCache = value;
                }
            }
        }
        return processNameCache;
    }

    /**
     * Returns true if current process name equals to current package name, false if otherwise.
     *
     * @return true if current process name equals to current package name, false if otherwise
     */
    public boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    /**
     * Appends process suffix to superKey.
     *
     * @param superKey super key
     * @return final key
     */
    public String appendProcessSuffix(final String superKey) {
        final String suffix = getProcessSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return superKey + StringDecoder.decodeString(new byte[]{}, 15);
        }
        return superKey + StringDecoder2.decode(new byte[]{}, 10)
                + suffix + StringDecoder2.decode(new byte[]{}, 151);
    }

    /**
     * Gets process name from ActivityManager.
     *
     * @param applicationContext applicataion context
     * @return process name
     */
    private static String getProcessNameFromActivityManager(final Context applicationContext) {
        if (applicationContext == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            final ActivityManager activityManager = (ActivityManager) applicationContext.
                    getSystemService(StringDecoder.decodeString(new byte[]{}, 88));
            if (activityManager != null) {
                final List<ActivityManager.RunningAppProcessInfo> list = activityManager.
                        getRunningAppProcesses();
                if (list == null) {
                    return "";
                }
                String processName = "";
                for (final ActivityManager.RunningAppProcessInfo i : list) {
                    if (i.pid == pid) {
                        processName = i.processName;
                        break;
                    }
                }
                return TextUtils.isEmpty(processName) ? "" : processName;
            }
        } catch (final Throwable throwable) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 16),
                        StringDecoder2.decode(new byte[]{}, 180), throwable);
            }
        }
        return "";
    }
}
