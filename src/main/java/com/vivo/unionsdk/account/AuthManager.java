/*
 * Runs one authentication attempt for the calling activity. authenticate stores the callback,
 * activity and app key, fills the shared params map from the token and the plugin record for the
 * package, and reports an event. It then either binds a plugin service or, when none is available,
 * jumps straight into FullViewHelper. When a service is bound, onConnectResult makes the same jump
 * once the bind finishes, dropping the connection if the result code is nonzero. onAuthSuccess and
 * onAuthFailed notify the callback, report and release the per-attempt state, while sendCommand
 * and checkApkAbility2 route either through the bound service or through CommandClient.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.FullViewHelper;
import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.channel2.BasePluginConnector;
import com.vivo.unionsdk.channel2.PluginServiceConnection;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AuthManager implements BasePluginConnector.ChannelListener {

    private String token;
    private String accountName;
    private String clientId;
    /**
     * Filled by fillParams and returned as the same object by getParams, so callers see later
     * overwrites.
     */
    private HashMap<String, String> params = new HashMap<>();
    private AuthenticCallback callback;
    private Activity activity;
    private String appKey;
    private PluginServiceConnection serviceConnection;
    /**
     * Re-entry guard for authenticate; it is cleared only by the delayed task posted there, not by
     * releaseResources.
     */
    private boolean authenticating = false;

    /**
     * Created when InstanceHolder is initialised, so it posts to the looper of the thread that
     * first calls getInstance, and that thread must have a Looper.
     */
    private Handler handler = new Handler();

    private ExecuteServiceAIDL getServiceAidl() {

        // Null when no connection was created, after a nonzero connect result, after release, or
        // before the service interface is bound.
        if (serviceConnection == null || serviceConnection.getServiceAidl() == null)
            return null;

        return serviceConnection.getServiceAidl();
    }

    /**
     * If loadAccountInfo found no plugin record, accountName and clientId keep the values from the
     * previous attempt, and token is whatever setToken last stored.
     */
    private void fillParams() {
        params.put(StringDecoder.decode(new byte[]{}, 108), token);
        params.put(StringDecoder.decode(new byte[]{}, 44), accountName);
        params.put(StringDecoder.decode(new byte[]{}, 234), clientId);
    }

    /**
     * authenticating is not reset here, so a new attempt still has to wait for the one-second
     * timer.
     */
    private void releaseResources() {
        activity = null;
        serviceConnection = null;
        callback = null;
        UnionSdkManager.getInstance().clearCommandListener();
        UnionSdkManager.getInstance().clearPayInfoListener();
    }

    public void onAuthFailed(int ret) {
        String log = StringDecoder.decode(new byte[]{}, 192) + ret;
        LOG.d(StringDecoder.decode(new byte[]{}, 192), log);

        if (this.callback != null)
            callback.verifyFailed(ret);

        // Runs before releaseResources so the report still gets the activity; swapping the order
        // would pass null.
        ReportHelper.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 232), String.valueOf(ret));

        releaseResources();
    }

    public void setToken(String token) {
        this.token = token;
    }

    private AuthManager() {
    }

    public static class InstanceHolder {
        public static AuthManager instance = new AuthManager();
    }

    public static AuthManager getInstance() {
        return InstanceHolder.instance;
    }

    private void loadAccountInfo(String packageName) {
        PluginParams2 data = PluginRegistry.getInstance().getPluginForPackage(packageName);
        if (data != null) {
            accountName = data.getKey();
            clientId = data.getClientId();
        }
    }

    public void authenticate(AuthenticCallback callback, Activity activity, String appKey) {

        // A second call within about one second of the last accepted one is ignored and never
        // calls back.
        if (authenticating) {
            return;
        }

        String log = StringDecoder.decode(new byte[]{}, 101) + activity.getPackageName();
        LOG.d(StringDecoder2.decode(new byte[]{}, 94), log);

        // 防止callback未回调，流程被卡住的保护机制
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);
        authenticating = true;

        this.callback = callback;
        this.activity = activity;

        this.appKey = appKey;

        // Must run before fillParams, which copies accountName and clientId into params.
        loadAccountInfo(this.activity.getPackageName());

        fillParams();
        ReportHelper.reportEvent(this.activity,
                StringDecoder.decode(new byte[]{}, 187));

        // When a connection is created, the jump is deferred to onConnectResult instead of
        // happening here.
        initServiceConnection(activity);
        // 服务连接不可用时直接跳转
        if (serviceConnection == null) {
            FullViewHelper.getInstance(callback, activity, appKey, token, accountName, clientId)
                    .goToBBKForJump2();
        }
    }

    private void sendCommandViaService(String fromPkgName, BaseCommand command) {
        try {
            if (getServiceAidl() != null) {
                // Does nothing when the interface is null, and a RemoteException is logged and
                // swallowed, so the caller gets no signal either way.
                getServiceAidl().doCommand(command.getCommandKey(), command.getJsonArg(), fromPkgName, 0x12A3);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 150), e);
        }
    }

    private boolean checkApkAbilityViaService(String fromPkgName) {
        if (getServiceAidl() != null){
            try {
                // Returns false both when no interface is bound and when the remote call throws.
                return getServiceAidl().checkApkAbility(fromPkgName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public void onAuthSuccess() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 51));
        if (this.callback != null)
            callback.verifyOk();

        // Reported before releaseResources for the same reason as in onAuthFailed.
        ReportHelper.reportEvent(this.activity,
                StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 111));

        releaseResources();
    }

    private void initServiceConnection(Context context) {
        if (isDynamicClientAvailable()) {
            int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 189));
            serviceConnection = new PluginServiceConnection(context,
                    StringDecoder.decode(new byte[]{}, 88), 1, version, this);
            serviceConnection.startConnection();
            CommandClient.getInstance().init(context);
        } else {
            serviceConnection = null;
        }
    }

    public void sendCommand(String fromPkgName, BaseCommand command) {
        // The route is chosen by isDynamicClientAvailable alone, not by whether a connection is
        // currently bound.
        if (isDynamicClientAvailable()) {
            sendCommandViaService(fromPkgName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(fromPkgName, command);
        }
    }

    public boolean checkApkAbility2(String fromPkgName) {
        if (isDynamicClientAvailable()) {
            return checkApkAbilityViaService(fromPkgName);
        } else {
            return CommandClient.getInstance().checkApkAbility(fromPkgName);
        }
    }

    public boolean isDynamicClientAvailable() {
        return DynamicClientInfo.getInstance().isAvailable();
    }

    @Override
    public void onConnectResult(int resultCode) {
        // A nonzero code discards the connection so getServiceAidl returns null afterwards; the
        // jump happens in both cases.
        if (resultCode != 0) {
            serviceConnection = null;
        }
        FullViewHelper.getInstance(callback, activity, appKey, token, accountName, clientId)
                .goToBBKForJump2();
    }
}
