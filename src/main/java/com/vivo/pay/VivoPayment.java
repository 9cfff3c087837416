/*
 * Connects the VivoUnionSDK to the PayChannel framework for login, payment, missed-order recovery,
 * role reporting and exit handling. init starts the SDK and registers the account callback, the
 * exit and privilege callbacks, the order-completion listener and a 200 ms poll task, whose
 * listener runs startLogin once SdkManager reports readiness through loginListener. pay records
 * currentOrder and starts a PayOrder. While getSavedOrderNo is empty, PayOrder calls login instead
 * of paying and sets payPending so that onLogin starts a new PayOrder; otherwise it signs the
 * parameters and calls payV2, whose result reaches payCallback and then onPayFinish.
 * payInProgress, currentOrder, payPending and loginChecked are shared by these callbacks, and init
 * must run before pay succeeds.
 */
package com.vivo.pay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.hgj.api.IInApp;
import com.pay.channel.PayChannel;
import com.talmetec.AnalyticsManager;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;
import app.notify.bus.MessageDispatcher;
import app.injector.callback.AccountListener;
import app.util.toast.ToastUtil;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.PrefsHelper;
import app.assets.loader.ProcessUtils;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import app.splash.promo.SplashPromoManager;
import sdk.pay.core.app.state.AppStateHelper;
import app.download.callback.CompletionCallback;
import app.pay.order.CallbackManager;
import app.pay.order.OrderManager;
import app.pay.order.PayManager;
import app.pay.order.PayParams;
import app.pay.order.model.ApiResponse;
import app.pay.order.model.DeviceInfo;
import sdk.pay.core.model.ResultEvent;
import app.pay.order.model.Session;
import app.hook.instrumentation.HashUtil;
import app.hook.instrumentation.LoginTipDialog;
import app.hook.instrumentation.PollTask;
import app.jaldedor.login.JaldeDorManager;
import sdk.pay.core.support.dialog.LoginTipListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayment extends PayChannel {

    public final String loginStateKey = StringDecoder.decodeString(new byte[]{}, 254);
    public final String loginStateValue = StringDecoder.decodeString(new byte[]{}, 19);
    /**
     * Returned unchanged by getPayType; payAttribute below is likewise returned by
     * getPayAttribute.
     */
    public final int payType = 107;
    public final int payAttribute = 3;

    {
        StringDecoder2.decodeString(new byte[]{}, 198);
    }

    // whether a payment is in progress
    public Boolean payInProgress = Boolean.FALSE;
    // order of the payment in progress
    public PayParams currentOrder = null;
    /**
     * Set true by onLogin and onLoginCancel; the 15-second retry posted by startLogin calls login
     * again only while this is still false.
     */
    public boolean loginChecked;
    /**
     * Counts onResume calls so the delayed missed-order query is scheduled only on the first
     * resume; only onResume changes it, so later resumes never reschedule it.
     */
    public int resumeCount = 0;

    // polled every 200ms; its listener starts the login flow
    public PollTask pollTask = new PollTask();
    /**
     * One worker thread runs pollTask; scheduleWithFixedDelay waits for each run to end before
     * timing the next, so runs never overlap.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Set by startPayment when it must log in first, and read in onLogin to resume that payment;
     * only init sets it back to false.
     */
    public boolean payPending;
    /**
     * Created on the first login cancel and reused after that, so each later cancel shows the same
     * dialog again.
     */
    public LoginTipDialog feeDialog;

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public String getFeeInfoFileName() {
        // The name is a fixed decoded constant, with no dependence on the context or on the
        // current order.
        return StringDecoder2.decodeString(new byte[]{}, 51);
    }

    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (this.isInited()) {
            return true;
        }

        // Set before the setup work, so a repeated init call returns true at the isInited check
        // instead of registering callbacks and starting a second poll schedule.
        this.mIsInited = true;
        payPending = false;

        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 34),
                StringDecoder2.decodeString(new byte[]{}, 215));
        // The app id is read with the same config key that PayOrder uses for appId, so the SDK and
        // the payment requests agree on it.
        VivoUnionSDK.initSdk(context, PayManager.getPayManager().getConfigValue(StringDecoder2.decodeString(new byte[]{}, 61)), new VivoConfigInfo());
        OrderManager.getInstance().addCallback(orderListener);

        Application application = SdkManager.getSharedInstance().getApplication();
        // Privacy consent is passed on here only when an earlier login already succeeded;
        // otherwise startLogin does it later once AppStateHelper reports agreement.
        if (JaldeDorManager.getInstance().isLoginSuccess()) {
            JaldeDorManager.getInstance().agreePrivacy(application);
        }
        // Registers the account callback before startBackgroundTasks, so the callback is already
        // in place when the poll task can trigger startLogin.
        showAgreementDialog();
        requestChannelInfo();
        initExitCallbacks(application);

        startBackgroundTasks();

        // register the process-kill callback
        exitProcess();

        // finish: init fee info
        if (initFeeInfo(context)) {
            // Both paths end with initFeeInfo, and onInitFinish runs only when it succeeds; a
            // false result leaves mIsInited true, so a second init returns true early.
            onInitFinish();
            return true;
        }
        return false;
    }

    @Override
    public void onResume(android.app.Activity activity) {
        super.onResume(activity);

        // on the first resume, query missed orders after 5 seconds
        resumeCount++;
        if (resumeCount == 1) {
            // The Handler is created on the calling thread's looper, so queryMissedOrders runs
            // there 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 77),
                            StringDecoder.decodeString(new byte[]{}, 10));
                    queryMissedOrders();
                }
            }, 5000);
        }

        // payment still in progress on resume: finish it with code -2 after one second
        if (payInProgress) {
            // The sleep runs on a new thread so the UI thread is not blocked, and the result is
            // delivered on the active activity's UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        SdkManager.getSharedInstance().getActiveActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again after the delay because payCallback may have
                                    // finished the order in that second; onPayFinish clears
                                    // payInProgress, so the order is never finished twice by this
                                    // path.
                                    if (payInProgress && currentOrder != null) {
                                        currentOrder.setStatusCode(-2);
                                        onPayFinish(currentOrder);
                                    }
                                }
                            });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    /**
     * Runs from the poll task listener, on the scheduler thread. It returns without logging in
     * outside the main process or when the context is neither the splash target nor the launcher
     * activity, as judged by isInvalidContext.
     */
    public final void startLogin() {
        Context context = SdkManager.getSharedInstance().getContext();
        String tag;
        String msg;
        if (!ProcessUtils.isMainProcess(context)) {
            tag = StringDecoder.decodeString(new byte[]{}, 143);
            msg = StringDecoder.decodeString(new byte[]{}, 132);
            Logger.logDebug(tag, msg);
            return;
        }
        if (isInvalidContext(SdkManager.getSharedInstance().getContext())) {
            tag = StringDecoder.decodeString(new byte[]{}, 211);
            msg = StringDecoder2.decodeString(new byte[]{}, 40);
            Logger.logDebug(tag, msg);
            return;
        }

        boolean agreed = AppStateHelper.isPrivacyAgreed();
        tag = StringDecoder.decodeString(new byte[]{}, 9) + agreed;
        Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 104), tag);
        // With privacy agreed, consent is passed on, an analytics event is sent and login is
        // started. If no account callback sets loginChecked within 15000 ms, login is called one
        // more time.
        if (agreed) {
            Application app = SdkManager.getSharedInstance().getApplication();
            JaldeDorManager.getInstance().agreePrivacy(app);
            tag = StringDecoder.decodeString(new byte[]{}, 130);
            msg = StringDecoder.decodeString(new byte[]{}, 154);
            Logger.logDebug(tag, msg);
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 129));
            VivoUnionSDK.login(SdkManager.getSharedInstance().getActiveActivity());
            MessageDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginChecked) {
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 13),
                                StringDecoder2.decodeString(new byte[]{}, 121));
                        VivoUnionSDK.login(SdkManager.getSharedInstance().getActiveActivity());
                    }
                }
            }, 15000);
        } else {
            // Without privacy agreement no login starts: a toast is shown only when login has not
            // succeeded and the stored flag read here is false, and an event with value 2 is
            // always posted.
            boolean prompted = MmkvStore.getBoolean(StringDecoder2.decodeString(new byte[]{}, 211), false);
            if (!JaldeDorManager.getInstance().isLoginSuccess() && !prompted) {
                ThreadUtils2.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SdkManager.getSharedInstance().getActiveActivity(),
                                StringDecoder.decodeString(new byte[]{}, 109));
                        MmkvStore.putBoolean(StringDecoder2.decodeString(new byte[]{}, 96), true);
                    }
                });
            }
            postEvent(StringDecoder.decodeString(new byte[]{}, 88), 2);
        }
    }

    /**
     * Order matters: loginListener must be registered so that pollTask can become ready, and the
     * listener set on pollTask is what turns a finished poll into startLogin.
     */
    public final void startBackgroundTasks() {
        // mark the poll task ready once the SDK reports a result
        SdkManager.getSharedInstance().whenReady(loginListener);
        // run the poll task every 200ms
        ScheduledFuture<?> task = scheduler.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
        // The future is handed to pollTask together with the listener; the scheduling starts with
        // no initial delay.
        pollTask.setFuture(task);
        pollTask.setListener(new PollTask.Listener() {
            @Override
            public void onPollFinished() {
                startLogin();
            }
        });
    }

    /**
     * Only installs callbacks on PayManager; nothing here runs until PayManager invokes them. The
     * context parameter is not read.
     */
    public final void initExitCallbacks(Context context) {
        PrefsHelper.init(SdkManager.getSharedInstance().getActiveActivity());
        // register post-privilege callback
        PayManager.getPayManager().setOnPrivilegeReady(new Runnable() {
            @Override
            public void run() {
                openAppRating();
            }
        });
        // register exit-game dialog opener callback
        PayManager.getPayManager().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 116),
                        StringDecoder.decodeString(new byte[]{}, 100));
                final Activity activity = SdkManager.getSharedInstance().getActiveActivity();
                // VivoUnionSDK.exit is called on the UI thread of the active activity, because the
                // callback itself may arrive on another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getSharedInstance().getActiveActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 2),
                                        StringDecoder.decodeString(new byte[]{}, 62));
                            }

                            @Override
                            public void onExitConfirm() {
                                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 27), StringDecoder2.decodeString(new byte[]{}, 180));
                                // A confirmed exit ends the process only when login has succeeded
                                // or privacy was agreed; otherwise PayManager's own exit dialog is
                                // shown instead.
                                if (JaldeDorManager.getInstance().isLoginSuccess() || AppStateHelper.isPrivacyAgreed()) {
                                    // Runs the runnable registered by exitProcess, which kills
                                    // this process.
                                    PayManager.getPayManager().runExitProcessCallback();
                                    AppStateHelper.killAllProcesses(SdkManager.getSharedInstance().getActiveActivity());
                                } else {
                                    PayManager.getPayManager().showExitDialog();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Registers the runnable that initExitCallbacks runs on a confirmed exit: it kills the current
     * pid, and System.exit(0) follows as a second way to stop the process.
     */
    public final void exitProcess() {
        PayManager.getPayManager().setExitProcessCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Builds an intent with a decoded action and a URI made of decoded text with the package name
     * inserted twice, then starts it from the active activity; it is reached through the
     * privilege-ready callback.
     */
    public final void openAppRating() {
        Activity activity = SdkManager.getSharedInstance().getActiveActivity();
        Intent intent = new Intent(StringDecoder2.decodeString(new byte[]{}, 93));
        intent.setData(Uri.parse(StringDecoder.decodeString(new byte[]{}, 255) + activity.getPackageName() + StringDecoder.decodeString(new byte[]{}, 193) + activity.getPackageName()));
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 69));
        activity.startActivity(intent);
    }

    /**
     * Despite the name, shows no dialog itself: it registers the account callback that drives the
     * post-login steps, the resumption of a pending payment, and the retry dialog shown on cancel.
     */
    public final void showAgreementDialog() {
        Activity activity = SdkManager.getSharedInstance().getActiveActivity();
        JaldeDorManager.getInstance().registerAccountCallback(activity, new AccountListener() {
            @Override
            public void onLogin(String openId, String encodedParam, String token) {
                // Set first so the 15-second retry in startLogin does not start a second login
                // once any result has arrived.
                loginChecked = true;
                if (!TextUtils.isEmpty(encodedParam) && !TextUtils.isEmpty(token)) {
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 105),
                            StringDecoder.decodeString(new byte[]{}, 18));
                    AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 145));
                }

                // Event value 0 marks a login, while onLogout and onLoginCancel below post value
                // 1.
                postEvent(StringDecoder2.decodeString(new byte[]{}, 197), 0);
                queryRealName();
                // Stores the second login argument even when it is empty; that argument is never
                // checked before being saved.
                saveOrderNo(encodedParam);
                // Resumes the payment that startPayment postponed for this login; a fresh PayOrder
                // builds a new order number from the still-set currentOrder.
                if (payPending) {
                    new PayOrder().startPayment();
                }
            }

            @Override
            public void onLogout(int errorCode) {
                postEvent(StringDecoder.decodeString(new byte[]{}, 36), 1);
            }

            @Override
            public void onLoginCancel() {
                postEvent(StringDecoder2.decodeString(new byte[]{}, 143), 1);
                loginChecked = true;
                if (feeDialog == null) {
                    feeDialog = new LoginTipDialog(SdkManager.getSharedInstance().getContext());
                }
                // accountListener decides what follows the tip dialog: a renewed login on success,
                // or killing all processes on error.
                feeDialog.setCallback(accountListener);
                feeDialog.show();
            }
        });
    }

    /**
     * Chooses a gate id and an age bracket and sends them with one analytics event; queryRealName
     * passes its authed flag as showProtocol.
     */
    public final void reportAgeGate(boolean showProtocol, int age) {
        String ageGateId = StringDecoder2.decodeString(new byte[]{}, 103);
        boolean privacyAgreed = AppStateHelper.isPrivacyAgreed();

        // Gate id: showProtocol wins; otherwise agreed privacy selects a third id and sends an
        // extra event; else the default id stays.
        if (showProtocol) {
            ageGateId = StringDecoder2.decodeString(new byte[]{}, 16);
        } else {
            if (privacyAgreed) {
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 227),
                        StringDecoder.decodeString(new byte[]{}, 128));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 185));
                ageGateId = StringDecoder2.decodeString(new byte[]{}, 171);
            }
        }

        String ageBracket = StringDecoder.decodeString(new byte[]{}, 79);
        // Bracket: 18 or more picks one value; 1 to 17 with privacy agreed picks another and sends
        // its own event; age 0 or below, or a minor without agreement, keeps the default. For
        // example, age 16 without agreement keeps the default bracket.
        if (age >= 18) {
            ageBracket = StringDecoder.decodeString(new byte[]{}, 137);
        } else if (age < 18 && age > 0 && privacyAgreed) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decodeString(new byte[]{}, 165),
                    StringDecoder.decodeString(new byte[]{}, 187));
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 225),
                    StringDecoder2.decodeString(new byte[]{}, 209));
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 34), params);
            ageBracket = StringDecoder2.decodeString(new byte[]{}, 81);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 237), ageGateId);
        params.put(StringDecoder2.decodeString(new byte[]{}, 124), ageBracket);
        params.put(StringDecoder2.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 10));
        // The age field is added only for a positive age, so an unknown age of 0 sends the event
        // without it.
        if (age > 0) {
            String ageStr = String.valueOf(age);
            params.put(StringDecoder.decodeString(new byte[]{}, 14), ageStr);
        }
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 123),
                StringDecoder.decodeString(new byte[]{}, 65));
        AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 145), params);
    }

    /**
     * Only a successful lookup reaches reportAgeGate; a failed lookup does nothing, so no age
     * event is sent for it.
     */
    public final void queryRealName() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getSharedInstance().getActiveActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean authed, int age) {
                String msg = StringDecoder2.decodeString(new byte[]{}, 235) + authed + StringDecoder2.decodeString(new byte[]{}, 122) + age;
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 117), msg);
                reportAgeGate(authed, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
            }
        });
    }

    /**
     * Called on the first resume and when payCallback gets code -100. The query is sent even when
     * the saved value is empty; that case is only logged.
     */
    public final void queryMissedOrders() {
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 44));
        String orderNo = getSavedOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 244));
        }
        VivoUnionSDK.queryMissOrderResult(orderNo);
    }

    public final void requestChannelInfo() {
        // When the stored flag is true, the channel-info request is skipped entirely and no
        // analytics event is sent.
        boolean channelInfoSent = MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 136), false);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 46), StringDecoder.decodeString(new byte[]{}, 210) + channelInfoSent);
        if (channelInfoSent) {
            return;
        }
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 236));
        AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 105));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String openId) {
                // The flag and the openId are stored before the empty check, so an empty openId is
                // stored too, while setOpenId and the analytics event run only for a non-empty
                // one.
                MmkvStore.putBoolean(StringDecoder2.decodeString(new byte[]{}, 50), true);
                MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 130), openId);
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 55), StringDecoder2.decodeString(new byte[]{}, 165) + openId);
                if (TextUtils.isEmpty(openId)) {
                    return;
                }
                JaldeDorManager.getInstance().setOpenId(openId);
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 17));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 50));
            }
        });
    }

    @Override
    public void pay(final Activity activity, final PayParams params) {
        // Set before the init check; the early onPayFinish below clears it again, so it never
        // stays set for a rejected order.
        payInProgress = Boolean.TRUE;
        if (!isInited()) {
            params.setStatusCode(-2);
            onPayFinish(params);
            return;
        }
        // Must be assigned before PayOrder is built, because its constructor calls
        // generateOrderNo, which reads currentOrder's subject.
        currentOrder = params;
        new PayOrder().startPayment();
    }

    /**
     * Returns the class name of the first activity in this package matching a decoded action and
     * category, or null when the context is null, the package info cannot be read, or nothing
     * matches.
     */
    public final String resolveLauncherActivity(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            Intent mainIntent = new Intent(StringDecoder2.decodeString(new byte[]{}, 64), (Uri) null);
            mainIntent.addCategory(StringDecoder.decodeString(new byte[]{}, 172));
            mainIntent.setPackage(info.packageName);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo r : activities) {
                String entry = StringDecoder.decodeString(new byte[]{}, 210) + r;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 21), entry);
            }
            // Only the first match is used; every match is logged first, so a package with several
            // matching activities can be inspected in the log.
            ResolveInfo top = activities.isEmpty() ? null : activities.iterator().next();
            if (top != null) {
                return top.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Returns true unless the context's class name equals the splash promo app link or the
     * launcher activity name from resolveLauncherActivity; startLogin refuses to log in when this
     * is true.
     */
    public final boolean isInvalidContext(Context context) {
        String splashTarget = SplashPromoManager.getInstance().getAppLink();
        String defaultLauncher = resolveLauncherActivity(context);
        String currentName = "";
        if (context != null) {
            currentName = context.getClass().getName();
        }
        String contextInfo = StringDecoder.decodeString(new byte[]{}, 97) + splashTarget + StringDecoder2.decodeString(new byte[]{}, 164) + currentName + StringDecoder.decodeString(new byte[]{}, 141) + defaultLauncher;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 234), contextInfo);
        // splashTarget is dereferenced here, so getAppLink must return a non-null value; a null
        // launcher name simply fails the second comparison.
        boolean valid = splashTarget.equals(currentName) || currentName.equals(defaultLauncher);
        String boolMsg = StringDecoder.decodeString(new byte[]{}, 251) + valid;
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 246), boolMsg);
        return !valid;
    }

    public final void saveOrderNo(String orderNo) {
        MmkvStore.getMMKV().putString(StringDecoder2.decodeString(new byte[]{}, 47), orderNo);
    }

    public final String getSavedOrderNo() {
        // Read with a default of empty, so an absent value shows up as empty at the
        // TextUtils.isEmpty checks in startPayment and queryMissedOrders.
        return MmkvStore.getMMKV().getString(StringDecoder.decodeString(new byte[]{}, 32), "");
    }

    /**
     * Concatenates, in order: the formatted date, the last three digits of the millisecond clock,
     * four characters of a formatted random number, decoded separators around two Utils parts, and
     * the subject when present. It requires currentOrder to be set.
     */
    public final String generateOrderNo() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decodeString(new byte[]{}, 63));
        long timestamp = System.currentTimeMillis();
        String tsStr = String.valueOf(timestamp);
        String dateStr = "" + sdf.format(new Date(timestamp));
        // Slicing the decimal string keeps leading zeros: a clock value ending in 045 appends
        // "045".
        dateStr = dateStr + tsStr.substring(tsStr.length() - 3, tsStr.length());
        Random random = new Random();
        int rand = random.nextInt();
        long pad = 4294967295L;
        // Masking with 4294967295 turns the signed int into its unsigned value, so -1 becomes
        // 4294967295 and the formatted text has no minus sign; the following substring assumes
        // that text has at least four characters.
        long maskedRand = rand & pad;
        String randStr = String.format(StringDecoder2.decodeString(new byte[]{}, 215), maskedRand);
        randStr = randStr.substring(0, 4);
        dateStr = dateStr + randStr;
        dateStr = dateStr + StringDecoder2.decodeString(new byte[]{}, 101);
        dateStr = dateStr + Utils.getOrderNoPart();
        dateStr = dateStr + StringDecoder.decodeString(new byte[]{}, 42);
        dateStr = dateStr + Utils.getOrderNoTail();
        if (currentOrder.getSubject() != null && !currentOrder.getSubject().isEmpty()) {
            dateStr = dateStr + StringDecoder.decodeString(new byte[]{}, 89);
            dateStr = dateStr + currentOrder.getSubject();
        }
        return dateStr;
    }

    @Override
    public void reportUserGameInfo(String serverName, String roleId, int level, String roleName, String type, String subType, int silver, int coin, String serverId) {
        // Only the server name, level as text and role id reach the SDK; the other arguments are
        // ignored and two fields are sent empty.
        VivoRoleInfo roleInfo = new VivoRoleInfo(serverName, "" + level, roleId, "", "");
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 157), StringDecoder2.decodeString(new byte[]{}, 194));
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecoder.decodeString(new byte[]{}, 188));
            String orderId = bundle.getString(StringDecoder.decodeString(new byte[]{}, 100));
            boolean success = bundle.getBoolean(StringDecoder2.decodeString(new byte[]{}, 75));
            String message = bundle.getString(StringDecoder2.decodeString(new byte[]{}, 132));
            // The value is read and discarded, and it does not affect the status.
            bundle.getString(StringDecoder.decodeString(new byte[]{}, 250));
            String callbackLog;
            if (success) {
                currentOrder.setStatusCode(0);
                currentOrder.setMessage(StringDecoder.decodeString(new byte[]{}, 98));
                onPayFinish(currentOrder);
                callbackLog = StringDecoder2.decodeString(new byte[]{}, 40) + orderId;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 216), callbackLog);
            } else {
                if (StringDecoder2.decodeString(new byte[]{}, 179).equals(message)) {
                    callbackLog = StringDecoder2.decodeString(new byte[]{}, 191) + orderId;
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 197), callbackLog);
                    currentOrder.setStatusCode(2);
                    currentOrder.setMessage(StringDecoder2.decodeString(new byte[]{}, 218));
                } else {
                    callbackLog = StringDecoder.decodeString(new byte[]{}, 230) + orderId;
                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 100), callbackLog);
                    currentOrder.setStatusCode(1);
                    currentOrder.setMessage(StringDecoder.decodeString(new byte[]{}, 44));
                }
                onPayFinish(currentOrder);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra(StringDecoder.decodeString(new byte[]{}, 210));
            // A matching type extra runs PayManager's privilege callback; any other intent is only
            // handed to the superclass.
            if (StringDecoder2.decodeString(new byte[]{}, 188).equals(type)) {
                PayManager.getPayManager().runVivoPrivilegeCallback();
            }
        }
    }

    @Override
    public void onPayFinish(PayParams params) {
        payInProgress = Boolean.FALSE;
        super.onPayFinish(params);
    }

    /**
     * Maps the SDK result code to the order status: 0 is success, -1 gives 2, -100 defers to
     * queryMissedOrders, and any other code gives 1.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo result) {
            String orderDetail = StringDecoder2.decodeString(new byte[]{}, 239) + result.getCpOrderNumber() + StringDecoder2.decodeString(new byte[]{}, 52) + code;
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 61), orderDetail);
            if (code == 0) {
                currentOrder.setStatusCode(0);
                currentOrder.setMessage(StringDecoder.decodeString(new byte[]{}, 173));
                String signInfo = StringDecoder.decodeString(new byte[]{}, 108) + currentOrder.getSign();
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 25), signInfo);
                // On success the transaction number is recorded and kept in a Session whose token
                // is the order sign and whose secret is the transaction number, and it stays empty
                // when result is null.
                String transNo = "";
                if (result != null) {
                    transNo = result.getTransNo();
                }
                OrderManager.getInstance().recordValue(StringDecoder.decodeString(new byte[]{}, 93), transNo);
                OrderManager orderMgr = OrderManager.getInstance();
                Session.Builder builder = new Session.Builder();
                builder.setToken(currentOrder.getSign());
                builder.setSecret(transNo);
                Session session = builder.build();
                orderMgr.putSession(StringDecoder2.decodeString(new byte[]{}, 10), session);
            } else if (code == -1) {
                String productPrice = StringDecoder2.decodeString(new byte[]{}, 226);
                if (result != null) {
                    productPrice = result.getProductPrice();
                }
                String failMsg = StringDecoder2.decodeString(new byte[]{}, 45) + productPrice;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 104), failMsg);
                currentOrder.setStatusCode(2);
                currentOrder.setMessage(StringDecoder2.decodeString(new byte[]{}, 249));
            } else if (code == -100) {
                // Returns without calling onPayFinish, so payInProgress stays true and the next
                // onResume may finish this order with status -2.
                queryMissedOrders();
                return;
            } else {
                String productPrice = StringDecoder2.decodeString(new byte[]{}, 70);
                if (result != null) {
                    productPrice = result.getProductPrice();
                }
                String errMsg = StringDecoder.decodeString(new byte[]{}, 77) + productPrice;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 202), errMsg);
                currentOrder.setStatusCode(1);
                currentOrder.setMessage(StringDecoder.decodeString(new byte[]{}, 233));
            }
            onPayFinish(currentOrder);
        }
    };

    /**
     * One instance is built per payment attempt, and the constructor fixes the order number and
     * keys used when startPayment sends.
     */
    public class PayOrder {
        public ProgressDialog progressDialog;
        public String appId = PayManager.getPayManager().getConfigValue(StringDecoder2.decodeString(new byte[]{}, 61));
        public String signingKey;
        public String cpOrderNo;
        public String vivoSignature;

        public PayOrder() {
            PayManager.getPayManager().getConfigValue(StringDecoder.decodeString(new byte[]{}, 37));
            signingKey = PayManager.getPayManager().getConfigValue(StringDecoder2.decodeString(new byte[]{}, 149));
            // The order number is created once per PayOrder, so every send from this instance uses
            // the same number.
            cpOrderNo = generateOrderNo();
            // Lengths of 64 or more are cut to 60 characters: a 70-character number becomes 60,
            // while a 63-character one is kept whole.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }

            // Parsing the formatted amount throws NumberFormatException if formatAmount produces
            // non-numeric text, which would stop the PayOrder from being built.
            Double priceValue = Double.parseDouble(formatAmount(currentOrder.getPayMode()));
            String priceStr = "" + currentOrder.getPayMode();

            String skuId = currentOrder.getAppId();
            String pkgId = currentOrder.getAppId();

            vivoSignature = null;
        }

        /**
         * Without a saved value it starts login and leaves the payment to onLogin through
         * payPending; with one it shows a progress dialog and sends the payment after 500 ms.
         */
        public void startPayment() {
            final String savedOrderNo = getSavedOrderNo();
            Logger.logInfo(StringDecoder2.decodeString(new byte[]{}, 95),
                    StringDecoder.decodeString(new byte[]{}, 118) + savedOrderNo);
            if (TextUtils.isEmpty(savedOrderNo)) {
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder2.decodeString(new byte[]{}, 23));
                payPending = true;
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 6), StringDecoder2.decodeString(new byte[]{}, 79));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 82));
                VivoUnionSDK.login(SdkManager.getSharedInstance().getActiveActivity());
            } else {
                // The dialog is shown on the SdkManager context and dismissed inside the delayed
                // runnable just before the SDK payment starts.
                progressDialog = ProgressDialog.show(SdkManager.getSharedInstance().getContext(),
                    StringDecoder.decodeString(new byte[]{}, 228),
                    StringDecoder2.decodeString(new byte[]{}, 226));

                final String notifyUrl = Utils.getNotifyUrl(StringDecoder2.decodeString(new byte[]{}, 112),
                    StringDecoder2.decodeString(new byte[]{}, 47));

                // start the vivo payment after 500ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Read again at send time rather than taken from the value checked above,
                        // and passed to the builder as the external uid.
                        String retryOrderNo = getSavedOrderNo();
                        // These map entries are what HashUtil.sign signs; the builder below
                        // receives the same values, so a change to one side must be made on the
                        // other too.
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder2.decodeString(new byte[]{}, 85), appId);
                        params.put(StringDecoder.decodeString(new byte[]{}, 66), cpOrderNo);
                        params.put(StringDecoder.decodeString(new byte[]{}, 211), "" + currentOrder.getPayMode());
                        params.put(StringDecoder.decodeString(new byte[]{}, 45), currentOrder.getAppId());
                        params.put(StringDecoder2.decodeString(new byte[]{}, 21), currentOrder.getAppId());
                        params.put(StringDecoder2.decodeString(new byte[]{}, 44), notifyUrl);

                        JSONObject extInfo = new JSONObject();
                        try {
                            extInfo.put(StringDecoder2.decodeString(new byte[]{}, 159), Utils.getExtInfoValue());
                            extInfo.put(StringDecoder.decodeString(new byte[]{}, 42), Utils.getExtInfoExtra());
                            extInfo.put(StringDecoder2.decodeString(new byte[]{}, 208), currentOrder.getSign());
                            extInfo.put(StringDecoder.decodeString(new byte[]{}, 144), currentOrder.getSubject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String extInfoStr = extInfo.toString();
                        params.put(StringDecoder2.decodeString(new byte[]{}, 65), extInfoStr);

                        String subject = StringDecoder.decodeString(new byte[]{}, 45) + extInfo.toString();
                        Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 120), subject);

                        // Signed with the signing key read in the constructor; the resulting
                        // signature is stored in vivoSignature and set on the pay info.
                        vivoSignature = HashUtil.sign(params, signingKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(currentOrder.getAppId()).setProductDesc(currentOrder.getAppId()).setCpOrderNo(cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount("" + currentOrder.getPayMode()).setVivoSignature(vivoSignature).setAppId(appId).setExtInfo(extInfo.toString()).setExtUid(retryOrderNo);
                        VivoPayInfo payInfo = builder.build();
                        Logger.logPlain(StringDecoder.decodeString(new byte[]{}, 227), StringDecoder2.decodeString(new byte[]{}, 147) + payInfo.toMapParams().toString());
                        // The result returns through payCallback, which sets the status on
                        // currentOrder and finishes it.
                        VivoUnionSDK.payV2(SdkManager.getSharedInstance().getActiveActivity(), payInfo, payCallback);
                    }
                }, 500);
            }
        }

        /**
         * Maps an amount to text by range: 1 to 9 and 10 to 99 each get a prefix; 100 or more is
         * split into hundreds, tens and ones, so 1234 gives 12, a separator, then 3 and 4; 0 or
         * below returns a constant.
         */
        public final String formatAmount(int amount) {
            String formatted;
            if (amount <= 0 || amount >= 10) {
                if (amount >= 10 && amount < 100) {
                    formatted = StringDecoder2.decodeString(new byte[]{}, 74) + amount;
                } else if (amount >= 100) {
                    int hundreds = amount / 100;
                    int tens = amount % 100 / 10;
                    int ones = amount % 10;
                    formatted = hundreds + StringDecoder.decodeString(new byte[]{}, 97) + tens + ones;
                } else {
                    return StringDecoder.decodeString(new byte[]{}, 31);
                }
            } else {
                formatted = StringDecoder2.decodeString(new byte[]{}, 124) + amount;
            }
            return formatted;
        }
    }

    /**
     * Sends the same ResultEvent through both dispatchResult and onEmpty on CallbackManager; the
     * value is 0 for login, 1 for logout or cancel and 2 when privacy is not agreed.
     */
    public void postEvent(String event, int value) {
        ResultEvent e = new ResultEvent(event, value);
        CallbackManager.getInstance().dispatchResult(e);
        CallbackManager.getInstance().onEmpty(e);
    }

    // register callback for order completion confirmation
    public CompletionCallback orderListener = new CompletionCallback() {
        @Override
        public void onComplete(ApiResponse apiResponse, DeviceInfo deviceInfo) {
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 217) + apiResponse.isEnabled());
            if (!apiResponse.isEnabled()) {
                return;
            }

            String deviceId = deviceInfo != null ? deviceInfo.getDeviceId() : "";
            OrderManager orderMgr = OrderManager.getInstance();
            Session session = orderMgr.findSession(StringDecoder.decodeString(new byte[]{}, 49), deviceId);
            if (session != null) {
                String orderId = session.getSecret();
                Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 108),
                    StringDecoder2.decodeString(new byte[]{}, 160));
                // The session's secret is reported complete to the SDK, then stored as a single
                // value and appended to a list in OrderManager.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(orderId), true);
                OrderManager.getInstance().putString(StringDecoder2.decodeString(new byte[]{}, 175), orderId);
                OrderManager.getInstance().addToList(StringDecoder2.decodeString(new byte[]{}, 120), orderId);
            } else {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 230),
                        StringDecoder2.decodeString(new byte[]{}, 115));
            }
        }
    };

    // marks the poll task ready once the SDK reports a result
    public SdkManager.ResultListener loginListener = new SdkManager.ResultListener() {
        @Override
        public void onResult(int code) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 220), StringDecoder.decodeString(new byte[]{}, 26));
            pollTask.setReady(true);
        }
    };

    // callback from LoginTipDialog when account result is delivered
    public LoginTipListener accountListener = new LoginTipListener() {
        @Override
        public void onSuccess() {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 49));
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 253), StringDecoder.decodeString(new byte[]{}, 144));
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getContext(), StringDecoder2.decodeString(new byte[]{}, 1));
            final Activity activity = SdkManager.getSharedInstance().getActiveActivity();
            VivoUnionSDK.login(activity);
        }

        @Override
        public void onError() {
            // An error from the tip dialog kills all app processes through AppStateHelper.
            AppStateHelper.killAllProcesses(SdkManager.getSharedInstance().getActiveActivity());
        }
    };
}
