/*
 * Singleton that sends BaseCommand objects to the vendor client through the AIDL service of the
 * current link, and turns commands coming back into Callback objects. init must run first, because
 * it stores the application context that each callback's doExec receives; onInvokerChanged swaps
 * the link whenever a new connector is chosen. A command goes out only while the link is a
 * PluginServiceConnection: with a bound service it is sent at once, with no service it is passed
 * to that link, and with any other link, such as LegacyChannel, it is logged and dropped.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.CodeReportCallback;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.unionsdk.channel2.BasePluginConnector;
import com.vivo.unionsdk.channel2.PluginServiceConnection;
import com.vivo.unionsdk.utils.LOG;

/**
 * Sends commands to the vendor client over the current service link and runs the commands it sends back.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    /**
     * Sent with every command as the caller's SDK version.
     */
    private static final int SDK_VERSION = 4771;
    private static final CommandClient INSTANCE = new CommandClient();

    private Context context;
    private BasePluginConnector invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(BasePluginConnector connector) {
        invoker = connector;
    }

    /**
     * Null when no link has been set or when the link is not a service link.
     */
    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginServiceConnection
                ? ((PluginServiceConnection) invoker).getServiceAidl() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof PluginServiceConnection) {
                // the link dropped: rebind and send once it is back
                ((PluginServiceConnection) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no client link, dropped " + command.getCommandKey());
            }
            return;
        }
        // A RemoteException is only logged; the command is neither retried nor queued.
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
        } catch (RemoteException e) {
            LOG.e(TAG, "send failed " + command.getCommandKey(), e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            LOG.e(TAG, "ability check failed", e);
            return false;
        }
    }

    /**
     * Only ids 50202 and 50203 have callbacks; any other id yields null.
     */
    private static Callback createCallback(int commandId) {
        switch (commandId) {
            case 50202:
                return new CodeReportCallback();
            case 50203:
                return new PayCallback();
            default:
                return null;
        }
    }

    /**
     * Unknown ids, and params that fail to parse, are logged and dropped before doExec; a null
     * json gives empty params.
     */
    public void onReceiveServerCommand(int commandId, String json, boolean fromRemote) {
        Callback callback = createCallback(commandId);
        if (callback == null) {
            LOG.w(TAG, "unknown command " + commandId);
            return;
        }
        try {
            callback.setJsonArg(json);
        } catch (org.json.JSONException e) {
            LOG.e(TAG, "bad params for " + commandId, e);
            return;
        }
        callback.doExec(context, fromRemote);
    }
}
