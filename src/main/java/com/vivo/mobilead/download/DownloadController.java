/*
 * Drives one advertised app download from enqueueing through pause, resume, retry and
 * installation, keeping the label of every bound InstallTextView in step and sending report events
 * along the way. Callers push state in: updateStatus, setStatusAndRefresh and onInstallRequested
 * write the shared status field, and handleStatus reads that field to pick the next action
 * (install, resume, pause or start). Download manager calls run on the large background pool and
 * view updates run on the main thread, so status and installState are written from more than one
 * thread. Installing sets installState to 1, registers a package listener and arms a timeout; the
 * listener, the timeout or resumeIfReady then moves installState to 2 through markFinished or back
 * to 0 through resetDownload. A failed size check in onInstallRequested goes through
 * abortDownload, which schedules retryTask for up to four re-enqueues.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.file.FileUriUtil;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.unified.base.view.InstallTextView;
import com.vivo.mobilead.util.AdReportUtil2;
import com.vivo.mobilead.util.AppJumpUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 应用下载控制器，管理单个下载任务的生命周期
 *
 * <p>负责处理下载的启动、暂停、恢复、取消、重试以及安装流程。
 * 支持多View绑定（多个按钮同步状态显示），
 * 使用原子标记防止重复触发。
 *
 * <p>安装超时机制：开始安装后，若超时（{@value #TIME_OUT}ms）仍未收到安装回调，
 * 则检查包是否已安装：已安装则标记完成，否则重置安装状态。
 *
 * <p>重试机制：通过 {@link #retryTask} 延迟重试，最多 4 次。
 *
 * <p>{@link #views} 使用 {@link CopyOnWriteArrayList} 保证并发遍历安全。
 */
public class DownloadController {

    /** 绑定在此下载控制器上的所有UI按钮视图 */
    private final CopyOnWriteArrayList<InstallTextView> views = new CopyOnWriteArrayList<>();

    /** 广告模型数据 */
    private AdInfo adModel;

    /** 下载管理器分配的下载任务ID */
    private long downloadId;

    /** 当前重试次数计数 */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /** 当前下载状态，与 {@link Downloads.Impl} 中的状态码对应 */
    private int status = 190;

    /** 应用名称 */
    private String appName;

    /** 防止重复触发安装的原子锁 */
    private final AtomicBoolean installGuard = new AtomicBoolean(false);

    /** 防止重复触发暂停的原子锁 */
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);

    /** 防止重复处理下载状态的原子锁 */
    private final AtomicBoolean downloadingGuard = new AtomicBoolean(false);

    /** 防止重复触发首次下载/开始的原子锁 */
    private final AtomicBoolean startGuard = new AtomicBoolean(false);

    /** 安装状态：0=初始, 1=安装中, 2=安装完成 */
    private int installState = 0;

    /** 应用ID */
    private String appId;

    /** 应用包名 */
    private String packageName;

    /** 来自 {@link AppInfo#getTitle()} */
    private String downloadUrl;

    /** 上报用的参数，由 {@link #handleStatus(int, int)} 更新 */
    private int retryInterval = 9;

    /** 上报用的参数，由 {@link #handleStatus(int, int)} 更新 */
    private int maxRetry = 1;

    /** 上报用的标识 */
    private String deviceId;

    /** 广告下载开始上报标记（防止重复上报） */
    private volatile boolean startReported = false;

    /** {@link #reportProgress(int)} 的上报标记（防止重复上报） */
    private volatile boolean progressNotified = false;

    /** 安装完成上报标记 */
    private volatile boolean installReported = false;

    /**
     * 下载控制器构造函数
     *
     * <p>从 {@link AdInfo#getDownloadInfo()} 中提取下载相关配置，
     * 包括应用名、Appid、标题和包名，并生成标识用于上报。
     *
     * @param adInfo 广告模型数据（若为null则静默返回）
     */
    public DownloadController(AdInfo adInfo) {
        // With a null adInfo every field except the defaults stays null, so isStatusComplete
        // returns false and later reports receive a null model.
        if (adInfo == null) {
            return;
        }
        this.adModel = adInfo;
        AppInfo appInfo = adInfo.getDownloadInfo();
        // Without download info, appName, appId, downloadUrl and packageName stay null and are
        // passed on as null to the lookup, enqueue and install helpers.
        if (appInfo != null) {
            this.appName = appInfo.getAppName();
            this.appId = appInfo.getAppId();
            // The title stored here is the text that showToast and showMessage display.
            this.downloadUrl = appInfo.getTitle();
            this.packageName = appInfo.getPackageName();
        }
        // One id is generated per controller and passed to the start, resume, status and result
        // reports so they can be matched up.
        this.deviceId = IdGenerator.newTimeBasedId();
    }

    /** 重试任务：重新触发下载，超过 4 次后取消下载 */
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter is incremented before the comparison, so runs 1 to 4 re-enqueue and the
            // fifth run gives up; cancelDownload sets it back to 0, which gives a later abort a
            // full four attempts again.
            if (retryCount.incrementAndGet() <= 4) {
                retryDownload();
            } else {
                // Only the label and message update go to the main thread; the status reset,
                // cancel, view clearing and unregistering below run at once on the calling thread.
                ThreadUtils.runOnMain(
                        new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                for (InstallTextView textView : views) {
                                    textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 92));
                                }
                                showMessage(downloadUrl);
                            }
                        });
                // Putting status back to 190 makes isInitialStatus and isFinishedState report true
                // and getDisplayState return 1.
                status = 190;
                cancelDownload();
                views.clear();
                AdIdManager.getInstance().unregister(packageName);
            }
        }
    };
    /** 包安装状态变化接收器 */
    private AdIdManager.Listener receiver = new AdIdManager.Listener() {
        @Override
        public void onEvent(Context context, Intent intent) {
            // Any event delivered for the registered package is treated as a finished install.
            status = 190;
            // The pending timeout is removed first so it cannot later run its own
            // installed-or-reset check on a state that is already settled.
            ThreadUtils.removeFromMain(timeoutTask);
            markFinished();
        }
    };

    /** 安装超时任务：超时后检查包是否已安装，若未安装则重置下载 */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Runs TIME_OUT ms after scheduleTimeout; it asks the package manager directly because
            // no install event arrived in that time.
            status = 190;
            ThreadUtils.removeFromMain(timeoutTask);
            // The package is marked active before the installed check, in both outcomes.
            AdIdManager.getInstance().markActive(packageName);
            if (AppJumpUtils.isPackageInstalled(
                    AdManager2.getInstance().getContext(), packageName)) {
                markFinished();
            } else {
                resetDownload();
            }
        }
    };

    /**
     * 安排安装超时检查
     */
    private void scheduleTimeout() {
        // Posted on the main thread; receiver and resumeIfReady remove it again when they settle
        // the install first.
        ThreadUtils.postToMainDelayed(timeoutTask, TIME_OUT);
    }

    /**
     * 恢复下载（已暂停状态）并上报
     * <p>若当前状态已标记为完成则跳过。
     */
    public void resumeDownload() {
        // A file that has finished and matches the expected size is not resumed; see
        // isStatusComplete for both conditions.
        if (isStatusComplete(status)) return;
        ThreadUtils.runOnLargePool(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // downloadId is read when the pool task runs, so it uses whatever id the
                        // last lookup or enqueue stored.
                        DownloadManager.getInstance().resume(downloadId);
                    }
                });
        // The report is sent right away on the calling thread and does not wait for the resume
        // call to run.
        AdReportUtil2.reportResume(adModel, retryInterval, deviceId);
    }

    /**
     * 准备下载：查找已有下载记录或开始新下载
     * <p>查找已存在的下载记录，找到后恢复下载；
     * 未找到则创建新下载任务并显示Toast提示。
     */
    public void prepareDownload() {
        ThreadUtils.runOnLargePool(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // An id of -1 is taken to mean that no earlier record exists for this app.
                        downloadId = DownloadHelper.findDownloadId(
                                appName, packageName);
                        if (downloadId != -1) {
                            // This runs on a pool thread, so resumeDownload posts yet another pool
                            // task for the manager call.
                            resumeDownload();
                            // Switching to 192 also clears the start, pause and downloading guards
                            // and shows the matching label.
                            setStatusAndRefresh(192);
                        } else {
                            // On success enqueueDownload overwrites downloadId with the new id;
                            // the toast is then shown on the main thread.
                            enqueueDownload();
                            ThreadUtils.runOnMain(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(downloadUrl);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Meant for returning to the app: a complete, size-matched file with no install yet starts
     * installing, while an install already in progress (installState 1) gets the same
     * installed-or-reset check as timeoutTask without waiting for it. installState 2 and
     * incomplete downloads do nothing.
     */
    public void resumeIfReady() {
        if (isStatusComplete(status) && installState == 0) {
            startInstall();
        } else if (installState == 1) {
            // Mirrors timeoutTask, including removing the pending timeout so the check does not
            // run twice.
            status = 190;
            ThreadUtils.removeFromMain(timeoutTask);
            AdIdManager.getInstance().markActive(packageName);
            if (AppJumpUtils.isPackageInstalled(
                    AdManager2.getInstance().getContext(), packageName)) {
                markFinished();
            } else {
                resetDownload();
            }
        }
    }

    /**
     * 将下载任务加入下载队列
     */
    private void enqueueDownload() {
        try {
            // The request carries the app name, the encoded and plain package name and the value 3
            // under fixed keys.
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(new byte[]{}, 186), appName);
            values.put(StringDecoder2.decodeString(new byte[]{}, 143), StringDecoder2.decodeString(new byte[]{}, 151));
            values.put(StringDecoder2.decodeString(new byte[]{}, 245), DownloadHelper.encodePackage(this.packageName));
            values.put(StringDecoder.decodeString(new byte[]{}, 116), Integer.valueOf(3));
            values.put(StringDecoder.decodeString(new byte[]{}, 181), this.packageName);
            // Any exception is swallowed, leaving downloadId at its previous value.
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Null is ignored; removing a view that was never added leaves the list unchanged.
     */
    public void removeView(InstallTextView textView) {
        if (textView == null) {
            return;
        }
        views.remove(textView);
    }

    /**
     * True for the initial value 190 and for paused or successful statuses, so false while
     * downloading or on error.
     */
    public boolean isFinishedState() {
        return status == 190
                || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Both conditions must hold: a success status and a local file whose size matches
     * AppInfo.getSize(). For example, a success status with a truncated file returns false, and so
     * does any status when adModel or its download info is null.
     */
    public boolean isStatusComplete(int downloadStatus) {
        boolean matched = false;
        if (adModel != null && adModel.getDownloadInfo() != null) {
            matched = DownloadHelper.isSizeMatched(
                    AdManager2.getInstance().getContext(),
                    packageName, adModel.getDownloadInfo().getSize());
        }
        return matched && Downloads.Impl.isStatusSuccess(downloadStatus);
    }

    /**
     * 根据下载和安装状态计算UI展示状态
     *
     * @return 展示状态码
     */
    public int getDisplayState() {
        // Success is checked first, so install progress decides the result: installState 2 gives
        // 7, 1 gives 6, 0 gives 4. Below that, error gives 5, pause 2, the initial 190 gives 1 and
        // downloading 3.
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            } else if (installState == 1) {
                return 6;
            } else if (installState == 0) {
                return 4;
            }
            // Only reached for an installState outside 0 to 2, which falls back to the initial
            // display value.
            return 1;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 1;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * 启动安装流程
     * <p>进入安装中状态，获取本地APK文件路径并触发安装。
     * 根据Android版本使用不同的安装方式：
     *   - Android 7.0+ (API 24): 使用生成的content uri安装
     *   - 低于 Android 7.0: 直接使用文件路径拼接的uri
     *
     * <p>注册包变化监听并启动超时检测。
     */
    public void startInstall() {
        try {
            // status is overwritten before the path lookup, so it changes even if a later step
            // throws.
            status = 200;
            String apkPath = DownloadHelper.getApkPath(
                    AdManager2.getInstance().getContext(), this.packageName);
            ThreadUtils.runOnMain(
                    new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            for (InstallTextView textView : views) {
                                textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 114));
                            }
                        }
                    });
            AdReportUtil2.reportInstallStart(adModel);
            // installState becomes 1 before the installer is launched, which is what resumeIfReady
            // tests to detect an install in progress.
            installState = INSTALL_STATE_INSTALL;
            // From API 24 the APK is handed over through a content uri from FileUriUtil; earlier
            // versions use a uri built from the plain path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AdManager2.getInstance().getContext(), apkPath);
            } else {
                openInstaller(AdManager2.getInstance().getContext(), apkPath);
            }
            // Listener registration and the timeout come after the launch; if anything above
            // throws, the exception is swallowed and neither is set up, while installState may
            // already be 1.
            AdIdManager.getInstance().clear();
            AdIdManager.getInstance().register(packageName, receiver);
            scheduleTimeout();
        } catch (Exception ex) {
        }
    }

    /**
     * 判断当前是否为初始状态
     *
     * @return true表示下载未开始
     */
    public boolean isInitialStatus() {
        return status == 190;
    }

    /**
     * 暂停下载
     * <p>若当前已有下载完成则跳过。
     */
    public void pauseDownload() {
        // Same completion test as resumeDownload: a complete, size-matched file is not paused.
        if (isStatusComplete(status)) return;
        ThreadUtils.runOnLargePool(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // downloadId is read when the task runs on the pool.
                        DownloadManager.getInstance().pause(downloadId);
                    }
                });
    }

    /**
     * 重新触发下载
     * <p>在后台线程将下载加入队列。
     */
    public void retryDownload() {
        // Re-enqueues a new request instead of resuming the old id; enqueueDownload replaces
        // downloadId when it succeeds.
        ThreadUtils.runOnLargePool(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        enqueueDownload();
                    }
                });
    }

    /**
     * 上报广告开始下载事件（单次）
     */
    public void reportDownloadStart() {
        // The volatile flag makes this a once-per-controller report; nothing in this class sets it
        // back to false.
        if (startReported) return;
        startReported = true;
        AdReportUtil2.reportStart(adModel, retryInterval, maxRetry, deviceId);
    }

    /**
     * 上报安装完成事件（单次）
     */
    public void reportInstall() {
        if (installReported) return;
        installReported = true;
        // Sends result code 1 with a value of -1, while reportProgress sends code 0 with the
        // progress value.
        AdReportUtil2.reportResult(adModel, 1, -1, deviceId);
    }

    /**
     * 更新当前下载状态，并通过UI线程刷新所有绑定的按钮显示
     *
     * @param newStatus 新的下载状态码
     */
    public void updateStatus(int newStatus) {
        // The field is written on the calling thread before the label update is posted, so a
        // following handleStatus sees the new value at once.
        status = newStatus;
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallTextView textView : views) {
                            textView.setInstallText(StringDecoder2.decodeString(new byte[]{}, 29));
                        }
                    }
                });
        // Unlike the start, progress and install reports, this one is sent on every call.
        AdReportUtil2.reportStatus(adModel, deviceId);
    }

    /**
     * 根据下载状态分发处理逻辑
     * <p>根据状态机状态和防抖原子锁，执行相应动作：
     * - 下载成功 → 启动安装（通过installGuard防重复触发）
     * - 下载暂停 → 恢复下载（通过pauseGuard防重复触发）
     * - 下载中（connectionType 不为 14）→ 暂停下载（通过downloadingGuard防重复触发）
     * - 下载错误 → 在UI上更新文案
     * - 其他 → 准备下载（通过startGuard防重复触发）
     *
     * @param connectionType 上报用的参数
     * @param status         上报用的参数
     */
    public void handleStatus(int connectionType, int status) {
        // Dispatch reads the field this.status; the parameter named status only ends up in
        // maxRetry in the last branch.
        if (Downloads.Impl.isStatusSuccess(this.status)) {
            // The guard is released as soon as startInstall returns, so it only stops a call made
            // while startInstall is still running; a later call may install again.
            if (!installGuard.get()) {
                installGuard.set(true);
                startInstall();
                installGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(this.status)) {
            // pauseGuard stays set until setStatusAndRefresh clears it, so repeated calls while
            // paused resume only once.
            if (!pauseGuard.get()) {
                pauseGuard.set(true);
                // Stored before resumeDownload because that method passes retryInterval to its
                // resume report.
                this.retryInterval = connectionType;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(this.status)) {
            // A connectionType of 14 leaves a running download alone; any other value pauses it
            // once, until setStatusAndRefresh clears downloadingGuard.
            if (connectionType != 14) {
                if (!downloadingGuard.get()) {
                    downloadingGuard.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(this.status)) {
            // On error only the labels change; no download or retry action is taken here.
            ThreadUtils.runOnMain(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (InstallTextView textView : views) {
                                textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 54));
                            }
                        }
                    });
        } else {
            if (!startGuard.get()) {
                startGuard.set(true);
                // Set before prepareDownload because its background task may call resumeDownload,
                // which reports this value.
                this.retryInterval = connectionType;
                prepareDownload();
                // maxRetry is written after prepareDownload returns, which happens before its
                // background work runs; reportDownloadStart sends this value.
                this.maxRetry = status;
            }
        }
    }

    /**
     * 安装请求时状态处理
     * <p>若本地文件校验不通过，以 495 中止下载；
     * 否则重置辅助状态并更新状态，在前台时启动安装流程，
     * 最后取消下载任务。
     *
     * @param status 请求安装时的状态码
     */
    public void onInstallRequested(int status) {
        // The size check only runs when both the model and its download info exist; without them
        // the request goes straight on.
        if (adModel != null) {
            AppInfo appInfo = adModel.getDownloadInfo();
            if (appInfo != null && !DownloadHelper.isSizeMatched(AdManager2.getInstance().getContext(), this.packageName, appInfo.getSize())) {
                // A size mismatch ends here: the task is cancelled, its record cleared and a retry
                // scheduled 15 s later.
                abortDownload(495);
                return;
            }
        }
        DownloadHelper.reset();
        this.status = status;
        // In the background only the status is stored, and installState remains 0, so a later
        // resumeIfReady can start the install if the file passes isStatusComplete.
        if (ForegroundManager.getInstance().isForeground()) {
            startInstall();
        }
        // Runs whether or not installing started, which resets retryCount and dismisses the
        // progress notification.
        cancelDownload();
    }

    /**
     * 安装APK文件（适用于 Android 7.0 及以上）
     *
     * <p>通过 {@link FileUriUtil} 生成uri并授予读取权限。
     *
     * @param context Android上下文
     * @param path    APK文件本地绝对路径
     */
    public void installApk(Context context, String path) {
        // The uri authority is the host app package name plus a fixed suffix, and the read grant
        // lets the installer open that uri.
        Uri uri = FileUriUtil.getUri(context, context.getPackageName() + StringDecoder2.decodeString(new byte[]{}, 199), new File(path));
        Intent intent = new Intent(StringDecoder2.decodeString(new byte[]{}, 3));
        // NEW_TASK is required because the application context, not an Activity, starts the
        // installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecoder2.decodeString(new byte[]{}, 106));
        context.startActivity(intent);
    }

    public void release() {
    }

    /**
     * Install timeout of 900000 ms, that is 15 minutes, before timeoutTask checks the package.
     */
    private static final long TIME_OUT = 900000L;

    /**
     * 重置安装状态（安装超时且包未安装时调用）
     * <p>将安装状态重置为初始状态，刷新UI文案，
     * 清空绑定的Views，注销包监听器。
     */
    private void resetDownload() {
        // Back to 0 so a later resumeIfReady can start the install again if the file is still
        // complete.
        installState = 0;
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallTextView textView : views) {
                            textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 170));
                        }
                    }
                });
        // Install result 0 here against 1 in markFinished.
        AdReportUtil2.reportInstallResult(adModel, 0);
        // After this the controller updates no views until addView is called again, and the
        // package listener is removed.
        views.clear();
        AdIdManager.getInstance().unregister(packageName);
    }

    /**
     * 上报下载事件（单次）
     *
     * @param progress 上报附带的数值
     */
    public void reportProgress(int progress) {
        // Volatile once-only flag, like startReported; only the first progress value is reported.
        if (progressNotified) return;
        progressNotified = true;
        AdReportUtil2.reportResult(adModel, 0, progress, deviceId);
    }

    /**
     * 设置新状态并触发UI刷新
     * <p>重置所有防抖原子锁，然后切换状态，
     * 在UI线程更新绑定按钮的显示文案：
     * - 新状态为 192 时使用一种文案
     * - 否则当前状态为暂停时使用另一种文案
     *
     * @param newStatus 新的下载状态码
     */
    public void setStatusAndRefresh(int newStatus) {
        // Guards are cleared before the status write so the next handleStatus call can act on the
        // new state.
        startGuard.set(false);
        pauseGuard.set(false);
        downloadingGuard.set(false);
        status = newStatus;
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // newStatus is the captured argument, while the pause check reads the
                        // status field when the runnable runs, so it sees any later write.
                        if (newStatus == 192) {
                            for (InstallTextView textView : views) {
                                textView.setInstallText(StringDecoder2.decodeString(new byte[]{}, 59));
                            }
                        } else if (Downloads.Impl.isStatusPause(status)) {
                            for (InstallTextView textView : views) {
                                textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 38));
                            }
                        }
                    }
                });
    }

    /**
     * Values of installState; 0 is the initial state and has no constant.
     */
    private static final int INSTALL_STATE_INSTALL = 1;
    private static final int INSTALL_STATE_INSTALLED = 2;

    /**
     * 显示Toast提示
     * <p>若Context为空或 message 为空则不显示。
     *
     * @param message 提示文本
     */
    public void showToast(String message) {
        // Prefixes the message with a fixed label; showMessage appends one instead.
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(
                    context,
                    StringDecoder2.decodeString(new byte[]{}, 119) + message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 安装成功后标记状态为已完成并上报
     */
    private void markFinished() {
        // With a success status this makes getDisplayState return 7.
        installState = INSTALL_STATE_INSTALLED;
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallTextView textView : views) {
                            textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 55));
                        }
                    }
                });
        // The download record is cleared on the pool, away from the calling thread.
        ThreadUtils.runOnLargePool(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        DownloadHelper.clearRecord(packageName);
                    }
                });
        AdReportUtil2.reportInstallResult(adModel, 1);
        // As in resetDownload, views are dropped and the listener unregistered once the install is
        // settled.
        views.clear();
        AdIdManager.getInstance().unregister(packageName);
    }

    /**
     * 向控制器添加一个UI视图
     * <p>同一个下载控制器可绑定多个按钮。若视图已存在则不重复添加。
     *
     * @param textView 待绑定的下载按钮视图
     */
    public void addView(InstallTextView textView) {
        // Null and an already bound view are ignored, so each view is refreshed once per update.
        if (textView == null) {
            return;
        }
        if (views.contains(textView)) {
            return;
        }
        views.add(textView);
    }

    /**
     * 取消下载
     * <p>重置重试计数，在大型线程池中取消下载任务，
     * 并在UI线程关闭进度通知。
     */
    public void cancelDownload() {
        // Reset first so a later abortDownload starts its retry cycle from zero.
        retryCount.set(0);
        ThreadUtils.runOnLargePool(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // downloadId is read when the pool task runs.
                        DownloadManager.getInstance().cancel(downloadId);
                    }
                });
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        ProgressNotifier.getInstance().dismiss();
                    }
                });
    }

    /**
     * 更新下载进度通知
     * <p>刷新所有绑定按钮的UI文案（当前文案与特定文案相同的按钮除外），
     * 然后计算百分比并更新通知进度。
     *
     * @param downloadedLength 已下载字节数
     * @param totalLength      总字节数
     */
    public void updateProgress(final long downloadedLength, final long totalLength) {
        // Views whose current text equals one fixed label keep it; every other view gets the
        // progress label.
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallTextView textView : views) {
                            String currentText = textView.getText().toString();
                            if (!StringDecoder.decodeString(new byte[]{}, 168).equals(currentText)) {
                                textView.setInstallText(StringDecoder2.decodeString(new byte[]{}, 203));
                            }
                        }
                        // A total of zero or below skips the notification to avoid dividing by
                        // zero; the labels above are still updated.
                        if (totalLength <= 0) {
                            return;
                        }
                        // Whole-percent integer division: 512 of 2048 bytes gives 51200 / 2048 =
                        // 25, and 999 of 1000 gives 99, not 100.
                        long progress = (downloadedLength * 100) / totalLength;
                        ProgressNotifier.getInstance()
                                .showProgress(progress, appId);
                    }
                });
    }

    /**
     * Delay of 15000 ms, that is 15 s, before retryTask runs after an abort.
     */
    private static final long TIME = 15000L;

    /**
     * 中止下载
     * <p>将状态设置为指定的错误码，在UI线程更新文案并关闭进度通知，
     * 取消下载任务并清除记录，
     * 延迟 {@value #TIME} ms 后触发 {@link #retryTask} 进行重试。
     *
     * @param status 错误状态码
     */
    public void abortDownload(int status) {
        // Unlike cancelDownload, the cancel and record clearing below run on the calling thread
        // and retryCount is left as it is, so each abort-and-retry cycle uses up one of the four
        // attempts.
        this.status = status;
        ThreadUtils.runOnMain(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallTextView textView : views) {
                            textView.setInstallText(StringDecoder.decodeString(new byte[]{}, 246));
                        }
                        ProgressNotifier.getInstance().dismiss();
                    }
                });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.clearRecord(this.packageName);

        // For example, the first abort runs retryTask 15 s later with the count at 1 and
        // re-enqueues; the fifth run gives up, resets status to 190 and cancels.
        ThreadUtils.replaceBackgroundDelayed(retryTask, TIME);
    }

    /**
     * 使用隐式Intent触发系统安装器进行安装（Android 7.0 以下）
     *
     * @param context Android上下文
     * @param path    APK文件本地绝对路径
     */
    private void openInstaller(Context context, String path) {
        // Used below API 24: the intent carries a uri built by prefixing the absolute path.
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 158));
        intent.setDataAndType(Uri.parse(StringDecoder2.decodeString(new byte[]{}, 154) + path),
                StringDecoder.decodeString(new byte[]{}, 255));
        // NEW_TASK for the same reason as in installApk: the starting context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示状态提示Toast
     * <p>若Context为空或 message 为空则不显示。
     *
     * @param message 提示文本
     */
    public void showMessage(String message) {
        // Called when retryTask gives up; appends a fixed label to the message and skips a null
        // context or empty message.
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(
                    context,
                    message + StringDecoder.decodeString(new byte[]{}, 128),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
