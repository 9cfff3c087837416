/*
 * Tracks the app's activities through lifecycle callbacks, keeping a stack of class names, a
 * foreground flag and the last resumed activity, and watches package broadcasts for package names
 * queued with addPage. addPage, registerPackageReceiver and the body of onPackageChanged run as
 * tasks on a private worker thread, which is where pageMap is read and written; lifecycle
 * callbacks and popups run on the main thread. When a broadcast names a queued package, the app is
 * in the foreground and the throttle interval has passed, changed entries are removed and the
 * first one added within ten minutes gets a LaunchTipPopup with its app label. Receiver
 * registration, unregistration and popups do nothing until some activity has been resumed.
 */
package com.vivo.mobilead.appcache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.util.LaunchTipPopup;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ActivityPreloadManager {

    private static final String TAG = StringDecoder2.decodeString(new byte[]{}, 121);

    private PackageChangeReceiver receiver;

    /**
     * Counts current registrations of receiver. Registration happens only at 0 and unregistration
     * only above 0, so through these methods it stays at 0 or 1.
     */
    private AtomicInteger receiverCount = new AtomicInteger(0);

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last resumed activity. It supplies the application context for receivers and label lookups
     * and hosts the popup.
     */
    private Activity currentActivity;

    private long intervalMillis = 300000; // 5分钟

    /**
     * Time of the last popup request. With the default 300000 ms interval, a change 200000 ms
     * after a popup only sets the entry's flag and shows nothing.
     */
    private long lastRequestTime;

    /**
     * Gates only addPage and registerPackageReceiver. Entries already queued are still handled by
     * onPackageChanged.
     */
    private boolean enabled = true;

    /**
     * The single popup on screen. It is dismissed before a replacement is shown and on any
     * activity destroy.
     */
    private LaunchTipPopup loader;

    /**
     * Simple class names in creation order, without duplicates, with the last element taken as the
     * top. Two live activities of one class share a single entry, and destroying either one
     * removes it.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    private boolean inBackground = false;

    private PreloadCallback listener;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            inBackground = false;
            if (listener != null) {
                listener.onResume();
            }
            ForegroundManager.getInstance().onForeground();
            ForegroundManager.getInstance().setForeground(!inBackground);
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top activity marks the app as backgrounded. isTopActivity also
            // says true for an empty stack or an unreadable name. The next resume clears the flag.
            if (ActivityPreloadManager.this.isTopActivity(activity)) {
                inBackground = true;
                if (listener != null) {
                    listener.onPause();
                }
                ForegroundManager.getInstance().onBackground();
                ForegroundManager.getInstance().setForeground(!inBackground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The popup holds an activity, so it is dropped when any activity is destroyed, not
            // only when its host is.
            if (loader != null) {
                loader.dismiss();
                loader = null;
            }
            removeActivity(activity);
        }
    };

    /**
     * Maps package name to entry in insertion order, so onPackageChanged reaches the oldest queued
     * changed package first.
     */
    private LinkedHashMap<String, PageCacheEntry> pageMap = new LinkedHashMap<>();

    private HandlerThread workerThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 95));

    private Handler workerHandler;

    /**
     * The thread must be started before its looper exists to bind workerHandler.
     */
    private ActivityPreloadManager() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialisation
     * makes it happen once.
     */
    private static class SingletonHolder {
        private static final ActivityPreloadManager INSTANCE = new ActivityPreloadManager();

        public static ActivityPreloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Names not queued through addPage are ignored. When the foreground and interval checks pass,
     * the walk removes every changed entry it meets until it finds one added within 600000 ms,
     * shows that one and stops. For example, with A changed and added 15 minutes ago and B changed
     * and added 2 minutes ago, A is removed silently and B is removed and shown.
     */
    public void onPackageChanged(final String packageName) {
        workerHandler.post(new SafeRunnable() {

            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                PageCacheEntry entry = pageMap.get(packageName);
                if (entry == null) {
                    return;
                }
                entry.setPackageChanged(true);
                // The test is strictly greater. While lastRequestTime is still 0, any current
                // clock value beyond the interval passes.
                boolean timeFlag = System.currentTimeMillis() - lastRequestTime > intervalMillis;
                if (isForeground() && timeFlag) {
                    try {
                        // iterate over a snapshot, since entries are removed while walking
                        for (Map.Entry<String, PageCacheEntry> pageEntry : new ArrayList<>(pageMap.entrySet())) {
                            PageCacheEntry p = pageEntry.getValue();
                            if (!p.isPackageChanged()) {
                                continue;
                            }
                            String p_name = pageEntry.getKey();
                            removePage(p_name);
                            // only entries added within the last 10 minutes are shown
                            if (System.currentTimeMillis() - p.getAddTime() <= 600000) {
                                lastRequestTime = System.currentTimeMillis();
                                loadPage(p_name);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 234), StringDecoder2.decodeString(new byte[]{}, 229) + e.getMessage());
                    }

                    // The receiver is released once nothing is queued, but only on this
                    // foreground-and-interval path, so an emptied map in the background keeps it
                    // registered.
                    if (pageMap.size() == 0) {
                        unregisterPackageReceiver();
                    }
                }
            }
        });

    }

    /**
     * Gives an empty string rather than null when no activity is tracked.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isForeground() {
        return !inBackground;
    }

    /**
     * Without a resumed activity this returns and leaves the count unchanged. The count is
     * decremented before the attempt, so after a failed unregister the next
     * registerPackageReceiver still registers again.
     */
    public void unregisterPackageReceiver() {
        if (currentActivity == null) {
            return;
        }
        if (receiverCount.get() > 0) {
            receiverCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtils.debug(TAG, StringDecoder2.decodeString(new byte[]{}, 126));
            }
        }
    }

    private void removeActivity(Activity activity) {
        if (activity != null && activity.getClass() != null) {
            if (!TextUtils.isEmpty(activity.getClass().getSimpleName())) {
                activityStack.remove(activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * Returns the internal list itself, so changes by callers alter the stack.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public static ActivityPreloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Needs a resumed activity at call time. On the main thread, an empty label shows nothing: the
     * package may be uninstalled or the lookup may fail. Otherwise any earlier popup is dismissed
     * and replaced.
     */
    public void loadPage(final String pageName) {
        if (currentActivity == null) {
            return;
        }
        mainHandler.post(new SafeRunnable() {

            @Override
            public void safelyRun() {
                try {
                    String p_label = getAppLabel(pageName);
                    if (TextUtils.isEmpty(p_label)) {
                        return;
                    }

                    if (loader != null) {
                        loader.dismiss();
                    }
                    loader = new LaunchTipPopup(currentActivity);
                    loader.show(pageName, p_label);
                } catch (Exception e) {
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 36), StringDecoder.decodeString(new byte[]{}, 224));
                }
            }
        });
    }

    private void removePage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        pageMap.remove(pageName);
    }

    /**
     * Compares the activity's simple name with the last stack element. It answers true whenever
     * that comparison can't be made.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0) return true;
        if (activity != null && activity.getClass() != null) {
            if (!TextUtils.isEmpty(activity.getClass().getSimpleName())) {
                String topActivityName = activity.getClass().getSimpleName();
                String curActivityName = activityStack.get(activityStack.size() - 1);
                return topActivityName.equals(curActivityName);
            }
        }
        return true;
    }

    /**
     * The lookup uses flags 0. For a package that isn't installed, the thrown exception is caught
     * and an empty label returned, which loadPage treats as nothing to show.
     */
    private String getAppLabel(String pageName) {
        if (currentActivity == null) {
            return "";
        }
        PackageManager pkM = currentActivity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pkM.getApplicationInfo(pageName, 0);
            if (info != null) {
                return pkM.getApplicationLabel(info).toString();
            }
        } catch (Exception e) {

        }
        return "";
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Must be called for the class to work, since the stack, the foreground state and
     * currentActivity are all fed by these callbacks.
     */
    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(PreloadCallback listener) {
        this.listener = listener;
    }

    public interface PreloadCallback {
        void onResume();

        void onPause();
    }

    /**
     * Duplicates are dropped by simple name, so reopening an activity class that is still alive
     * keeps its earlier position.
     */
    private void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getClass() == null) {
            return;
        }
        if (!TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String simpleName = activity.getClass().getSimpleName();
            if (!activityStack.contains(simpleName)) {
                activityStack.add(simpleName);
            }
        }
    }


    /**
     * Checks enabled and currentActivity when called. The check-and-increment of receiverCount
     * runs on the worker thread, so repeated calls register once. From API 26 the flag-taking
     * overload is used with RECEIVER_EXPORTED so that broadcasts from outside the app are
     * delivered.
     */
    public void registerPackageReceiver() {
        if (!enabled) {
            return;
        }
        if (currentActivity != null) {
            workerHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (receiverCount.get() == 0) {
                        receiverCount.incrementAndGet();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(StringDecoder2.decodeString(new byte[]{}, 108));
                        filter.addDataScheme(StringDecoder2.decodeString(new byte[]{}, 17));
                        receiver = new PackageChangeReceiver();
                        try {
                            if (Build.VERSION.SDK_INT >= 26) {
                                currentActivity.getApplicationContext().registerReceiver(
                                        receiver, filter, Context.RECEIVER_EXPORTED
                                );
                            } else {
                                currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                            }
                        } catch (Exception e) {
                            LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 153), StringDecoder2.decodeString(new byte[]{}, 160));
                        }
                    }
                }
            });

        }
    }

    /**
     * Negative values are ignored. Zero lets any change pass once at least one millisecond has
     * elapsed since the last popup.
     */
    public void setIntervalMillis(long intervalMillis) {
        if (intervalMillis < 0) {
            return;
        }
        this.intervalMillis = intervalMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The first add wins. Re-adding a queued name keeps its original addTime and flag, but a name
     * removed by onPackageChanged can be queued again with a fresh time.
     */
    public void addPage(final String pageName) {
        if (!enabled) {
            return;
        }
        workerHandler.post(new SafeRunnable() {

            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(pageName)) {
                    return;
                }
                PageCacheEntry entry = pageMap.get(pageName);
                if (entry == null) {
                    entry = new PageCacheEntry();
                    entry.setPackageName(pageName);
                    entry.setAddTime(System.currentTimeMillis());
                    entry.setPackageChanged(false);
                    pageMap.put(pageName, entry);
                }
            }
        });
    }
}
