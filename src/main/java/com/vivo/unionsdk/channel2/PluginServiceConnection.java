/*
 * Connects the host app to a separate plugin service over AIDL and relays that service's callbacks
 * back into the SDK on the main thread. startConnection may launch the plugin's activity first,
 * then binds the service after a short delay. If binding fails, bindWithRetry makes up to three
 * more bind attempts before reporting result 3 to the listener. When the service connects, the
 * registration call depends on the plugin version, and the connected flag decides whether this is
 * a first connect (report 0) or a reconnect (replay login state and any pending command). The
 * account, pay and single-pay stubs post each result to mainHandler before calling
 * UnionSdkManager.
 */
package com.vivo.unionsdk.channel2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PluginServiceConnection extends BasePluginConnector {
    /**
     * True after startPluginActivity succeeds, so bindWithRetry skips relaunching the activity;
     * reset when a retry cycle ends.
     */
    private boolean activityStarted = false;
    /**
     * Plugin version from the constructor; below 600 selects the legacy callback registration in
     * onServiceConnected.
     */
    private int pluginVersion = 0;
    // Set once the service has disconnected, so the next connect restores the previous state
    private boolean connected = false;
    /**
     * Command queued by sendCommand; sent and cleared in the reconnect branch of
     * onServiceConnected.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Binder proxy to the plugin service; null before the first connection and after a disconnect,
     * so callers of getServiceAidl must check it.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Bound to the context's main looper, so every posted callback runs on the UI thread no matter
     * which binder thread delivered it.
     */
    private Handler mainHandler;
    /**
     * Bind attempts made by bindWithRetry in the current cycle; capped at 3 and reset on success
     * or on giving up.
     */
    private int retryCount;

    public PluginServiceConnection(Context context, String packName, int clientType, int version, BasePluginConnector.ChannelListener listener) {
        super(context, packName, clientType, listener);
        this.pluginVersion = version;
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Same 600 threshold that picks registerCallBack over registerClient when the service
     * connects.
     */
    public boolean isVersionBelow600() {
        return this.pluginVersion < 600;
    }

    public boolean isVersionBelow620() {
        return this.pluginVersion < 620;
    }

    /**
     * When Helpers.isVivoMobile is false, the plugin activity is started first; the bind is then
     * posted 100 ms later on the main handler. A failed first bind hands over to bindWithRetry
     * while retryCount is below 3, so at most three further attempts follow.
     */
    @Override
    public void startConnection() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindPluginService();
                LOG.i(StringDecoder2.decodeString(new byte[]{}, 170), StringDecoder2.decodeString(new byte[]{}, 140) + pluginVersion + StringDecoder2.decodeString(new byte[]{}, 195) + result);
                if (!result && retryCount < 3) {
                    bindWithRetry();
                }
            }

        }, 100L);
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder2.decodeString(new byte[]{}, 149), StringDecoder2.decodeString(new byte[]{}, 53)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 151), StringDecoder2.decodeString(new byte[]{}, 172));
        }
    }

    /**
     * Recursive retry: each call increments retryCount and binds once. Starting from 0, failures
     * at counts 1 and 2 recurse. A failure at count 3 resets both flags and reports 3 to the
     * listener, so one cycle makes at most three binds. The activity is launched only if it was
     * not already started in this cycle.
     */
    private void bindWithRetry() {
        if (!activityStarted) {
            startPluginActivity();
        }
        retryCount++;
        boolean success = bindPluginService();
        if (success) {
            activityStarted = false;
            retryCount = 0;
            return;
        }
        if (retryCount < 3) {
            bindWithRetry();
        } else {
            activityStarted = false;
            retryCount = 0;
            if (listener != null) {
                listener.onConnectResult(3);
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE using an explicit package and component and returns the result
     * of bindService, which only says whether the system accepted the request; the actual
     * connection arrives later in serviceConnection.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(StringDecoder2.decodeString(new byte[]{}, 169));
        intent.setPackage(StringDecoder2.decodeString(new byte[]{}, 128));
        intent.setComponent(new ComponentName(StringDecoder.decodeString(new byte[]{}, 10), StringDecoder.decodeString(new byte[]{}, 47)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Receives the binder after bindService. Registration must succeed before any state is
     * replayed: a RemoteException restarts the retry cycle and returns without touching connected.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Plugins below version 600 get the legacy account, pay and single-pay stubs plus
                // the current screen orientation. Newer ones get the single IClient stub, which
                // routes every command result through CommandClient, and a fresh Binder is passed
                // to registerProcessDeath.
                if (pluginVersion < 600) {
                    executeService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack, context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    executeService.registerClient(client, context.getPackageName(), clientKey, clientType, 4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{}, 7) + activityStarted + StringDecoder.decodeString(new byte[]{}, 54) + retryCount);
                bindWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder.decodeString(new byte[]{}, 72), StringDecoder2.decodeString(new byte[]{}, 248) + connected);
            // connected is true only after onServiceDisconnected. False means a first connect, and
            // the listener gets 0; true means the service came back and the session must be
            // rebuilt.
            if (!connected) {
                listener.onConnectResult(0);
            } else {
                // Order matters: the reconnect notice goes first, then the restored login state
                // for this package, then any queued command.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginParams2 pp = PluginRegistry.getInstance().getPluginForPackage(context.getPackageName());
                if (pp != null) {
                    LOG.d(StringDecoder2.decodeString(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 245) + pp.getUserId());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(pp);
                    // When the registry entry carries a key, the plugin registered under that key
                    // is attached as the parent, so the service receives both sets of params.
                    if (pp.hasKey()) {
                        PluginParams2 parent = PluginRegistry.getInstance().getPlugin(pp.getKey());
                        if (parent != null) {
                            LOG.d(StringDecoder2.decodeString(new byte[]{}, 58), StringDecoder.decodeString(new byte[]{}, 70) + parent.getUserId());
                            command.addParentParam(parent);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared after either branch, so a later connect without a disconnect in between is
            // treated as a first connect again.
            connected = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 71), StringDecoder2.decodeString(new byte[]{}, 34) + name);
            // Dropping the proxy makes getServiceAidl return null until the next
            // onServiceConnected. Setting connected here sends that next connect down the restore
            // path, and orders left open are rechecked right away.
            executeService = null;
            connected = true;
            UnionSdkManager.getInstance().checkPendingOrders();
        }
    };


    public int getVersion() {
        return this.pluginVersion;
    }

    /**
     * Stores the command and starts a new bind cycle; the command is delivered only from the
     * reconnect branch of onServiceConnected, after which it is cleared.
     */
    public void sendCommand(BaseCommand command) {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 26), StringDecoder2.decodeString(new byte[]{}, 197) + command);
        pendingCommand = command;
        bindWithRetry();
    }

    public ExecuteServiceAIDL getServiceAidl() {
        return executeService;
    }

    /**
     * Used for plugins at version 600 or higher; forwards every command result to CommandClient
     * with true as its third argument.
     */
    private IClient client = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String jsonStr) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, jsonStr, true);
        }
    };

    /**
     * Registered only for plugins below 600. Binder calls arrive off the main thread, so each
     * method posts its work to mainHandler.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginCancel() {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 9), StringDecoder2.decodeString(new byte[]{}, 249));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().notifyAccountLogin(StringDecoder2.decodeString(new byte[]{}, 67));
                }
            });

        }

        @Override
        public void loginResult(String userName, String accessToken, String ssoId) {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 147), StringDecoder2.decodeString(new byte[]{}, 225));
            // The three login values are wrapped in a PluginParams2 before posting. On the main
            // thread the params are registered for the host package before login runs, so the
            // registry already holds them when UnionSdkManager.login is called.
            final PluginParams2 params = new PluginParams2();
            params.setOpenId(userName);
            params.setAccessToken(accessToken);
            params.setSessionKey(ssoId);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().registerPlugin(context.getPackageName(), params, null);
                    UnionSdkManager.getInstance().login(params);
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 10), StringDecoder.decodeString(new byte[]{}, 243));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().notifyAccountLogin(StringDecoder.decodeString(new byte[]{}, 69));
                }
            });
        }
    };


    /**
     * Legacy payment stub. Only transNo goes into the OrderResultInfo; msg and fromPkg are not
     * read.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String code, String msg, String fromPkg) {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 168), StringDecoder2.decodeString(new byte[]{}, 100) + transNo + StringDecoder.decodeString(new byte[]{}, 50) + code);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo)
                            .build();
                    // Three outcomes: success goes to onPaySuccess, one specific failure code goes
                    // to onPayFailed, and any other code, including null, is passed on with
                    // onPayResult.
                    if (success) {
                        UnionSdkManager.getInstance().onPaySuccess(orderResultInfo, false);
                    } else {
                        if (StringDecoder2.decodeString(new byte[]{}, 201).equals(code)) {
                            UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayResult(orderResultInfo, code, false);
                        }
                    }
                }
            });
        }

        // Same three-way mapping as payResult: recharge outcomes are reported through the same
        // UnionSdkManager pay methods, with the special failure code compared on its own.
        @Override
        public void rechargeResult(final String transNo, final boolean success, final String code, String msg, String fromPkg) {
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 55), StringDecoder2.decodeString(new byte[]{}, 85) + code);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo)
                            .build();
                    if (success) {
                        UnionSdkManager.getInstance().onPaySuccess(orderResultInfo, false);
                    } else if (StringDecoder.decodeString(new byte[]{}, 161).equals(code)) {
                        UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResult(orderResultInfo, code, false);
                    }
                }
            });
        }
    };


    /**
     * Updates the stored clientType and registers the IClient stub again with it. Any exception is
     * caught and only logged, so the caller gets no failure signal. This includes the
     * NullPointerException thrown when no service is connected.
     */
    public void registerClientWithStatus(int clientType) {
        try {
            this.clientType = clientType;
            executeService.registerClient(client, context.getPackageName(), clientKey,
                    clientType, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder2.decodeString(new byte[]{}, 181) + e);
        }
    }

    /**
     * Passed as the last argument of registerCallBack for pre-600 plugins; it maps results the
     * same way as payCallBack.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String code, String msg, String fromPkg) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 124), StringDecoder2.decodeString(new byte[]{}, 196) + transNo + StringDecoder.decodeString(new byte[]{}, 37) + code);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo)
                            .build();
                    if (success) {
                        UnionSdkManager.getInstance().onPaySuccess(orderResultInfo, false);
                    } else {
                        if (StringDecoder.decodeString(new byte[]{}, 85).equals(code)) {
                            UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayResult(orderResultInfo, code, false);
                        }
                    }
                }
            });

        }
    };

}
