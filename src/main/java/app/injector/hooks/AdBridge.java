package app.injector.hooks;

import android.content.Context;

import java.util.HashMap;

// Hands ad and notice events to an analytics backend.
public interface AdBridge {
    void trackEvent(Context context, String event, HashMap<String, String> params);

    void recordEvent(String event, HashMap<String, Object> params);

    void report(Context context, String event, HashMap<String, String> params);
}
