package app.event.dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.report.ErrorCallback;
import app.device.report.TwoStringCallback;

// The analytics event hub: an event broadcast by name hands each of its values to the callbacks registered for that
// name. safeInit starts it once and tells each start listener (one added later is told at once).
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private final List<ErrorCallback> listeners = new ArrayList<>();
    private final HashMap<String, List<TwoStringCallback>> callbacks = new HashMap<>();
    private boolean started;

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized void safeInit() {
        if (started) {
            return;
        }
        started = true;
        for (ErrorCallback listener : listeners) {
            listener.onError("");
        }
    }

    public synchronized void addListener(ErrorCallback listener) {
        listeners.add(listener);
        if (started) {
            listener.onError("");
        }
    }

    public synchronized void process(String name, TwoStringCallback callback) {
        List<TwoStringCallback> list = callbacks.get(name);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(name, list);
        }
        list.add(callback);
    }

    public synchronized void broadcastEvent(String name, HashMap<String, String> values) {
        List<TwoStringCallback> list = callbacks.get(name);
        if (list == null || values == null) {
            return;
        }
        for (TwoStringCallback callback : list) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                callback.onCallBack(entry.getKey(), entry.getValue());
            }
        }
    }
}
