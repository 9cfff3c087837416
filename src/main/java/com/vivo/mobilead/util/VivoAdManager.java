package com.vivo.mobilead.util;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.appcache.ActivityPreloadManager;
import com.vivo.mobilead.cachemanager.AdCacheManager;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.network.AdRequestTask;
import com.vivo.mobilead.oaid.OaidManager;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

/**
 * Entry of the vivo ad SDK. init sets the SDK state and starts its parts: settings, material and ad caches, the
 * report database, device info, activity tracking, the network-change receiver, anti-fraud, OAID and HTTP-DNS; then
 * it sends the reports a former run left unsent and asks for the ad-source config.
 */
public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private volatile InitParams initParams;
    private NetworkChangeReceiver networkReceiver;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public InitParams getInitParams() {
        return initParams;
    }

    public synchronized void init(Application application, InitParams params) {
        if (initParams != null) {
            return;
        }
        TimeRecorder.Stamps.markFirst();
        Context context = application.getApplicationContext();
        AdManager2.getInstance().init(context, params.getMediaId(), params.getPrivacyMode(), params.isPersonalRecommend());
        AdConfigManager.getInstance().init(context);
        com.vivo.mobilead.cache.CacheManager.getInstance().init(context);
        DatabaseManager.getInstance().init(context);
        DeviceUtils.init(context);
        DeviceInfo.getInstance().setCustomController(params.getCustomController());
        AdCacheManager.getInstance().init(context, 0, 0);
        ActivityPreloadManager.getInstance().registerLifecycle(application);
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, filter);
        }
        AntiFraudManager.getInstance().init(application);
        AntiFraudManager.getInstance().setCustomController(params.getCustomController());
        OaidManager.getInstance().init(context);
        HttpDnsSDKService.init(context);
        initParams = params;
        TimeRecorder.Stamps.markSecond();
        ReportManager.getInstance().reportPending();
        // the ad-source config AdSelector chooses from (AdParser hands it to AdManager)
        ThreadHelper.submit(new AdRequestTask(params.getMediaId(), null));
    }
}
