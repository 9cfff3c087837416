package app.device.report;

// Receives a value of an event broadcast on the event hub: its key and value.
public interface TwoStringCallback {
    void onCallBack(String key, String value);
}
