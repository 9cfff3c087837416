package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.network.AdUtil;
import com.vivo.mobilead.network.UrlReachabilityChecker;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's event reports. Each report is first stored in the database (DatabaseManager), then sent as a GET;
 * a sent report is deleted, an unsent one keeps its row with one more retry and is sent again when the network comes
 * back (NetworkChangeReceiver) or at the next start, until MAX_RETRY.
 */
public class ReportManager {

    static final int MAX_RETRY = 5;
    private static final String TAG = "ReportManager";

    private static final ReportManager INSTANCE = new ReportManager();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    // reports of this run that could not be sent yet; only the sender thread touches it
    private final List<AdRequestInfo> failed = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public static String replaceParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace(key, AdUtil.urlEncode(value));
    }

    public void report(final AdRequestInfo info) {
        if (info == null || !info.isEnabled()) {
            return;
        }
        DatabaseManager.getInstance().insertRecord(info);
        sender.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                send(info, true);
            }
        });
    }

    /** Sends again the reports stored in the database that are still under the retry limit. */
    public void reportPending() {
        sender.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Set<Long> ids = new HashSet<>();
                for (AdRequestInfo info : failed) {
                    ids.add(info.getExpireTime());
                }
                // rows of this run are retried by flush(); queryAll has already counted this retry
                for (AdRequestInfo info : DatabaseManager.getInstance().queryAll()) {
                    if (!ids.contains(info.getExpireTime())) {
                        send(info, false);
                    }
                }
            }
        });
    }

    /** Sends again the reports of this run that could not be sent. */
    public void flush() {
        sender.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                List<AdRequestInfo> retry = new ArrayList<>(failed);
                failed.clear();
                for (AdRequestInfo info : retry) {
                    send(info, true);
                }
            }
        });
    }

    public void reportError(Throwable error, boolean encrypt, String token, String packageName, String appId) {
        LogUtils.debugWithThrowable(TAG, "request error, encrypt=" + encrypt + " token=" + token
                + " package=" + packageName + " appId=" + appId, error);
    }

    void send(AdRequestInfo info, boolean count) {
        if (info.getRetryCount() > MAX_RETRY) {
            DatabaseManager.getInstance().deleteRecord(info);
            return;
        }
        boolean sent = !TextUtils.isEmpty(info.getUrl())
                && new UrlReachabilityChecker(false, null, info.getSlotId(), info.getRequestId(), null)
                .isUrlReachable(info.getUrl());
        if (sent) {
            DatabaseManager.getInstance().deleteRecord(info);
        } else {
            if (count) {
                info.setRetryCount(info.getRetryCount() + 1);
            }
            DatabaseManager.getInstance().updateRecord(info);
            failed.add(info);
        }
    }
}
