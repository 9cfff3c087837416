package app.pay.order;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.boot.init.SdkManager;
import app.download.callback.CompletionCallback;
import app.pay.order.model.ApiResponse;
import app.pay.order.model.DeviceInfo;
import app.pay.order.model.Session;

// The orders' bookkeeping: the order being paid, paid orders (sessions), order lists by tag, values kept in MMKV,
// and the order server's answers to queries and consumes, which go to the registered callbacks. The order server
// is not part of this app and none is reachable here: every request answers "not confirmed".
public class OrderManager {
    private static final String TAG = "OrderManager";
    private static final OrderManager instance = new OrderManager();

    public interface ResultCallback {
        void onResult(PayParams params);
    }

    private final List<CompletionCallback> callbacks = new CopyOnWriteArrayList<>();
    private final HashMap<String, Session> sessions = new HashMap<>();
    private final HashMap<String, Set<String>> lists = new HashMap<>();
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    private volatile boolean processing;

    public static OrderManager getInstance() {
        return instance;
    }

    public void addCallback(CompletionCallback callback) {
        callbacks.add(callback);
    }

    public boolean isProcessing() {
        return processing;
    }

    // the order being paid (PayManager.pay)
    public void recordOrder(PayParams params) {
        orderTempInfo = PayParams.toMap(params);
    }

    // the pay-choice channel's record of its order: the order's properties as text
    public void orderPay(Map<String, Object> props) {
        HashMap<String, String> info = new HashMap<>();
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            info.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        orderTempInfo = info;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void reportResult(String tag, String orderNo) {
        request(tag, orderNo, null);
    }

    public void consumeOrder(String orderNo, CompletionCallback callback) {
        request("consume", orderNo, callback);
    }

    // asks the order server about an order; its answer goes to every registered callback
    public void queryOrder(String orderNo) {
        for (CompletionCallback callback : callbacks) {
            request("query", orderNo, callback);
        }
    }

    private void request(String kind, String orderNo, CompletionCallback callback) {
        processing = true;
        Logger.logInfo(TAG, kind + " " + orderNo + ": no order server, not confirmed");
        processing = false;
        if (callback != null) {
            callback.onComplete(new ApiResponse(false, ""), new DeviceInfo(orderNo));
        }
    }

    public void markConsumed(String body, String orderNo) {
        addToList("consumed", orderNo);
        recordValue(orderNo, body);
    }

    public synchronized boolean isPendingOrder(String tag, String orderNo) {
        Set<String> list = lists.get(tag);
        return list != null && list.contains(orderNo);
    }

    public synchronized void removePendingOrder(String tag, String orderNo) {
        Set<String> list = lists.get(tag);
        if (list != null) {
            list.remove(orderNo);
        }
    }

    public synchronized void addToList(String tag, String orderNo) {
        Set<String> list = lists.get(tag);
        if (list == null) {
            list = new HashSet<>();
            lists.put(tag, list);
        }
        list.add(orderNo);
    }

    public void recordValue(String key, String value) {
        MmkvStore.putString(key, value);
    }

    public void putString(String key, String value) {
        MmkvStore.putString(key, value);
    }

    public synchronized void putSession(String tag, Session session) {
        sessions.put(tag + session.getToken(), session);
    }

    public synchronized Session findSession(String tag, String token) {
        return sessions.get(tag + token);
    }

    // the pay-choice dialog of an order; closing it without a choice finishes the order as cancelled (2)
    public ActionDialog createPayDialog(final PayParams params, final ResultCallback callback) {
        Activity activity = SdkManager.getSharedInstance().getActiveActivity();
        ActionDialog dialog = new ActionDialog(activity, params.getPayMode(), params.getSubject());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                params.setStatusCode(2);
                callback.onResult(params);
            }
        });
        return dialog;
    }
}
