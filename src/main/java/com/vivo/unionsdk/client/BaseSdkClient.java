/*
 * Provides the shared client entry points. initSdk checks its inputs and stops early in any
 * process other than the configured one. Otherwise it starts the SDK singletons in order, begins a
 * config refresh, and installs hooks whose task loads startup modules and reports that init has
 * finished. Most other methods forward to singletons for authentication, channel info, call
 * handling, crash reporting and privacy start. ActivityTracker moves to state 1 during init, to 2
 * once modules load, and through 3 to 4 when login info is registered. Several interface methods
 * have empty bodies here.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInfoStore;
import com.vivo.unionsdk.Initializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkInitManager;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.m.startup.StartupLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientContext;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Filled from the init map in initSdk and read by checkProcessEnv.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Set by checkProcessEnv and never cleared, so every later initSdk on this instance also
     * returns early.
     */
    public boolean isOtherProcess;

    /**
     * Requires the main thread and a non-empty token, otherwise it throws IllegalArgumentException
     * before any SDK state is started. The expected process defaults to the package name. Example:
     * package "com.example.game" with current process "com.example.game:push" fails the exact
     * match and sets isOtherProcess.
     */
    private boolean checkProcessEnv(
            Context context, String token, VivoConfigInfo vivoConfigInfo) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(
                    StringDecoder.decodeString(new byte[] {}, 148));
        }
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException(
                    StringDecoder2.decode(new byte[] {}, 172));
        }
        String processName = vivoConfigInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // Writes a default of 1 into the shared config when the app type is still -1.
        if (vivoConfigInfo.getAppType() == -1) {
            vivoConfigInfo.setAppType(1);
        }
        String currentProcessNameNew = Helpers.getCurrentProcessNameNew(context);
        String message =
                StringDecoder.decodeString(new byte[] {}, 98)
                        + processName
                        + StringDecoder2.decode(new byte[] {}, 26)
                        + currentProcessNameNew;
        LOG.d(StringDecoder.decodeString(new byte[] {}, 216), message);
        if (processName.equals(currentProcessNameNew)) {
            return true;
        }
        this.isOtherProcess = true;
        return false;
    }

    @Override
    public void doAuthentication(
            AuthenticCallback authenticCallback, Activity activity, String token) {
        AuthManager.getInstance().authenticate(authenticCallback, activity, token);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // The factory picks a handler from the call; the handler receives this client as well as
        // the call.
        CallHandlerFactory.create(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        ChannelInfoManager.getInstance().addCallback(channelInfoCallback);
    }

    @Override
    public void initSdk(
            Context context,
            String token,
            Map<String, String> map,
            SdkInitCallback sdkCallback,
            InitCallback initCallback) {
        this.configInfo.fromMap(map);
        this.configInfo.setInitCallback(initCallback);
        // This runs before the process check, so it also happens in processes that stop early
        // below.
        SdkInitManager.getInstance()
                .setEnabled(
                        this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // initSdk ignores the return value and reads isOtherProcess instead.
        checkProcessEnv(context, token, this.configInfo);
        if (this.isOtherProcess) {
            return;
        }
        // ConfigCache.init must come before refreshProductFlag, which calls refresh on it.
        Wave.init();
        Initializer.init(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigCache.getInstance().init(context);
        refreshProductFlag(context);
        AuthManager.getInstance().setToken(token);
        ActivityTracker.getInstance().setState(1);
        // The hook setting comes from the init map and is null when the key is absent. State 2 and
        // onInitFinished happen only when the task runs, not when initSdk returns.
        HookInstaller.install(
                context,
                map.get(StringDecoder.decodeString(new byte[] {}, 122)),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(
                                StringDecoder.decodeString(new byte[] {}, 87),
                                StringDecoder2.decode(new byte[] {}, 190));
                        StartupLoader.loadModules(ClientContext.getInstance(), map);
                        ActivityTracker.getInstance().setState(2);
                        sdkCallback.onInitFinished();
                    }
                });
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The package name is sent under two separate keys, and a third time as a direct argument.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(
                StringDecoder2.decode(new byte[] {}, 223),
                StringDecoder.decodeString(new byte[] {}, 231));
        hashMap.put(StringDecoder2.decode(new byte[] {}, 162), activity.getPackageName());
        hashMap.put(StringDecoder.decodeString(new byte[] {}, 204), activity.getPackageName());
        hashMap.put(StringDecoder2.decode(new byte[] {}, 73), StringDecoder2.decode(new byte[] {}, 244));
        hashMap.put(StringDecoder2.decode(new byte[] {}, 48), StringDecoder.decodeString(new byte[] {}, 29));
        JumpUtils.jumpToGameCenter(
                activity,
                StringDecoder2.decode(new byte[] {}, 157),
                activity.getPackageName(),
                hashMap);
    }

    @Override
    public void onCrash(Throwable th) {
        CrashReporter.getInstance().report(th, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Starts the work that SdkInitManager.setEnabled in initSdk configured from the privacy
        // flag.
        SdkInitManager.getInstance().start(context);
    }

    @Override
    public void registerLoginInfo(
            Activity activity,
            String openId,
            String userName,
            String authToken,
            String extra) {
        // Advances only from init states (2 or lower), stepping through 3 straight to 4; later
        // calls leave the state alone.
        if (ActivityTracker.getInstance().getState() <= 2) {
            ActivityTracker.getInstance().setState(3);
            ActivityTracker.getInstance().setState(4);
        }
    }

    private void refreshProductFlag(Context context) {
        // Chooses between two config keys according to the device check, so each device class
        // reads its own list.
        final String configKey =
                Helpers.isVivoMobile()
                        ? StringDecoder.decodeString(new byte[] {}, 104)
                        : StringDecoder.decodeString(new byte[] {}, 231);
        ConfigCache.getInstance()
                .refresh(
                        context.getPackageName(),
                        new ConfigCache.RefreshCallback() {
                            @Override
                            public void onRefreshed() {
                                String value =
                                        ConfigCache.getInstance().getString(configKey, "");
                                // False when the value is missing or empty. Otherwise true if it
                                // contains a fixed marker or this device's product name, both
                                // checked as substrings.
                                boolean matched =
                                        !TextUtils.isEmpty(value)
                                                && (value.contains(
                                                                StringDecoder2.decode(
                                                                        new byte[] {}, 2))
                                                        || value.contains(
                                                                Device.getProductName()));
                                // Stored under the same key it was read from, each time the
                                // refresh callback fires.
                                AppInfoStore.getInstance(context)
                                        .setFlag(configKey, matched);
                            }
                        });
    }

    /**
     * This and the methods below have empty bodies in this class, so calls through it do nothing.
     */
    @Override
    public void cancelVibrate() {}

    @Override
    public void gameVibrate(int intensity) {}

    @Override
    public String getVersion() {
        // A constant, not read from the cached config.
        return StringDecoder2.decode(new byte[] {}, 239);
    }

    /**
     * Returns without invoking vivoPayCallback, so a caller waiting on it gets no result; paySign
     * and payWithhold below behave the same way.
     */
    @Override
    public void payForGame(
            Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {}

    @Override
    public void paySign(
            Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {}

    @Override
    public void payWithhold(
            Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {}

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {}

    @Override
    public void reset() {}

    @Override
    public void sendCommand(
            Context context, String command, String params, VivoCallback vivoCallback) {}

    @Override
    public void showCoolLight(int effect) {}
}
