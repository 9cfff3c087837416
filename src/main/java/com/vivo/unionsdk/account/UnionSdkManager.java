package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.CommandListener;
import com.vivo.sdkplugin.callback.PayInfoListener;
import com.vivo.sdkplugin.data.DataMasker;
import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.SdkFeatureSwitch;
import com.vivo.unionsdk.account.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.channel2.BasePluginConnector;
import com.vivo.unionsdk.channel2.ChannelManager;
import com.vivo.unionsdk.channel2.PluginServiceConnection;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Manager for VivoUnionSdk invocation.
 */
public class UnionSdkManager {
    /**
     * Lazily created by the synchronized getInstance, so every caller in the process shares this
     * one object and its state.
     */
    private static UnionSdkManager instance;
    /**
     * Process-wide counter read through nextTransNo with a post-increment: the first recharge gets
     * transaction number "0", the next "1", and so on.
     */
    private static int transNoCounter;
    /**
     * One-shot real-name callback: onRealNameResult only acts while it is set, and
     * notifyRealNameStatus clears it after the single notification.
     */
    private FillRealNameCallback realNameCallback;
    /**
     * Application context set by init; while it is non-null, a second init is ignored. After
     * release nulls it, the methods that check it return early, and checkSdkState throws.
     */
    private Context context;
    /**
     * Handler on the main looper; postToMainThread drops tasks without running them while this is
     * still null, which is the case before init.
     */
    private Handler mainHandler;
    /**
     * Owns the connection to the remote side: getState() == 0 is what checkSdkState treats as
     * ready, and getChannel() supplies the connector that decides which commands and versions
     * apply.
     */
    private ChannelManager loginController;
    private String packageName;
    /**
     * Created lazily on the main thread by addAccountCallback. Because it is a set, registering
     * the same callback twice keeps one entry, so each login event reaches it once.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Taken from the config in init. Values 0 and 1 drive the feature switch, 0 and 2 make
     * requestLogout only reset flags, and 1 and 2 pick where buildPayParams gets the uid.
     */
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Answers the ability and version checks before pay, secretary, vibrate and cool-light
     * requests, and holds flags that resetFlags clears on logout, exit and refresh.
     */
    private PayProcessor helper;
    /** Cached x, y of the assist view position. */
    private int[] assistViewPosition;
    /**
     * Started in launchClient for appType 0 and 1; the activity-state listener stops, resumes,
     * pauses and activates it.
     */
    private SdkFeatureSwitch sdkFeature;
    /**
     * The pending* fields form a single slot for one request made while the channel was not ready.
     * A later deferred request overwrites pendingActivity and pendingAction, so only the latest
     * one is replayed by launchClient.
     */
    private VivoPayInfo pendingPayInfo;
    private ProgressDialog progressDialog;
    /**
     * Limits how many times checkPendingOrders re-shows the assist view: it shows only while the
     * count is below 5 and increments on each show.
     */
    private int retryCount;
    private Activity pendingActivity;
    private VivoRechargeInfo pendingRechargeInfo;
    private VivoPayCallback pendingPayCallback;
    private SignPayInfo pendingSignPayInfo;
    /**
     * Pay type for a deferred startPayWithType call, replayed when pendingAction is 2.
     */
    private int pendingPayType;
    private SignPayResultCallback pendingSignCallback;
    /**
     * Arguments of a deferred registerLogin call, replayed in launchClient when pendingAction is 4
     * and the account is non-null.
     */
    private String pendingRegisterAccount, pendingRegisterPassword, pendingRegisterExtra1,
            pendingRegisterExtra2;
    /**
     * Set by sendCommand and replaced by each later call, so only the most recent sender hears
     * notifyCommandListener results.
     */
    private CommandListener commandListener;
    /**
     * Set by initPayManager and cleared when registerMissOrderHandler finds no new pay flow.
     * queryOrderStatus and reportPackageList only log and return while it is false.
     */
    private boolean payReady;
    private MissOrderManager payManager;
    /**
     * Handler for missed orders. launchClient uses it together with payReady to finish a
     * registration that was deferred.
     */
    private MissOrderEventHandler missOrderHandler;
    private VibrateStatusCallback vibrateStatusCallback;
    private SecretaryHandler secretaryHandler;
    /**
     * Receives notifyPayInfo until clearPayInfoListener; each sendCommandWithListener call
     * replaces it.
     */
    private PayInfoListener payInfoListener;
    /**
     * Part of the condition in showAssistView for showing the view when no plugin is registered.
     */
    private boolean initialized = true;
    private boolean selfCheck = true;
    /**
     * Created once in launchClient and registered as a JVM shutdown hook that asks the remote side
     * to hide the assist view.
     */
    private Thread shutdownHookThread = null;
    /**
     * Pay callbacks waiting for a result, keyed by the payInfo callback key or the recharge
     * transaction number. onPaySuccess, onPayResult and onPayFailed remove the entry they use, and
     * checkPendingOrders fails and clears all of them.
     */
    private HashMap<String, VivoPayCallback> pendingPayCallbacks = new HashMap<String, VivoPayCallback>();
    /**
     * Sign-pay callbacks keyed by agreement number; handleSignPayResult removes the entry as it
     * reads it, so each one fires at most once.
     */
    private HashMap<String, SignPayResultCallback> pendingSignCallbacks = new HashMap<String, SignPayResultCallback>();
    /**
     * Callbacks for invokeUnionCommand keyed by command name. A second call with the same name
     * replaces the first callback before any result arrives.
     */
    private Map<String, VivoCallback> callbackRegistry = new HashMap<String, VivoCallback>();
    /**
     * Deferred-action code: -1 none, 0 user center, 1 startPay, 2 startPayWithType, 3
     * startRecharge, 4 registerLogin, 5 startSignPay, 6 miss-order handler. Each public method
     * that finds the SDK ready resets it to -1.
     */
    private int pendingAction = -1;
    /**
     * Set by registerSecretary; notifySecretaryMessageCount only logs and returns until this is
     * true.
     */
    private boolean secretaryRegistered = false;

    /**
     * Reacts to package broadcasts for one fixed package only, and restarts the channel after the
     * burst settles.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action and the package from the data URI are read first so the log line shows
            // both before any filtering.
            String action = intent.getAction();
            Uri data = intent.getData();
            String packageName = null;
            if (null != data) {
                // For package broadcasts the data URI has the form scheme:packageName, so the
                // scheme-specific part is the package name.
                packageName = data.getSchemeSpecificPart();
            }
            String msg = StringDecoder2.decodeString(new byte[] {}, 78) + action + StringDecoder.decodeString(new byte[] {}, 81) + packageName;
            LOG.i(StringDecoder2.decodeString(new byte[] {}, 238), msg);
            // Broadcasts about any other package are ignored.
            if (!StringDecoder2.decodeString(new byte[] {},
                    18).equals(packageName)) {
                return;
            }
            // Only the two matching actions trigger a refresh. Any other action for this package
            // is only logged.
            if (StringDecoder.decodeString(new byte[] {}, 4).equals(action)
                    || StringDecoder.decodeString(new byte[] {}, 175).equals(action)) {
                // Debounce: removing the queued refreshTask before reposting it means several
                // broadcasts within 500 ms cause a single channel restart, 500 ms after the last
                // one.
                getHandlerOf(UnionSdkManager.this).removeCallbacks(getRefreshTaskOf(UnionSdkManager.this));
                getHandlerOf(UnionSdkManager.this).postDelayed(getRefreshTaskOf(UnionSdkManager.this), 500);
            }
        }
    };

    /**
     * Restarts the channel and clears the helper's flags. The null check covers a broadcast
     * arriving before init has created the helper.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getLoginControllerOf(UnionSdkManager.this).start();
            if (null != getHelperOf(UnionSdkManager.this)) {
                getHelperOf(UnionSdkManager.this).resetFlags();
            }
        }
    };

    /**
     * Use getInstance() to get an instance of UnionSdkManager.
     */
    private UnionSdkManager() {
    }

    /**
     * Register broadcast receiver to manage package status.
     */
    private void registerNetworkReceiver() {
        // The filter takes two actions plus a data scheme; an IntentFilter with no scheme only
        // matches intents without data, so broadcasts that carry a package URI would not arrive
        // without addDataScheme.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decodeString(new byte[] {}, 195));
        filter.addAction(StringDecoder2.decodeString(new byte[] {}, 180));
        filter.addDataScheme(StringDecoder2.decodeString(new byte[] {}, 197));
        context.registerReceiver(packageReceiver, filter);
    }

    private void reportEvent() {
        // Records a single named event. The static reportEventOf calls it after each accepted pay
        // request.
        ReportHelper.reportEvent(this.context, StringDecoder.decodeString(new byte[] {}, 223));
    }

    /**
     * Init {@link MissOrderManager}.
     */
    private void initPayManager() {
        // The remote side is told about the handler first, then a fresh MissOrderManager is built
        // around the current missOrderHandler. Once payReady is set, queryOrderStatus and
        // reportPackageList go ahead.
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
        payManager = new MissOrderManager(this.context, missOrderHandler);
        payReady = true;
    }

    /**
     * Register secretary handler.
     */
    private void registerSecretary() {
        // Sends the registration command and marks the secretary as registered without waiting for
        // a reply; onSecretaryEnable later passes the remote answer to the handler.
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
        secretaryRegistered = true;
    }

    private void registerListeners() {
        // Maps ActivityTracker states 4 to 7 onto the assist view and the feature switch. State 4
        // is the one in which showAssistView sends its command and hideAssistView does nothing.
        ActivityTracker.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                // In state 4, an active switch is stopped for appType 0 and 1 before the view is
                // shown, and only appType 0 resumes it afterwards.
                switch (state) {
                    case 4:
                        if ((getAppTypeOf(UnionSdkManager.this) == 0
                                || getAppTypeOf(UnionSdkManager.this) == 1)
                                && getSdkFeatureOf(UnionSdkManager.this).isActive()) {
                            getSdkFeatureOf(UnionSdkManager.this).stop();
                        }
                        showAssistViewOf(UnionSdkManager.this, StringDecoder2.decodeString(new byte[] {}, 99));
                        if (getAppTypeOf(UnionSdkManager.this) == 0) {
                            getSdkFeatureOf(UnionSdkManager.this).resume();
                        }
                        return;
                    case 5:
                        // Leaving state 4 hides the view after a 200 ms delay, and for appType 0
                        // the feature switch is paused.
                        hideAssistViewOf(UnionSdkManager.this, 200L, StringDecoder.decodeString(new byte[] {}, 137));
                        if (getAppTypeOf(UnionSdkManager.this) == 0) {
                            getSdkFeatureOf(UnionSdkManager.this).pause();
                        }
                        return;
                    case 6:
                        // State 6 is handled only if it still holds 200 ms later, so a quick
                        // return to another state cancels the logout request and the switch
                        // activation.
                        getHandlerOf(UnionSdkManager.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only act if the state has not changed during the delay.
                                if (ActivityTracker.getInstance().getState() == 6) {
                                    // Code 20001 is passed on to the logout command; for appType 0
                                    // and 2, requestLogout only resets helper flags.
                                    requestLogout(20001);
                                    if ((getAppTypeOf(UnionSdkManager.this) == 0
                                            || getAppTypeOf(UnionSdkManager.this) == 1)
                                            && !getSdkFeatureOf(UnionSdkManager.this).isActive()) {
                                        getSdkFeatureOf(UnionSdkManager.this).activate();
                                    }
                                }
                            }
                        }, 200);
                        return;
                    case 7:
                        // State 7 hides the view with no delay, and for appType 0 the feature
                        // switch is paused.
                        hideAssistViewOf(UnionSdkManager.this, 0L, StringDecoder.decodeString(new byte[] {}, 215));
                        if (getAppTypeOf(UnionSdkManager.this) == 0) {
                            getSdkFeatureOf(UnionSdkManager.this).pause();
                        }
                        return;
                    default:
                        return;
                }
            }
        });

        // A configuration change is forwarded only while checkSdkState(false) reports state 0;
        // that check throws if context has been released.
        context.registerComponentCallbacks(new ComponentCallbacks() {

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Passing false means no toast; a state other than 0 or 2 is only logged, and a
                // restart is posted when the state is outside 0, 1 and 2.
                if (checkSdkStateOf(UnionSdkManager.this, false)) {
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.getContextOf(UnionSdkManager.this).getPackageName(),
                        new ConfigurationChangedCommand());
                }
            }
        });
    }

    /**
     * Fails all pending pay callbacks and shows the assist view again if needed.
     */
    public void checkPendingOrders() {
        // A present top activity counts as logged in here; that flag later decides whether the
        // assist view is shown again.
        boolean isLogin = getTopActivity() != null ? true : false;
        LOG.i(StringDecoder.decodeString(new byte[] {}, 37), StringDecoder2.decodeString(new byte[] {}, 23)+ isLogin);

        try {
            // Each stored pay request is failed with -100 under its own key. Example: entries "a"
            // and "b" give two -100 callbacks whose OrderResultInfo carries transNo "a" and "b",
            // and the map is then cleared.
            for (Map.Entry<String, VivoPayCallback> entry : pendingPayCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback vivoPayCallback = entry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo)
                        .build(), vivoPayCallback);
            }
            pendingPayCallbacks.clear();

            // The view is re-shown only on a PluginServiceConnection at version 620 or higher,
            // with a top activity, and at most five times, since retryCount stops this at 5.
            BasePluginConnector activeConnector = loginController.getChannel();
            if (activeConnector instanceof PluginServiceConnection) {
                PluginServiceConnection pluginServiceConnection = (PluginServiceConnection) activeConnector;
                if (!pluginServiceConnection.isVersionBelow620() && isLogin && retryCount < 5) {
                    retryCount++;
                    LOG.d(StringDecoder2.decodeString(new byte[] {}, 216),StringDecoder2.decodeString(new byte[] {}, 254));
                    showAssistView(StringDecoder.decodeString(new byte[] {}, 64));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so a failure here does not reach the caller.
            LOG.e(StringDecoder2.decodeString(new byte[] {}, 173), StringDecoder.decodeString(new byte[] {}, 174) + e);
        }
    }

    public void release() {
        // After this, init can run again because it only checks for a null context. Until then,
        // methods that test context return early and checkSdkState throws.
        context = null;
    }

    public static synchronized UnionSdkManager getInstance() {
        // Synchronized lazy creation, so two threads calling this together still get the same
        // instance.
        if (null == instance) {
            instance = new UnionSdkManager();
        }

        return instance;
    }

    public void init(Context context, String appId, boolean flag, VivoConfigInfo configInfo) {
        // A repeated init is logged and ignored, so the first context, appId and config stay in
        // effect.
        if (this.context != null) {
            LOG.w(StringDecoder.decodeString(new byte[] {}, 224), StringDecoder2.decodeString(new byte[] {}, 191));
            return;
        }
        // Only the application context is kept, so the singleton does not hold on to the activity
        // passed in.
        this.context = context.getApplicationContext();
        initialized = true;
        // Config is loaded before configInfo is read; configInfo supplies selfCheck and appType,
        // which the objects built below depend on.
        SdkConfigManager.getInstance().init(context, appId, configInfo);
        selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decodeString(new byte[] {}, 23), StringDecoder2.decodeString(new byte[] {}, 236) + packageName);
        // The Handler is created before the receiver and the listeners are registered, because
        // their callbacks post through it.
        mainHandler = new Handler(this.context.getMainLooper());
        sdkFeature = new SdkFeatureSwitch(this.context, appType);
        registerNetworkReceiver();
        helper = new PayProcessor(this.context);
        // The channel starts right away only when SdkInitManager is enabled. Otherwise
        // launchClient records the result code in SdkInitManager instead of proceeding.
        loginController = new ChannelManager(this.context, appId, appType);
        if (SdkInitManager.getInstance().isEnabled()) {
            loginController.start();
        }
        // Listeners are registered last, after sdkFeature, helper and loginController exist for
        // their callbacks to use.
        registerListeners();
    }

    private void removePendingPayCallback(String transNo) {
        // Called after each pay result is delivered so that a late or repeated result for the same
        // key finds no callback.
        LOG.d(StringDecoder.decodeString(new byte[] {}, 254), StringDecoder2.decodeString(new byte[] {}, 241) + transNo);
        pendingPayCallbacks.remove(transNo);
    }

    public void payWithHold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        // An agreement number is required; without one, or with no info, the callback gets -1.
        // Otherwise the request is marked as withhold, which makes startPay send command 45.
        if (info == null || TextUtils.isEmpty(info.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(info),
                    callback);
        } else {
            info.setWithHoldPay(true);
            payBySdk(activity, info, callback);
        }
    }

    public void launchClient(int resultCode) {
        // Called with the result of connecting to the remote side. Only resultCode 0 leads to any
        // work; every other value leaves the state unchanged.
        LOG.i(StringDecoder2.decodeString(new byte[] {}, 182), StringDecoder.decodeString(new byte[] {}, 88) + resultCode + StringDecoder2.decodeString(new byte[] {}, 62)
                + loginController.getChannel() + StringDecoder2.decodeString(new byte[] {}, 75) + queryAppType(context, context.getPackageName())
                + StringDecoder2.decodeString(new byte[] {}, 205) + "4771" + StringDecoder2.decodeString(new byte[] {}, 80)
                + StringDecoder2.decodeString(new byte[] {}, 171) + StringDecoder2.decodeString(new byte[] {}, 244)
                + context.getPackageName());
        // While the SDK is disabled, the code is stored so SdkInitManager can act on it later, and
        // nothing else runs.
        if (!SdkInitManager.getInstance().isEnabled()) {
            LOG.i(StringDecoder.decodeString(new byte[] {}, 107),
                    StringDecoder2.decodeString(new byte[] {}, 67));
            SdkInitManager.getInstance().setStatusCode(resultCode);
            return;
        }
        switch (resultCode) {
            case 0:
                // A released context ends processing here, because everything below uses it.
                if (context == null) {
                    return;
                }

                // init and activate plugin registry.
                PluginRegistry.getInstance().init(context);
                // init command client.
                CommandClient.getInstance().init(context);
                // CommandClient is initialised and bound to the current connector before any
                // command is sent, so the launch command and every command after it go through
                // that connector.
                CommandClient.getInstance().onInvokerChanged(loginController.getChannel());
                // send client launch command.
                ClientLaunchCommand cmd = new ClientLaunchCommand();
                // The launch command carries the channel from ChannelInfoManager and this app's
                // formatted version.
                cmd.setParams(ChannelInfoManager.getInstance().getChannel(),
                        Helpers.formatPackageVersion(context));
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                // The reconnect command follows the launch command in the same order on every
                // successful connection.
                ClientReconnectRemoteCommand reconnectRemoteCmd =
                        new ClientReconnectRemoteCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        reconnectRemoteCmd);
                // If this package already has a registered plugin, its login state is pushed back
                // to the remote side.
                PluginParams2 params =
                        PluginRegistry.getInstance().getPluginForPackage(context.getPackageName());
                if (params != null) {
                    String msg = StringDecoder2.decodeString(new byte[] {}, 165) + params.getOpenId();
                    LOG.d(StringDecoder.decodeString(new byte[] {}, 94), msg);
                    RestoreLoginStateCommand cmdRestoreLoginState = new RestoreLoginStateCommand();
                    cmdRestoreLoginState.setCommandPrams(params);
                    // Plugins with a key also send their parent package's params, but only when
                    // the parent is registered too.
                    if (params.hasKey()) {
                        PluginParams2 parentParams =
                                PluginRegistry.getInstance().getPlugin(params.getParentPackage());
                        if (parentParams != null) {
                            String msgParent = StringDecoder2.decodeString(new byte[] {}, 97) + parentParams.getOpenId();
                            LOG.d(StringDecoder.decodeString(new byte[] {}, 55), msgParent);
                            cmdRestoreLoginState.addParentParam(parentParams);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            cmdRestoreLoginState);
                }
                // The helper resumes and web cookies are cleared on each successful launch.
                helper.onResume();
                ReportHelper.clearWebCookies(context);

                // Only appType 0 and 1 start the feature switch here, matching the types the
                // lifecycle listener manages.
                if (appType == 0 || appType == 1) {
                    sdkFeature.start();
                }

                // The thread is created once, but the hook is added on every launch.
                // Runtime.addShutdownHook throws IllegalArgumentException for a thread already
                // registered, and the catch below logs it.
                if (shutdownHookThread == null) {
                    shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                        @Override
                        public void run() {
                            LOG.i(StringDecoder.decodeString(new byte[] {}, 67), StringDecoder2.decodeString(new byte[] {}, 133));
                            hideAssistViewCommandOf(UnionSdkManager.this, getPackageNameOf(UnionSdkManager.this), 0L, StringDecoder2.decodeString(new byte[] {}, 81));
                        }
                    });
                }
                try {
                    Runtime.getRuntime().addShutdownHook(shutdownHookThread);
                } catch (Exception e) {
                    LOG.e(StringDecoder.decodeString(new byte[] {}, 45),StringDecoder2.decodeString(new byte[] {}, 158), e);
                }
                // The assist view is shown before the deferred request is replayed.
                showAssistView(StringDecoder.decodeString(new byte[] {}, 171));
                // Resume the action requested before the SDK was ready.
                if (pendingAction == 0) {
                    // Each branch closes the progress dialog and calls the public method again,
                    // which now finds the SDK ready and resets pendingAction to -1. Only branches
                    // 1 and 5 null their stashed fields afterwards.
                    dismissProgressDialog(pendingActivity);
                    if (null != pendingActivity) {
                        openUserCenter(pendingActivity);
                    }
                } else if (pendingAction == 1) {
                    dismissProgressDialog(pendingActivity);
                    if (null != pendingActivity && null != pendingPayInfo
                            && null != pendingPayCallback) {
                        startPay(pendingActivity, pendingPayInfo, pendingPayCallback);
                        pendingActivity = null;
                        pendingPayInfo = null;
                        pendingPayCallback = null;
                    }
                } else if (pendingAction == 2) {
                    dismissProgressDialog(pendingActivity);
                    if (null != pendingActivity && null != pendingPayInfo
                            && null != pendingPayCallback) {
                        // Replays the deferred startPayWithType with the pay type saved when it
                        // was stashed.
                        startPayWithType(pendingActivity, pendingPayInfo, pendingPayCallback,
                                pendingPayType);
                    }
                } else if (pendingAction == 3) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null && pendingRechargeInfo != null
                            && pendingPayCallback != null) {
                        startRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
                    }
                } else if (pendingAction == 4) {
                    dismissProgressDialog(pendingActivity);
                    if (null != pendingActivity && null != pendingRegisterAccount) {
                        registerLogin(pendingActivity, pendingRegisterAccount,
                                pendingRegisterPassword, pendingRegisterExtra1,
                                pendingRegisterExtra2);
                    }
                } else if (pendingAction == 5) {
                    dismissProgressDialog(pendingActivity);
                    if (null != pendingActivity && null != pendingSignPayInfo
                            && null != pendingSignCallback) {
                        startSignPay(pendingActivity, pendingSignPayInfo, pendingSignCallback);
                        pendingActivity = null;
                        pendingSignPayInfo = null;
                        pendingSignCallback = null;
                    }
                }
                // A miss-order handler registered before the SDK was ready, also when a later action took the slot.
                if (missOrderHandler != null && !payReady) {
                    // Runs even when a later deferred request replaced pendingAction 6, because it
                    // tests the handler and payReady rather than the action code.
                    initPayManager();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static field accessor, like the other *Of and set* helpers, that the anonymous inner classes
     * in this file use to reach instance state.
     */
    public static String getPackageNameOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.packageName;
    }


    public void queryOrderStatus(String transNo) {
        // Both checks run before posting: without a registered handler the call is only logged;
        // with payReady set but no manager, it throws.
        if (!payReady) {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 136),StringDecoder2.decodeString(new byte[] {}, 211));
            return;
        }

        if (payManager == null) {
            throw new RuntimeException(StringDecoder2.decodeString(new byte[] {}, 227));
        }

        // The query runs on the main thread, while the report event is sent immediately on the
        // calling thread.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getPayManagerOf(UnionSdkManager.this).queryOrders();
            }
        });
        ReportHelper.reportEvent(this.context, StringDecoder.decodeString(new byte[] {}, 67), StringDecoder2.decodeString(new byte[] {}, 18));
    }

    public static MissOrderManager getPayManagerOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.payManager;
    }

    public void requestLogout(int action) {
        // For appType 0 and 2 no logout command is sent; the helper's flags are only reset.
        if (0 == appType || 2 == appType) {
            if (null != helper) {
                helper.resetFlags();
            }
            return;
        }
        if (context == null) {
            return;
        }
        boolean hasPlugin =
                PluginRegistry.getInstance().getPluginForPackage(context.getPackageName()) != null;
        LOG.i(StringDecoder2.decodeString(new byte[] {}, 17), StringDecoder.decodeString(new byte[] {}, 225)+action + StringDecoder.decodeString(new byte[] {}, 79)+hasPlugin);
        // No command is sent when the version of the looked-up package is below 1500 and no plugin
        // is registered. Example: version 1400 without a plugin returns; version 1400 with a
        // plugin sends the command.
        if (1500 > Helpers.getAppVersionCode(context,
                StringDecoder.decodeString(new byte[] {}, 76))
                && !hasPlugin) {
            return;
        }
        ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
        // The action code, such as 20000 on exit, 20001 from lifecycle state 6 or 20002 from
        // notifyLogoutState, is sent as-is to the remote side.
        cmd.setCommandParams(action);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    public BasePluginConnector getLoginState() {
        // Returns the active connector, or null before init.
        return (null == loginController) ? null : loginController.getChannel();
    }

    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public void refreshAccount() {
        if (loginController != null) {
            // State 0 already counts as ready, so no restart happens; any other state restarts the
            // channel.
            if (loginController.getState() == 0) {
                LOG.d(StringDecoder.decodeString(new byte[] {}, 129), StringDecoder.decodeString(new byte[] {}, 41));
                return;
            }
            loginController.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void jump(VivoConstants.JumpType type) {
        // A null type or a released context is logged and ignored; jump types other than FORUM and
        // SECRETARY do nothing.
        if (null == type) {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 52),StringDecoder.decodeString(new byte[] {}, 36));
            return;
        }
        if (null == context) {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 236),StringDecoder.decodeString(new byte[] {}, 198));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    public void showSecretary() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs only in state 0 and only when the helper reports secondary ability;
                // otherwise nothing is sent and the caller is not told.
                if (checkSdkStateOf(UnionSdkManager.this, false)) {
                    if (!getHelperOf(UnionSdkManager.this).hasSecondaryAbility()) {
                        return;
                    }
                    ShowSecretaryCommand cmd = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(getPackageNameOf(UnionSdkManager.this),
                            cmd);
                }
            }
        });
    }

    public void setSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        // A null handler throws. A valid one is stored before the checks so that later
        // onSecretaryEnable results reach it.
        if (null == secretaryHandler) {
            throw new RuntimeException(StringDecoder2.decodeString(new byte[] {}, 124));
        }

        this.secretaryHandler = secretaryHandler;
        // The handler hears onSecretaryEnable(false, 1) when the state is not 0, and (false, 2)
        // when the helper lacks secondary ability. Only with both conditions met is the
        // registration command sent.
        if (checkSdkState(false)) {
            if (!helper.hasSecondaryAbility()) {
                this.secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            this.secretaryHandler.onSecretaryEnable(false, 1);
        }
    }


    public void notifySecretaryMessageCount(int count) {
        // Before registerSecretary has run, the count is only logged.
        if (!secretaryRegistered) {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 241),StringDecoder2.decodeString(new byte[] {}, 132));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    public void queryVibrateStatus(final VibrateStatusCallback callback) {

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is stored before the checks, so onVibrateStatus(1) when not ready,
                // or (2) without client ability, reaches this caller once and then clears it.
                setVibrateStatusCallback(UnionSdkManager.this, callback);
                if (!isSdkReadyOf(UnionSdkManager.this)) {
                    onVibrateStatus(1);
                    return;
                }
                if (!getHelperOf(UnionSdkManager.this).hasClientAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                // When the command is sent, the answer arrives later through onVibrateStatus,
                // which delivers it and clears the callback.
                QueryVibrateEnableStatusCommand cmdVibrate = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(),
                        cmdVibrate);
            }
        });

    }

    public void playGameVibrate(final int effectID) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // When the SDK is not ready the effect is dropped without notice; without client
                // ability it is dropped with a warning.
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    if (!getHelperOf(UnionSdkManager.this).hasClientAbility()) {
                        LOG.w(StringDecoder2.decodeString(new byte[] {}, 134),StringDecoder2.decodeString(new byte[] {}, 56));
                        return;
                    }
                    GameVibrateCommand cmd = new GameVibrateCommand();
                    cmd.setEffectID(effectID);
                    CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(), cmd);
                }
            }
        });
    }

    public void cancelVibrate() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Same gating as playGameVibrate: dropped when not ready, dropped with a warning
                // without client ability.
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    if (!getHelperOf(UnionSdkManager.this).hasClientAbility()) {
                        LOG.w(StringDecoder2.decodeString(new byte[] {}, 206),StringDecoder.decodeString(new byte[] {}, 210));
                        return;
                    }
                    CancelVibrateCommand cmd = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(), cmd);
                }
            }
        });
    }

    public void showAssistViewDefault() {
        // Convenience wrapper that passes a fixed source tag, which ends up in the show command.
        showAssistView(StringDecoder2.decodeString(new byte[] {}, 213));
    }

    public void hideAssistViewDefault() {
        // Hides with no delay, and only when the activity state is not 4.
        hideAssistView(0L, StringDecoder2.decodeString(new byte[] {}, 164));
    }

    public void notifyCommandListener(int value) {
        // Delivers the value to whichever listener the last sendCommand stored; nothing happens
        // after clearCommandListener.
        if (null != commandListener) {
            commandListener.onCommandResult(value);
        }
    }

    public void clearCommandListener() {
        commandListener = null;
    }

    public void notifyLogoutState() {
        // Uses logout code 20002; appType 0 and 2 again only reset flags.
        requestLogout(20002);
    }

    public void addAccountCallback(Activity activity, final VivoAccountCallback accountCallback) {
        // Null callbacks are ignored here. The set is created and changed only inside tasks posted
        // to the main thread.
        if (null == accountCallback) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {

                if (getAccountCallbacksOf(UnionSdkManager.this) == null) {
                    setAccountCallbacks(UnionSdkManager.this, new HashSet<VivoAccountCallback>());
                }
                getAccountCallbacksOf(UnionSdkManager.this).add(accountCallback);
            }
        });
    }

    /**
     * Raw-typed accessor that returns the live set, not a copy.
     */
    public static HashSet getAccountCallbacksOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.accountCallbacks;
    }

    public static HashSet setAccountCallbacks(UnionSdkManager unionSdkManager, HashSet hashSet){
        unionSdkManager.accountCallbacks = hashSet;
        return unionSdkManager.accountCallbacks;
    }

    /**
     * Jump to the community.
     *
     * @param callback
     *            see {@link VivoCommunityCallback}
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        // Returns before posting if init has not run or context was released.
        if (context == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    // The callback is stored only when the SDK is ready; when it is not, the
                    // request is dropped and the callback is not called.
                    setCommunityCallback(UnionSdkManager.this, callback);
                    BasePluginConnector channel = getLoginControllerOf(UnionSdkManager.this).getChannel();
                    if (channel instanceof PluginServiceConnection) {
                        // Connectors below version 620 fail at once with (false, null, null) and
                        // the stored callback is cleared, so it fires once.
                        if (((PluginServiceConnection) channel).isVersionBelow620()) {
                            getCommunityCallbackOf(UnionSdkManager.this).onCommunityResult(false, null, null);
                            setCommunityCallback(UnionSdkManager.this, null);
                            return;
                        }
                    }
                    RequestCommunityCommand communityCmd = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(),
                            communityCmd);
                }
            }
        });
    }

    public void onCommunityResult(boolean result, String data, String msg) {
        // The stored callback fires at most once per request, because it is nulled after the call.
        VivoCommunityCallback callback = communityCallback;
        if (callback != null) {
            callback.onCommunityResult(result, data, msg);
            communityCallback = null;
        }
    }

    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        // The report is dropped when context is null, and also later inside the task when the SDK
        // is not ready.
        if (context == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                    cmd.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(), cmd);
                }
            }
        });
    }

    public void payWithTypeDel(Activity activity, final VivoPayInfo payInfo,
            VivoPayCallback payCallback, final int payType) {
        // A missing cpOrderNo fails with -1 right away. Otherwise the info is flagged as pushed by
        // the SDK before the typed pay flow runs.
        if (null == payInfo || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo),
                    payCallback);
        } else {
            payInfo.setPushBySdk(true);
            startPayWithType(activity, payInfo, payCallback, payType);
        }
    }

    public void payBySdk(Activity activity, final VivoPayInfo payInfo,
            VivoPayCallback payCallback) {
        // Same validation as payWithTypeDel: an empty cpOrderNo fails with -1, otherwise the info
        // is flagged and startPay runs.
        if (null == payInfo || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo),
                    payCallback);
        } else {
            payInfo.setPushBySdk(true);
            startPay(activity, payInfo, payCallback);
        }
    }

    public void payBySdk2(Activity activity, VivoPayInfo payInfo,
            VivoPayCallback payCallback) {
        // Delegates to payBySdk unchanged.
        payBySdk(activity, payInfo, payCallback);
    }

    public void openUserCenter(final Activity context) {
        // A null activity is ignored; note that the parameter named context is an Activity.
        if (null == context) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    // get channel info.
                    ChannelInfoManager.getInstance().loadChannel();

                    pendingAction = -1;
                    // The helper can refuse the flow, in which case nothing is reported or sent.
                    if (getHelperOf(UnionSdkManager.this).startPayFlow(context, getAppTypeOf(UnionSdkManager.this))) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecoder2.decodeString(new byte[] {}, 97), String.valueOf(false));
                        String sdkVersionName = SdkConfig.getInstance(getContextOf(UnionSdkManager.this)).getSdkVersion();
                        params.put(StringDecoder2.decodeString(new byte[] {}, 110), sdkVersionName);
                        // A flag stored for this package adds a third parameter set to true
                        // alongside the two always-present ones.
                        if (AppInfoStore.getInstance(context).checkFlag(context.getPackageName(),
                                false)) {
                            LOG.i(StringDecoder2.decodeString(new byte[] {}, 12), StringDecoder2.decodeString(new byte[] {}, 15));
                            params.put(StringDecoder.decodeString(new byte[] {}, 38), String.valueOf(true));
                        }
                        ReportHelper.reportEvent(getContextOf(UnionSdkManager.this), StringDecoder.decodeString(new byte[] {}, 68),
                                StringDecoder2.decodeString(new byte[] {}, 113));
                        JumpCommand payCmd = new JumpCommand(context, 2, params);
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), payCmd);
                    }
                } else {
                    // When not ready, the activity is saved and a progress dialog is shown;
                    // launchClient(0) later replays openUserCenter on it.
                    pendingAction = 0;
                    pendingActivity = context;
                    showProgressDialogOf(UnionSdkManager.this, context);
                    LOG.i(StringDecoder.decodeString(new byte[] {}, 182), StringDecoder.decodeString(new byte[] {}, 44));
                }
            }
        });
    }

    /**
     * Static wrappers like this one let the anonymous Runnables call private instance methods.
     */
    public static void showProgressDialogOf(UnionSdkManager unionSdkManager, Activity context){
        unionSdkManager.showProgressDialog(context);
    }

    public static int setPendingAction(UnionSdkManager unionSdkManager, int action){
        unionSdkManager.pendingAction = action;
        return unionSdkManager.pendingAction;
    }

    public static Activity setPendingActivity(UnionSdkManager unionSdkManager, Activity context){
        unionSdkManager.pendingActivity = context;
        return unionSdkManager.pendingActivity;
    }

    public void startPay(final Activity context, final VivoPayInfo payInfo,
            final VivoPayCallback payCallback) {
        // Null info or activity is ignored without calling the callback.
        if (null == payInfo) {
            return;
        }
        if (null == context) {
            return;
        }
        // For appType 2 the registry's current package is switched to the payer's extUid before
        // the task is posted.
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentPackage(payInfo.getExtUid());
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    pendingAction = -1;

                    // Orders with a second number need the helper's version check to pass;
                    // otherwise the request stops here.
                    if (payInfo.hasSecondNum() && !getHelperOf(UnionSdkManager.this).checkSdkVersion(context)) {
                        return;
                    }
                    if (getHelperOf(UnionSdkManager.this).startPay(context, payInfo, payCallback, getAppTypeOf(UnionSdkManager.this))) {
                        reportEventOf(UnionSdkManager.this);
                        // The callback is stored under the payInfo callback key before the command
                        // is sent, so a result that arrives quickly still finds it. onPay* looks
                        // it up by cpOrderNumber or transNo, so the key must match one of those.
                        getPendingPayCallbacksOf(UnionSdkManager.this).put(payInfo.getCallbackKey(), payCallback);
                        JumpCommand payCmd = null;
                        int version = Helpers.getAppVersionCode(getContextOf(UnionSdkManager.this),
                                StringDecoder2.decodeString(new byte[] {}, 124));
                        // Command choice: withhold orders use 45; without extUid and accessOpenid,
                        // version 1500 or higher uses 39, while lower versions convert units and
                        // use 27 only on a PluginServiceConnection; everything else uses 3 with
                        // buildPayParams.
                        if (payInfo.isWithHoldPay()) {
                            Map<String, String> map = buildPayParamsOf(UnionSdkManager.this, payInfo);
                            payCmd = new JumpCommand(context, 45, map);
                        } else if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (version < 1500) {
                                payInfo.unitConvert();
                                BasePluginConnector channel = getLoginControllerOf(UnionSdkManager.this).getChannel();
                                if (channel instanceof PluginServiceConnection) {
                                    ((PluginServiceConnection) channel).registerClientWithStatus(0);
                                    payCmd =
                                            new JumpCommand(context,
                                                    27, payInfo
                                                            .toMapParams());
                                }
                            } else {
                                payCmd =
                                        new JumpCommand(context, 39,
                                                payInfo.toMapParams());
                            }
                        } else {
                            // Status sent on old versions: appType -1 gives the default 1, any
                            // other appType is sent as-is. Example: appType 2 gives 2.
                            int status = 1;
                            if (version < 1500) {
                                if (getAppTypeOf(UnionSdkManager.this) != -1) {
                                    status = getAppTypeOf(UnionSdkManager.this);
                                }
                                BasePluginConnector channel = getLoginControllerOf(UnionSdkManager.this).getChannel();
                                if (channel instanceof PluginServiceConnection) {
                                    ((PluginServiceConnection) channel)
                                            .registerClientWithStatus(status);
                                }
                            }
                            Map<String, String> map = buildPayParamsOf(UnionSdkManager.this, payInfo);
                            payCmd = new JumpCommand(context, 3, map);
                        }
                        // The pay info is logged and reported only after the command has been
                        // handed to CommandClient.
                        logPayInfoOf(UnionSdkManager.this, payInfo);
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                                payCmd);
                        ReportHelper.reportPayInfo(context, payInfo);
                    }
                } else {
                    // When not ready, this becomes deferred action 1, and the whole request is
                    // kept for launchClient to pass back to startPay.
                    pendingAction = 1;
                    pendingActivity = context;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = payCallback;
                    showProgressDialogOf(UnionSdkManager.this, context);
                }
            }
        });
    }

    public static VivoPayInfo setPendingPayInfo(UnionSdkManager unionSdkManager, VivoPayInfo payInfo){
        unionSdkManager.pendingPayInfo = payInfo;
        return unionSdkManager.pendingPayInfo;
    }

    public static void logPayInfoOf(UnionSdkManager unionSdkManager, VivoPayInfo payInfo){
        unionSdkManager.logPayInfo(payInfo);
    }

    public static Map buildPayParamsOf(UnionSdkManager unionSdkManager, VivoPayInfo payInfo){
        return unionSdkManager.buildPayParams(payInfo);
    }

    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        // The token stays null unless appType is 1 and this package has a registered plugin, and
        // null is then put into the map. HashMap accepts null values.
        String token = null;
        // appType 1 fills uid, extUid and token from the registered plugin; appType 2 copies
        // extUid into uid; other types are only logged and keep the existing fields.
        if (appType == 1) {
            PluginParams2 params =
                    PluginRegistry.getInstance().getPluginForPackage(this.packageName);
            if (null != params) {
                token = params.getOpenId();
                payInfo.setUid(params.getKey());
                payInfo.setExtUid(params.getOpenId());
                payInfo.setToken(params.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 8),StringDecoder2.decodeString(new byte[] {}, 58));
        }

        // The map is built after the fields are set, so it carries the values copied from the
        // registry.
        Map<String, String> retMap = payInfo.toMapParams();
        retMap.put(StringDecoder2.decodeString(new byte[] {}, 96), token);
        return retMap;
    }

    public void notifyPayResult(int result, OrderResultInfo resultData,
            VivoPayCallback callback) {
        // When either argument is null, neither the callback nor the report event runs.
        if (null != resultData && null != callback) {
            callback.onVivoPayResult(result, resultData);
            ReportHelper.reportEvent(this.context, StringDecoder.decodeString(new byte[] {}, 237), null,
                    String.valueOf(result), resultData.getTransNo());
        }
    }

    public void startRecharge(final Activity context, final VivoRechargeInfo rechargeInfo,
            final VivoPayCallback callback) {
        // Only a null activity is screened here; rechargeInfo is used unchecked inside the task.
        if (null == context) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    pendingAction = -1;
                    // Each recharge gets a new number from the static counter, which is also its
                    // callback key. Example: counter at 3 gives transNo "3" and the key "3".
                    rechargeInfo.setTransNo(String.valueOf(nextTransNo()));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    getPendingPayCallbacksOf(UnionSdkManager.this).put(rechargeInfo.getTransNo(), callback);
                    params.put(StringDecoder2.decodeString(new byte[] {}, 46), String.valueOf(true));
                    int version = Helpers.getAppVersionCode(context,
                            StringDecoder2.decodeString(new byte[] {}, 249));
                    // Versions below 622 fail at once with -1: the callback just stored is
                    // fetched, called and removed, so it does not stay behind in the map.
                    if (version < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                        notifyPayResult(-1, resultInfo,
                                (VivoPayCallback) getPendingPayCallbacksOf(UnionSdkManager.this).get(transNo));
                        getPendingPayCallbacksOf(UnionSdkManager.this).remove(transNo);
                        return;
                    }
                    // Command 13 carries the recharge params plus an extra flag set to true.
                    JumpCommand homePage = new JumpCommand(context, 13, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), homePage);
                } else {
                    // When not ready, this becomes deferred action 3, replayed through
                    // startRecharge.
                    pendingAction = 3;
                    pendingActivity = context;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    showProgressDialogOf(UnionSdkManager.this, context);
                }
            }
        });

    }

    public static int nextTransNo() {
        // Post-increment returns the old value, so the counter starts at 0 and each call moves it
        // on by one.
        return transNoCounter++;
    }

    /**
     * Raw-typed accessor that returns the live map the pay result handlers read.
     */
    public static HashMap getPendingPayCallbacksOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.pendingPayCallbacks;
    }

    public static VivoRechargeInfo setPendingRechargeInfo(UnionSdkManager unionSdkManager, VivoRechargeInfo rechargeInfo){
        unionSdkManager.pendingRechargeInfo = rechargeInfo;
        return unionSdkManager.pendingRechargeInfo;
    }

    public void startPayWithType(final Activity context, final VivoPayInfo payInfo,
            final VivoPayCallback payCallback, final int setPayType) {
        if (null == payInfo) {
            return;
        }
        if (null == context) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    pendingAction = -1;
                    // needCheck is true when extUid is present and tells the helper to also check
                    // the account side.
                    boolean needCheck = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !getHelperOf(UnionSdkManager.this).checkSdkVersion(context)) {
                        return;
                    }
                    // The chosen pay type goes to the helper, which can start a fallback or
                    // refuse. Refusal leaves the callback unstored.
                    if (getHelperOf(UnionSdkManager.this).startPayOrFallback(context, payInfo, payCallback, setPayType, getAppTypeOf(UnionSdkManager.this), needCheck)) {
                        reportEventOf(UnionSdkManager.this);
                        getPendingPayCallbacksOf(UnionSdkManager.this).put(payInfo.getCallbackKey(), payCallback);
                        JumpCommand payCmd = null;
                        if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            int version =
                                    Helpers.getAppVersionCode(getContextOf(UnionSdkManager.this),
                                            StringDecoder2.decodeString(new byte[] {}, 204));
                            // Without extUid and accessOpenid, versions below 1500 convert units
                            // and use command 27 on a PluginServiceConnection; otherwise command
                            // 39 is used. Both add the pay type under a key.
                            if (version < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> map = payInfo.toMapParams();
                                map.put(StringDecoder.decodeString(new byte[] {}, 59), String.valueOf(setPayType));
                                BasePluginConnector channel = getLoginControllerOf(UnionSdkManager.this).getChannel();
                                if (channel instanceof PluginServiceConnection) {
                                    ((PluginServiceConnection) channel)
                                            .registerClientWithStatus(0);
                                    payCmd =
                                            new JumpCommand(context,
                                                    27, map);
                                }
                            } else {
                                Map<String, String> map = payInfo.toMapParams();
                                map.put(StringDecoder2.decodeString(new byte[] {}, 4), String.valueOf(setPayType));
                                payCmd =
                                        new JumpCommand(context, 39,
                                                map);
                            }
                        } else {
                            // With extUid or accessOpenid, buildPayParams fills the ids and
                            // command 40 is built only on a PluginServiceConnection.
                            Map<String, String> map = buildPayParamsOf(UnionSdkManager.this, payInfo);
                            BasePluginConnector channel = getLoginControllerOf(UnionSdkManager.this).getChannel();
                            map.put(StringDecoder2.decodeString(new byte[] {}, 206), String.valueOf(setPayType));
                            if (channel instanceof PluginServiceConnection) {
                                payCmd = new JumpCommand(context, 40, map);
                            }
                        }
                        logPayInfoOf(UnionSdkManager.this, payInfo);
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                                payCmd);
                        ReportHelper.reportPayInfo(context, payInfo);
                    }
                } else {
                    // When not ready, this becomes deferred action 2, with the pay type kept in
                    // pendingPayType.
                    pendingAction = 2;
                    pendingActivity = context;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = payCallback;
                    pendingPayType = setPayType;
                    showProgressDialogOf(UnionSdkManager.this, context);
                }
            }
        });
    }

    public static VivoPayCallback setPayCallback(UnionSdkManager unionSdkManager, VivoPayCallback callback){
        unionSdkManager.pendingPayCallback = callback;
        return unionSdkManager.pendingPayCallback;
    }

    public static int setPendingPayType(UnionSdkManager unionSdkManager, int payType){
        unionSdkManager.pendingPayType = payType;
        return unionSdkManager.pendingPayType;
    }

    public void registerLogin(final Activity activity, final String uid,
            final String autoMsg, final String cpLogin, final String channel) {
        // Unlike most entry points, readiness is checked on the calling thread, and the progress
        // dialog is shown from there too.
        if (null == context) {
            return;
        }
        // isSdkReady shows a toast when the state is neither 0 nor 2, and the request is then
        // stashed as action 4.
        if (!isSdkReady()) {
            pendingAction = 4;
            showProgressDialog(activity);
            pendingRegisterAccount = uid;
            pendingActivity = activity;
            pendingRegisterPassword = autoMsg;
            pendingRegisterExtra1 = cpLogin;
            pendingRegisterExtra2 = channel;
        } else {
            pendingAction = -1;
            // The account, token and two extras are registered locally as this package's plugin
            // before the command is sent, so later lookups by package find them.
            final PluginParams2 params = new PluginParams2();
            params.setAccountNumber(uid);
            params.setToken(autoMsg);
            params.setRegisterExtra1(cpLogin);
            params.setRegisterExtra2(channel);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    PluginRegistry.getInstance().registerPlugin(getContextOf(UnionSdkManager.this).getPackageName(),
                            params, null);
                    RegisterLoginCommand registerCmd = new RegisterLoginCommand();

                    registerCmd.setCommandParams(uid, autoMsg, cpLogin, channel);
                    CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(), registerCmd);
                }
            });
        }

    }

    /**
     * Jump to game forum or plugin module.
     */
    private void jumpToForum() {
        // Chooses among three forum routes by whether a plugin is registered and by a version
        // code. Example: plugin with version 1600 sends an indirect command; plugin with version
        // 1200 opens a template link; no plugin with 1500 or higher jumps with code 2; any other
        // case opens the client activity.
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[] {}, 92));

        boolean hasPlugin =
                PluginRegistry.getInstance().getPluginForPackage(packageName) != null;

        // With a plugin but a version below 600, and no 1500-or-higher fallback, the final branch
        // is used.
        if (hasPlugin && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
                jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, jumpIndirectCommand);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decodeString(new byte[] {}, 14),
                        StringDecoder2.decodeString(new byte[] {}, 159));
                params.put(StringDecoder.decodeString(new byte[] {}, 134), StringDecoder2.decodeString(new byte[] {}, 3));
                // The link template has a placeholder replaced by this package's name before the
                // jump.
                JumpUtils.jumpTo(getTopActivity(), StringDecoder2.decodeString(new byte[] {}, 199).replace(StringDecoder2.decodeString(new byte[] {}, 146),
                        packageName), packageName, params);
            }
        } else if (!hasPlugin && versionCode >= 1500) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decodeString(new byte[] {}, 216), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, params);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decodeString(new byte[] {}, 186), String.valueOf(26));
            params.put(StringDecoder.decodeString(new byte[] {}, 173), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getTopActivity(), StringDecoder2.decodeString(new byte[] {}, 2),
                    context.getPackageName(), params);
        }

    }

    /**
     * Show progress dialog on top of target activity.
     * 
     * @param activity
     *            target activity
     */
    private void showProgressDialog(final Activity activity) {
        // Nothing is shown for a null or finishing activity, since the dialog needs a live window.
        if (null != activity && !activity.isFinishing()) {
            // Only one dialog is kept: a visible one is dismissed before the replacement is
            // created.
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity);
            // The dialog can't be cancelled by the user, and is closed by launchClient or by the
            // timer below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(SdkConstants.getString(StringDecoder2.decodeString(new byte[] {}, 15)));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // After 3000 ms the dialog is closed anyway; if the channel still isn't in state 0, a
            // toast is shown as well.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialogOf(UnionSdkManager.this, activity);
                    if (getLoginControllerOf(UnionSdkManager.this) != null
                            && getLoginControllerOf(UnionSdkManager.this).getState() != 0) {
                        Toast.makeText(getContextOf(UnionSdkManager.this), SdkConstants.getString(StringDecoder.decodeString(new byte[] {}, 78)), Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000);
        }
    }

    public static void dismissProgressDialogOf(UnionSdkManager unionSdkManager, Activity activity){
        unionSdkManager.dismissProgressDialog(activity);
    }

    /**
     * Dismiss progress dialog on top of target activity.
     * 
     * @param activity
     *            target activity
     */
    private void dismissProgressDialog(Activity activity) {
        // Dismissal is skipped for a null or finishing activity, so a dialog on such an activity
        // stays referenced until the next showProgressDialog replaces it.
        if (null != activity && !activity.isFinishing()) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }
    }


    public void login(PluginParams2 params) {
        // Plain login path: no flag check, so listeners are told of the login at once.
        performLogin(params, false, StringDecoder2.decodeString(new byte[] {}, 28));
    }

    public void performLogin(PluginParams2 params, boolean shouldCheckFlag, String where) {
        LOG.i(StringDecoder.decodeString(new byte[] {}, 209), StringDecoder.decodeString(new byte[] {}, 183)+shouldCheckFlag);
        // Nothing happens after release or before init.
        if (context == null) {
            return;
        }

        // The assist view is shown before the login command, so it appears as soon as possible.
        showAssistView(StringDecoder2.decodeString(new byte[] {}, 133));
        ClientLoginCommand loginCmd = new ClientLoginCommand();
        loginCmd.setCommandParams(SdkConfig.getInstance(context).getClientId(), shouldCheckFlag);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), loginCmd);
        // With shouldCheckFlag true, only the command is sent and account callbacks are not
        // notified here.
        if (!shouldCheckFlag) {
            notifyAccountLoginState(0, params, -1);
            ReportHelper.reportEvent(context, StringDecoder2.decodeString(new byte[] {}, 77));
        }
    }

    public void onPaySuccess(OrderResultInfo info, boolean byCpOrderNumber) {
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 61), StringDecoder2.decodeString(new byte[] {}, 168) + info.toString());
        String cpOrderNumber;
        // byCpOrderNumber selects the lookup key; it has to match the key used when the callback
        // was stored.
        if (byCpOrderNumber) {
            cpOrderNumber = info.getCpOrderNumber();
        } else {
            cpOrderNumber = info.getTransNo();
        }
        // With no stored callback, notifyPayResult does nothing, and the remove is then harmless.
        notifyPayResult(0, info, pendingPayCallbacks.get(cpOrderNumber));
        removePendingPayCallback(cpOrderNumber);
    }

    public void onPayResult(OrderResultInfo info, String resultCode, boolean byCpOrderNumber) {
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 219), StringDecoder2.decodeString(new byte[] {}, 233) + info.toString()
                + StringDecoder2.decodeString(new byte[] {}, 179) + resultCode);
        String cpOrderNumber;
        if (byCpOrderNumber) {
            cpOrderNumber = info.getCpOrderNumber();
        } else {
            cpOrderNumber = info.getTransNo();
        }
        VivoPayCallback callback = pendingPayCallbacks.get(cpOrderNumber);
        if (callback != null) {
            // An empty or non-numeric result code falls back to -100. Example: "7" becomes 7,
            // while "abc" or "" becomes -100.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder2.decodeString(new byte[] {}, 117), e.toString());
            }
            notifyPayResult(code, info, callback);
        }
        // The entry is removed even when no callback was found.
        removePendingPayCallback(cpOrderNumber);
    }

    public void onPayFailed(OrderResultInfo info, boolean cancelled, boolean byCpOrderNumber) {
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 56), StringDecoder.decodeString(new byte[] {}, 28) + info.toString()
                + StringDecoder2.decodeString(new byte[] {}, 80) + cancelled);
        String cpOrderNumber;
        if (byCpOrderNumber) {
            cpOrderNumber = info.getCpOrderNumber();
        } else {
            cpOrderNumber = info.getTransNo();
        }
        // Failures and cancellations both reach the callback as -1; the cancelled flag only
        // appears in the log.
        notifyPayResult(-1, info, pendingPayCallbacks.get(cpOrderNumber));
        removePendingPayCallback(cpOrderNumber);
    }

    public void saveAssistViewPosition(int x, int y) {
        // The array is cached in memory and the position is also saved in SdkConfig, where
        // showAssistView reloads it when the cache is empty.
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;
        SdkConfig.getInstance(context).setAssistViewPosition(x, y);
    }

    public void updateAbility(int ability, boolean enabled) {
        // Passes straight to the helper, whose abilities gate secretary, vibrate and cool-light
        // requests.
        helper.updateAbility(ability, enabled);
    }

    public void updateAbility(boolean first, boolean second, int value) {
        helper.updateAbility(first, second, value);
    }

    public void onRealNameResult(String statusCode, String isRealUser) {
        LOG.d(StringDecoder.decodeString(new byte[] {}, 184), StringDecoder.decodeString(new byte[] {}, 110)+statusCode + StringDecoder2.decodeString(new byte[] {}, 178)+isRealUser);
        // Boolean.parseBoolean accepts "true" in any case as status 1; "false", any other text or
        // null gives status 2.
        if (realNameCallback != null) {
            if (isRealUser != null) {
                if (Boolean.parseBoolean(isRealUser)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * @param status
     *            realname status
     */
    private void notifyRealNameStatus(int status) {
        // Callers must ensure realNameCallback is set; it is reported, called once and then
        // cleared.
        ReportHelper.reportEvent(context, StringDecoder.decodeString(new byte[] {}, 68), String.valueOf(status));
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    public void exitGame(final Activity activity, final VivoExitCallback callback) {
        // A null activity is ignored, so the callback is not called.
        if (null == activity) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is stored first, so an immediate confirm and a later
                // onExitConfirmed/onExitCancelled both find it.
                setExitCallback(UnionSdkManager.this, callback);
                BasePluginConnector channel = getLoginControllerOf(UnionSdkManager.this).getChannel();
                if (channel instanceof PluginServiceConnection) {
                    // Connectors below version 600, and any connector that isn't a
                    // PluginServiceConnection, confirm the exit at once without asking the remote
                    // side.
                    if (((PluginServiceConnection) channel).isVersionBelow600()) {
                        getExitCallbackOf(UnionSdkManager.this).onExitConfirm();
                        setExitCallback(UnionSdkManager.this, null);
                        return;
                    }
                    // Command 31 asks the remote side to confirm; its answer arrives through
                    // onExitConfirmed or onExitCancelled.
                    JumpCommand jumpCommand =
                            new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    getExitCallbackOf(UnionSdkManager.this).onExitConfirm();
                    setExitCallback(UnionSdkManager.this, null);
                }
            }
        });
    }

    public void onExitConfirmed(String packageName) {
        LOG.d(StringDecoder.decodeString(new byte[] {}, 80), StringDecoder2.decodeString(new byte[] {}, 187)+ packageName);
        if (null != exitCallback) {
            // The logout request goes out with code 20000 before the game's confirm callback runs.
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        // Flags are reset even when no exit callback is waiting.
        if (null != helper) {
            helper.resetFlags();
        }
    }

    public static VivoExitCallback setExitCallback(UnionSdkManager unionSdkManager, VivoExitCallback callback){
        unionSdkManager.exitCallback = callback;
        return unionSdkManager.exitCallback;
    }

    public void onExitCancelled(String packageName) {
        LOG.d(StringDecoder.decodeString(new byte[] {}, 54), StringDecoder2.decodeString(new byte[] {}, 246)+ packageName);
        // Cancel only clears the callback; no logout is requested.
        if (null != exitCallback) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        // A null activity is ignored; when the SDK isn't ready, the task also returns without
        // calling the callback.
        if (null == activity) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReadyOf(UnionSdkManager.this)) {
                    return;
                }
                setRealNameInfoCallback(UnionSdkManager.this, callback);
                int currentVersion = Helpers.getAppVersionCode(activity, StringDecoder.decodeString(new byte[] {}, 191));
                // A version code strictly between 0 and 640 fails at once. Example: 639 fails;
                // 640, or 0, sends the command.
                if (currentVersion > 0 && currentVersion < 640) {
                    if (getRealNameInfoCallbackOf(UnionSdkManager.this) != null) {
                        getRealNameInfoCallbackOf(UnionSdkManager.this).onGetRealNameInfoFailed();
                        setRealNameInfoCallback(UnionSdkManager.this, null);
                    }
                } else {
                    GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                }
            }
        });
    }

    public static VivoCommunityCallback setCommunityCallback(UnionSdkManager unionSdkManager, VivoCommunityCallback communityCb){
        unionSdkManager.communityCallback = communityCb;
        return unionSdkManager.communityCallback;
    }

    public static VivoRealNameInfoCallback getRealNameInfoCallbackOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.realNameInfoCallback;
    }

    public static VivoRealNameInfoCallback setRealNameInfoCallback(UnionSdkManager unionSdkManager, VivoRealNameInfoCallback callback){
        unionSdkManager.realNameInfoCallback = callback;
        return unionSdkManager.realNameInfoCallback;
    }

    public void onRealNameInfo(boolean result, int age) {
        if (realNameInfoCallback != null) {
            // An age of -1 is the failure signal; any other value is passed on with the result
            // flag, and the callback is then cleared.
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(result, age);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Sends a named command to the client and keeps the callback until the result arrives.
     * 
     * @param commandName
     *            command name
     * @param params
     *            command params
     * @param callback
     *            callback
     */
    public void invokeUnionCommand(final Context context, final String commandName,
            final String params, final VivoCallback callback) {
        // Returns early for a null context; when the SDK isn't ready, the task drops the request
        // without calling the callback.
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 137), StringDecoder.decodeString(new byte[] {}, 217) + commandName);
        if (context == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    int currentVersion = Helpers.getAppVersionCode(context,StringDecoder.decodeString(new byte[] {}, 8));
                    // Unlike queryRealNameInfo, version 640 itself answers here at once with a
                    // fixed status and an empty message, and the callback is not stored.
                    if (currentVersion <= 640) {
                        callback.onCallbackResult(commandName, StringDecoder.decodeString(new byte[] {}, 98), "");
                        return;
                    }
                    // Stored under the command name before sending; a result for that name arrives
                    // through onCallbackResult.
                    getCallbackRegistryOf(UnionSdkManager.this).put(commandName, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(commandName, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });

    }

    public static Map getCallbackRegistryOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.callbackRegistry;
    }

    public void onCallbackResult(String commandName, String status, String msg) {
        // The callback gets the status and message sent by the remote side.
        VivoCallback callback = callbackRegistry.get(commandName);
        if (callback != null) {
            callback.onCallbackResult(commandName, status, msg);
        }
        // The entry is removed whether or not a callback was found, so each name is answered at
        // most once.
        callbackRegistry.remove(commandName);
    }

    public void notifyAccountLoginCode(String errorCode) {
        LOG.i(StringDecoder.decodeString(new byte[] {}, 99), StringDecoder.decodeString(new byte[] {}, 212));
        // Result code 1 sends onVivoAccountLoginCancel to every account callback; the error code
        // goes only into the report event.
        notifyAccountLoginState(1, null, -1);
        ReportHelper.reportEvent(context, StringDecoder.decodeString(new byte[] {}, 6), StringDecoder2.decodeString(new byte[] {}, 200), errorCode);
    }

    public void startSignPay(final Activity context, final SignPayInfo signPayInfo,
            final SignPayResultCallback callback) {
        // Without a callback, nothing can be reported, so the call ends here; missing info is
        // reported synchronously as -3.
        if (null == callback) {
            return;
        }
        if (null == signPayInfo) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (null == context) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReadyOf(UnionSdkManager.this)) {
                    pendingAction = -1;
                    // Invalid info gives -3 and an unsupported client gives -1, both before
                    // anything is stored.
                    if (!signPayInfo.check()) {
                        LOG.d(StringDecoder2.decodeString(new byte[] {}, 57), signPayInfo.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!getHelperOf(UnionSdkManager.this).checkSignPaySupported(context)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    // Stored by agreement number; handleSignPayResult removes it by the same
                    // number.
                    getPendingSignCallbacksOf(UnionSdkManager.this).put(signPayInfo.getCpAgreementNo(), callback);
                    // An empty uid is filled from the registered plugin's key when there is one.
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        PluginParams2 params =
                                PluginRegistry.getInstance().getPluginForPackage(getPackageNameOf(UnionSdkManager.this));
                        if (params != null) {
                            signPayInfo.setUid(params.getKey());
                        }
                    }
                    JumpCommand signCmd = new JumpCommand(context, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), signCmd);
                } else {
                    // When not ready, this becomes deferred action 5; launchClient replays it and
                    // clears the stashed fields.
                    pendingAction = 5;
                    pendingActivity = context;
                    pendingSignPayInfo = signPayInfo;
                    pendingSignCallback = callback;
                    showProgressDialogOf(UnionSdkManager.this, context);
                }
            }
        });
    }

    public static SignPayInfo setPendingSignPayInfo(UnionSdkManager unionSdkManager, SignPayInfo signPayInfo){
        unionSdkManager.pendingSignPayInfo = signPayInfo;
        return unionSdkManager.pendingSignPayInfo;
    }

    public static SignPayResultCallback setPendingSignCallback(UnionSdkManager unionSdkManager, SignPayResultCallback callback){
        unionSdkManager.pendingSignCallback = callback;
        return unionSdkManager.pendingSignCallback;
    }

    public static HashMap getPendingSignCallbacksOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.pendingSignCallbacks;
    }

    public void handleSignPayResult(String result, String message, String agreementNo) {
        LOG.d(StringDecoder.decodeString(new byte[] {}, 37), StringDecoder.decodeString(new byte[] {}, 170) + result
                + StringDecoder2.decodeString(new byte[] {}, 31) + message
                + StringDecoder2.decodeString(new byte[] {}, 231) + agreementNo);
        // Results without an agreement number are ignored, since there is no key to look up.
        if (!TextUtils.isEmpty(agreementNo)) {
            // An empty or non-numeric result becomes -100, as in onPayResult.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(result)) {
                    code = Integer.valueOf(result);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decodeString(new byte[] {}, 88), e.toString());
            }
            // remove returns the callback and drops it in one step, so a repeated result for the
            // same agreement finds nothing.
            SignPayResultCallback callback = pendingSignCallbacks.remove(agreementNo);
            if (null != callback) {
                callback.onSignPayResult(code, message);
            }
        }
    }

    public void onReservedEvent(String cp) {
    }

    private void notifyAccountLoginState(int resultCode, PluginParams2 params, int message) {
        // The saved login flag is true only for result 0 with non-null params. commit writes
        // synchronously, so the flag is stored before the callbacks run.
        if (null != context) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogin = (resultCode == 0) && (null != params);
            sp.edit().putBoolean(StringDecoder.decodeString(new byte[] {}, 147), isLogin)
                    .commit();

            if (null != params) {
                SdkConfig.getInstance(context).setAccountKey(params.getKey());
            }
        }

        if (null != accountCallbacks) {
            // Code 0 reports a login, code 2 a logout carrying the message, and any other code a
            // cancel; null entries are skipped.
            for (VivoAccountCallback callback : accountCallbacks) {
                if (null == callback) {
                    continue;
                }
                LOG.d(StringDecoder.decodeString(new byte[] {}, 94), StringDecoder2.decodeString(new byte[] {}, 106)+ callback.toString());
                if (resultCode == 0) {
                    // An empty nickname is replaced by the user name, and the account number is
                    // masked before it reaches the game.
                    String nickName = params.getNickName();
                    if (TextUtils.isEmpty(nickName)) {
                        LOG.i(StringDecoder2.decodeString(new byte[] {}, 206),
                                StringDecoder.decodeString(new byte[] {}, 104));
                        nickName = params.getUserName();
                    }
                    callback.onVivoAccountLogin(DataMasker.mask(params.getAccountNumber()), params.getOpenId(), nickName);
                    // The pay manager receives the same account params after each login callback,
                    // once per registered callback.
                    PayManager.getInstance().updateAccount(params);
                } else if (resultCode == 2) {
                    callback.onVivoAccountLogout(message);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    public void showCoolLight(final int level) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The request is dropped when not ready, or, with a warning, when the helper lacks
                // pay ability.
                if (!isSdkReadyOf(UnionSdkManager.this)) {
                    return;
                }

                if (!getHelperOf(UnionSdkManager.this).hasPayAbility()) {
                    LOG.w(StringDecoder.decodeString(new byte[] {}, 112), StringDecoder.decodeString(new byte[] {}, 105));
                    return;
                }
                ShowCoolLightCommand cmd = new ShowCoolLightCommand();
                cmd.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(getContextOf(UnionSdkManager.this).getPackageName(), cmd);
            }
        });
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        // Debug log of the whole payInfo string; called only from the pay paths after the command
        // is built.
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 251), StringDecoder2.decodeString(new byte[] {}, 204) + payInfo);
    }

    public void handleSignResult(int resultCode) {
        LOG.i(StringDecoder2.decodeString(new byte[] {}, 183), StringDecoder.decodeString(new byte[] {}, 219)+resultCode);

        // Codes 0 and 1 notify listeners of a logout with the code as the message; any other code
        // only resets helper flags.
        if (resultCode != 0 && resultCode != 1) {
            if (null != helper) {
                helper.resetFlags();
            }
        } else {
            notifyAccountLoginState(2, null, resultCode);
        }
        // The hide command is sent in every case, with no delay.
        hideAssistViewCommand(context.getPackageName(), 0L, StringDecoder.decodeString(new byte[] {}, 210));
    }

    public void sendCommand(BaseCommand command, CommandListener cmdListener, String packageName) {
        // The listener is replaced before sending, so the result of this command reaches it
        // through notifyCommandListener.
        commandListener = cmdListener;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    public void sendCommandWithListener(BaseCommand command, PayInfoListener payInfoListener, String packageName) {
        // The listener is replaced before sending; notifyPayInfo reaches it until
        // clearPayInfoListener.
        this.payInfoListener = payInfoListener;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    public void clearPayInfoListener() {
        this.payInfoListener = null;
    }

    public void notifyPayInfo(VivoPayInfo payInfo) {
        // With no listener set, the pay info is dropped.
        if (null != payInfoListener) {
            payInfoListener.onPayInfo(payInfo);
        }
    }

    private int getAppType2() {
        return appType;
    }

    private String getPackageName2() {
        return packageName;
    }

    public static int queryAppType(Context context, String packageName) {
        // The current package answers from the singleton's own appType; other packages are looked
        // up through CommandServer.
        if (isCurrentPackage(context)) {
            return getInstance().getAppType2();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    private static boolean isCurrentPackage(Context context) {
        String packageName = getInstance().getPackageName2();
        // Before init, packageName is null, so every context counts as foreign.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public String getAccessToken() {
        // Returns whatever AppInfoStore holds for the stored package, using the manager's context.
        return AppInfoStore.getInstance(UnionSdkManager.getContextOf(UnionSdkManager.this)).getStoredPackage();
    }

    public void reportPackageList(final List<String> packageList) {
        // A null or empty list is only logged, and so is a call made before the pay manager is
        // ready.
        if (null == packageList || packageList.isEmpty()) {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 218), StringDecoder.decodeString(new byte[] {}, 203));
            return;
        }

        if (!payReady) {
            LOG.e(StringDecoder.decodeString(new byte[] {}, 139), StringDecoder2.decodeString(new byte[] {}, 220));
            return;
        }

        if (payManager == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[] {}, 62));
        }

        // The completion report runs later on the main thread, while hasMissOrder below runs now
        // on the calling thread.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getPayManagerOf(UnionSdkManager.this).reportCompleteOrders(packageList);
            }
        });

        StringBuilder params = new StringBuilder();
        // The names are joined with a separator between them and none at the end. Example: ["a",
        // "b", "c"] becomes a, separator, b, separator, c.
        for (int i = 0; i < packageList.size(); i++) {
            params.append(packageList.get(i));
            if (i < packageList.size() - 1) {
                params.append(StringDecoder2.decodeString(new byte[] {}, 122));
            }
        }

        boolean hasLost = payManager.hasMissOrder(packageList);
        if (!TextUtils.isEmpty(params.toString())) {
            ReportHelper.reportEvent(this.context, StringDecoder2.decodeString(new byte[] {}, 209), hasLost ? StringDecoder2.decodeString(new byte[] {}, 167)
                    : StringDecoder.decodeString(new byte[] {}, 139), params.toString());
        }
    }

    public void registerMissOrderHandler(Context context,
            MissOrderEventHandler missOrderEventHandler) {
        // Without the new pay flow, payReady is cleared and the handler is not stored, so the
        // launchClient follow-up does not run either.
        boolean supportNewPayFlow = helper.supportsNewPay(context);

        if (!supportNewPayFlow) {
            ReportHelper.reportEvent(this.context, StringDecoder2.decodeString(new byte[] {}, 243));
            payReady = false;
            LOG.e(StringDecoder.decodeString(new byte[] {}, 176), StringDecoder2.decodeString(new byte[] {}, 135));
            return;
        }

        // A missing context or a null handler throws rather than returning quietly.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder2.decodeString(new byte[] {}, 193));
        }

        if (missOrderEventHandler == null) {
            throw new RuntimeException(StringDecoder2.decodeString(new byte[] {}, 148));
        }

        if (isSdkReady()) {
            pendingAction = -1;

            // An already stored handler is kept, but initPayManager still builds a new manager
            // around it.
            if (missOrderHandler == null) {
                missOrderHandler = missOrderEventHandler;
            }
            initPayManager();
        } else {
            // Registered once the SDK is ready.
            pendingAction = 6;
            // The handler is stored now; launchClient(0) sees it with payReady false and calls
            // initPayManager.
            missOrderHandler = missOrderEventHandler;
            LOG.i(StringDecoder2.decodeString(new byte[] {}, 120), StringDecoder.decodeString(new byte[] {}, 246));
        }
    }

    public void notifyAccountLogin(String packageName) {
        if (payManager != null) {
            // Passes the package to the manager's order list; nothing happens before
            // initPayManager.
            payManager.handleOrderList(packageName);
        }
    }

    private void postToMainThread(Runnable task) {
        // Tasks posted before init are dropped, not queued.
        if (null != mainHandler) {
            mainHandler.post(task);
        }
    }

    public void onSecretaryEnable(boolean fromInit, int enabled) {
        if (secretaryHandler != null) {
            // Forwards the remote answer to the handler given to setSecretaryHandler, if any.
            secretaryHandler.onSecretaryEnable(fromInit, enabled);
        }
    }

    public void onVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            // One-shot: the callback is cleared after one status, so a later status with no new
            // query is dropped.
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    private void showAssistView(String from) {
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 31), StringDecoder.decodeString(new byte[] {}, 186));
        // Shown when a plugin is registered, or when the version is 1500 or higher and initialized
        // is true; && binds tighter than ||. Example: no plugin, version 1600, initialized true
        // passes.
        boolean hasPlugin = PluginRegistry.getInstance().getPluginForPackage(context.getPackageName()) != null;
        boolean isClientOldVersion = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[] {}, 171)) < 1500;
        if (hasPlugin || !isClientOldVersion && initialized) {
            int state = ActivityTracker.getInstance().getState();
            // Only state 4 sends the show command; in other states nothing is sent and nothing is
            // logged.
            if (state == 4) {
                // The position is loaded from SdkConfig once and then read from the cached array.
                if (null == assistViewPosition) {
                    assistViewPosition = SdkConfig.getInstance(context).getAssistViewPosition();
                }
                Activity activity = getTopActivity();
                // With no top activity, full screen is assumed.
                boolean isFullScreen = null != activity ? Helpers.isFullScreen(activity) : true;
                showAssistViewCommand(context.getPackageName(), assistViewPosition[0], assistViewPosition[1], isFullScreen, from);
            }
        } else {
            LOG.i(StringDecoder.decodeString(new byte[] {}, 206), StringDecoder.decodeString(new byte[] {}, 123)
                            + hasPlugin
                            + StringDecoder2.decodeString(new byte[] {}, 62)
                            + isClientOldVersion
                            + StringDecoder.decodeString(new byte[] {}, 182)
                            + initialized);
        }
    }

    public static void showAssistViewOf(UnionSdkManager unionSdkManager, String from){
        unionSdkManager.showAssistView(from);
    }

    private void showAssistViewCommand(String packageName, int assistViewX, int assistViewY, boolean isFullScreen, String from) {
        // Sent only when checkSdkState(false) reports state 0; the show request is otherwise
        // dropped.
        if (checkSdkState(false)) {
            ShowAssitViewCommand showCommand = new ShowAssitViewCommand();
            showCommand.setCommandParams(assistViewX, assistViewY, isFullScreen, from);
            CommandClient.getInstance().sendCommandToServer(packageName, showCommand);
        }
    }

    public static void hideAssistViewCommandOf(UnionSdkManager unionSdkManager, String packageName, long delay, String from){
        unionSdkManager.hideAssistViewCommand(packageName, delay, from);
    }

    private void hideAssistViewCommand(String packageName, long delay, String from) {
        // Same state-0 gate as the show command, so the shutdown hook sends nothing unless the
        // channel is ready.
        if (checkSdkState(false)) {
            HideAssitViewCommand hideCommand = new HideAssitViewCommand();
            hideCommand.setCommandParams(delay, from);
            CommandClient.getInstance().sendCommandToServer(packageName, hideCommand);
        }
    }

    public static void hideAssistViewOf(UnionSdkManager unionSdkManager, long delay, String from){
        unionSdkManager.hideAssistView(delay, from);
    }

    private void hideAssistView(long delay, String from) {
        LOG.d(StringDecoder2.decodeString(new byte[] {}, 117), StringDecoder.decodeString(new byte[] {}, 88) + from);
        // In state 4 a hide request is ignored, so the view stays visible there.
        if (ActivityTracker.getInstance().getState() != 4) {
            hideAssistViewCommand(context.getPackageName(), delay, from);
        }
    }

    /**
     * Accessor for the anonymous inner classes; it returns null after release.
     */
    public static Context getContextOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.context;
    }

    public static Handler getHandlerOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.mainHandler;
    }

    /**
     * Returns the same Runnable instance each time, which is what lets removeCallbacks cancel a
     * queued refresh.
     */
    public static Runnable getRefreshTaskOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.refreshTask;
    }

    public static ChannelManager getLoginControllerOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.loginController;
    }

    public static int getAppTypeOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.appType;
    }

    public static SdkFeatureSwitch getSdkFeatureOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.sdkFeature;
    }

    public static void reportEventOf(UnionSdkManager unionSdkManager){
        unionSdkManager.reportEvent();
    }

    public static PayProcessor getHelperOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.helper;
    }

    public static VivoCommunityCallback getCommunityCallbackOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.communityCallback;
    }

    public static VivoExitCallback getExitCallbackOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.exitCallback;
    }

    public static VibrateStatusCallback setVibrateStatusCallback(UnionSdkManager unionSdkManager, VibrateStatusCallback callback){
        unionSdkManager.vibrateStatusCallback = callback;
        return unionSdkManager.vibrateStatusCallback;
    }

    private boolean isSdkReady() {
        // Same as checkSdkState with a toast on failure; this is the check the public pay and jump
        // methods use before stashing a request.
        return checkSdkState(true);
    }

    public static boolean isSdkReadyOf(UnionSdkManager unionSdkManager){
        return unionSdkManager.isSdkReady();
    }

    public static boolean checkSdkStateOf(UnionSdkManager unionSdkManager, boolean showToast){
        return unionSdkManager.checkSdkState(showToast);
    }

    private boolean checkSdkState(boolean showToast) {
        // The checks run in order: released context throws; a state other than 0 or 2 warns; a
        // foreign package throws; a state outside 0, 1 and 2 schedules a restart.
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[] {}, 111));
        }
        final int state = loginController.getState();
        // Example: state 1 warns without restarting, state 2 neither warns nor restarts, state 3
        // warns and restarts; only 0 returns true.
        if (state != 2 && state != 0) {
            if (showToast) {
                Toast.makeText(context, SdkConstants.getString(StringDecoder2.decodeString(new byte[] {}, 221)), Toast.LENGTH_SHORT).show();
            }
            // A new Throwable is logged so the warning includes the stack of the caller that found
            // the channel not ready.
            LOG.w(StringDecoder2.decodeString(new byte[] {}, 48), StringDecoder.decodeString(new byte[] {}, 62)+state, new Throwable());
        }

        if (!isCurrentPackage(context)) {
            // A context from another package throws even when the state is 0.
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[] {}, 13));
        }

        // Restart the channel when it is in none of the states 0, 1 or 2.
        if (state != 0
                && state != 2
                && state != 1) {
            // The restart is posted, not run inline, so the channel starts again on the main
            // thread after the current task.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecoder2.decodeString(new byte[] {}, 233), StringDecoder.decodeString(new byte[] {}, 199)+state);
                    getLoginControllerOf(UnionSdkManager.this).start();
                }
            });
        }
        // Only state 0 counts as ready; states 1 and 2 return false without a restart.
        return state == 0;
    }
}
