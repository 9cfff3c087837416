package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.manager.AdManager2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App downloads of ads by package: one {@link DownloadController} per package, and the install
 * listeners the controllers register while an install runs.
 */
public class AdIdManager {

    /** Told when the package a controller waits for is added. */
    public interface Listener {
        void onEvent(Context context, Intent intent);
    }

    private static final AdIdManager INSTANCE = new AdIdManager();

    private final Map<String, DownloadController> controllers = new ConcurrentHashMap<>();
    private final Map<String, BroadcastReceiver> receivers = new ConcurrentHashMap<>();

    public static AdIdManager getInstance() {
        return INSTANCE;
    }

    /** A download task is known for the package. */
    public boolean isPending(String packageName) {
        return packageName != null && controllers.containsKey(packageName);
    }

    /** The package's download has left its initial state. */
    public boolean isRunning(String packageName) {
        DownloadController controller = packageName == null ? null : controllers.get(packageName);
        return controller != null && !controller.isInitialStatus();
    }

    /** The APK is already downloaded: install it. */
    public void markReady(AdInfo adInfo) {
        DownloadController controller = controllerOf(adInfo);
        if (controller != null) {
            controller.startInstall();
        }
    }

    /** Starts, pauses or resumes the ad's download as its state asks. */
    public void register(AdInfo adInfo, int loadType, int status) {
        DownloadController controller = controllerOf(adInfo);
        if (controller != null) {
            controller.handleStatus(loadType, status);
        }
    }

    /** Download through a click handed over with its parameters (package, isRestore, loadType). */
    public void click(Context context, AppInfo appInfo, AdInfo adInfo, Map params) {
        Object loadType = params == null ? null : params.get("loadType");
        register(adInfo, loadType instanceof Integer ? (Integer) loadType : 0, 0);
    }

    /** Token ads: the start of the clicked app's download is reported at once. */
    public void injectResponseHeader(AppInfo appInfo) {
        if (appInfo != null && appInfo.getPackageName() != null) {
            DownloadController controller = controllers.get(appInfo.getPackageName());
            if (controller != null) {
                controller.reportDownloadStart();
            }
        }
    }

    /** Waits for the package to be installed. */
    public void register(final String packageName, final Listener listener) {
        Context context = AdManager2.getInstance().getContext();
        if (context == null || packageName == null || listener == null) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    listener.onEvent(ctx, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(receiver, filter);
        BroadcastReceiver old = receivers.put(packageName, receiver);
        unregisterReceiver(old);
    }

    /** The install wait of the package is over (checked directly). */
    public void markActive(String packageName) {
        if (packageName != null) {
            unregisterReceiver(receivers.remove(packageName));
        }
    }

    /** Forgets the package's download and install wait. */
    public void unregister(String packageName) {
        if (packageName != null) {
            controllers.remove(packageName);
            unregisterReceiver(receivers.remove(packageName));
        }
    }

    /** Drops every install wait. */
    public void clear() {
        for (String packageName : receivers.keySet()) {
            unregisterReceiver(receivers.remove(packageName));
        }
    }

    private DownloadController controllerOf(AdInfo adInfo) {
        if (adInfo == null || adInfo.getDownloadInfo() == null || adInfo.getDownloadInfo().getPackageName() == null) {
            return null;
        }
        String packageName = adInfo.getDownloadInfo().getPackageName();
        DownloadController controller = controllers.get(packageName);
        if (controller == null) {
            controller = new DownloadController(adInfo);
            controllers.put(packageName, controller);
        }
        return controller;
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        Context context = AdManager2.getInstance().getContext();
        if (receiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }
}
