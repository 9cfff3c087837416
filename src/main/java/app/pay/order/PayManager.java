package app.pay.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.gdjxhs.toubnk;
import com.pay.channel.PayChannel;
import com.vivo.pay.VivoPayment;

import org.greenrobot.eventbus.EventBus;

import app.assets.loader.Logger;
import app.boot.init.SdkManager;
import app.event.bridge.EventArgs;
import app.pay.order.model.ApiResponse;
import app.pay.order.model.DeviceInfo;

// The pay channels by type: a channel is created and its init run the first time it is asked for (the first one,
// the app's pay type, is the default). An order goes to its channel after the monthly quota check; each finished
// order goes to the game (EventArgs 11: status code, fee, attach, order id), also one its channel fails to start.
// Holds the callbacks the channels set.
public class PayManager {
    private static final String TAG = "PayManager";
    private static final PayManager payManager = new PayManager();

    private final SparseArray<PayChannel> channels = new SparseArray<>();
    private int defaultPayType;
    private PayParams lastOrder;
    private Runnable onPrivilegeReady;
    private Runnable openExitGameCallback;
    private Runnable exitProcessCallback;

    public static PayManager getPayManager() {
        return payManager;
    }

    public Application getApplication() {
        return SdkManager.getSharedInstance().getApplication();
    }

    public synchronized PayChannel findPayChannel(int type) {
        PayChannel channel = channels.get(type);
        if (channel != null) {
            return channel;
        }
        if (type == 107) {
            channel = new VivoPayment();
        } else if (type == 13) {
            channel = new com.app.sdk.payment.PayManager();
        } else {
            return null;
        }
        channels.put(type, channel);
        if (defaultPayType == 0) {
            defaultPayType = type;
        }
        UsageQuota quota = new UsageQuota();
        quota.initPrefs(channel.getClass().getName());
        channel.mPayAgentRecord = quota;
        channel.init(getApplication());
        return channel;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public PayChannel getDefaultChannel() {
        return defaultPayType == 0 ? null : findPayChannel(defaultPayType);
    }

    public void pay(Activity activity, PayParams params) {
        PayChannel channel = findPayChannel(params.getPayType() == 0 ? defaultPayType : params.getPayType());
        if (channel == null) {
            params.setStatusCode(-2);
            notifyPayFinish(params);
            return;
        }
        params.copyPayInfo(channel);
        OrderManager.getInstance().recordOrder(params);
        if (channel.mPayAgentRecord != null && channel.mPayAgentRecord.checkAndShowLimit(params.getPayMode())) {
            notifyPayFinish(params);
            return;
        }
        try {
            channel.pay(activity, params);
        } catch (RuntimeException e) {
            // the channel could not start the payment: the order ends unpaid, as when the channel is not ready
            Logger.logError(TAG, "pay channel " + channel.getPayType() + " failed", e);
            params.setStatusCode(-2);
            channel.onPayFinish(params);
        }
    }

    public void notifyChannelInit(PayChannel channel) {
        Logger.logInfo(TAG, "pay channel " + channel.getPayType() + " ready");
    }

    public void notifyPayFinish(PayParams params) {
        lastOrder = params;
        Logger.logInfo(TAG, "order " + params.getSign() + " finished: " + params.getStatusCode());
        EventBus.getDefault().post(new EventArgs(11, String.valueOf(params.getStatusCode()),
                String.valueOf(params.getPayMode()), params.getAttach(), params.getSign()));
    }

    // the order server's answer to the query of a launched order: a confirmed one is reported to the game as paid
    public void processPayRequest(ApiResponse response, DeviceInfo device) {
        if (response == null || !response.isEnabled()) {
            return;
        }
        PayParams params = new PayParams();
        params.setSign(device == null ? "" : device.getDeviceId());
        params.setStatusCode(0);
        notifyPayFinish(params);
    }

    public void showPayFailDialog() {
        PayChannel channel = getDefaultChannel();
        if (channel != null && lastOrder != null && lastOrder.getStatusCode() != 0) {
            channel.showText(lastOrder.getMessage());
        }
    }

    public String getConfigValue(String key) {
        return toubnk.getConfigString(key);
    }

    public void setOnPrivilegeReady(Runnable runnable) {
        onPrivilegeReady = runnable;
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    // the game's exit: the pay channel's exit-game opener
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public void setExitProcessCallback(Runnable runnable) {
        exitProcessCallback = runnable;
    }

    public void runExitProcessCallback() {
        if (exitProcessCallback != null) {
            exitProcessCallback.run();
        }
    }

    public void runVivoPrivilegeCallback() {
        if (onPrivilegeReady != null) {
            onPrivilegeReady.run();
        }
    }

    // asked on leaving without a sign-in: confirming ends the game
    public void showExitDialog() {
        Activity activity = SdkManager.getSharedInstance().getActiveActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runExitProcessCallback();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
