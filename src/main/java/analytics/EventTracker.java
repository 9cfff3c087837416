/*
 * Filters incoming events, counts them per type in MmkvStore and notifies one listener.
 * dispatchEvent acts only when the event code equals one decoded constant and params is non-null.
 * It then raises a per-type counter, raises a second counter when params carry a usable picture
 * value, and calls the listener if the code is in the allow-list. The listener only fires after
 * setListener and setAllowedEvents have both supplied values, because both fields start null.
 */
package analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;

import static util.strings.StringDecoder.decodeString;
import static util.strings.StringDecoder2.decodeString2;

public class EventTracker {

    public static EventTracker instance;
    public EventFacade.EventListener listener;
    public ArrayList<String> allowedEvents;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public final void countEventType(HashMap<String, String> params) {
        String msg = decodeString2(new byte[] {}, 67) + params;
        Logger.logInfo(decodeString(new byte[] {}, 55), msg);
        // If the key is absent, eventType is null and is concatenated as the text "null", so all
        // such events share one counter.
        String eventType = params.get(decodeString(new byte[] {}, 245));

        // Works as read, increment, write: the first event of a type reads the default 0 and
        // stores 1.
        int count = MmkvStore.getInt(decodeString2(new byte[] {}, 173) + eventType, 0);
        count++;

        MmkvStore.putInt(decodeString2(new byte[] {}, 121) + eventType, count);
    }

    public void setListener(EventFacade.EventListener listener) {
        String msg = decodeString2(new byte[] {}, 58) + listener;
        Logger.logInfo(decodeString2(new byte[] {}, 208), msg);
        // A null listener is ignored, so the previous listener is kept rather than cleared.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public final void countResult(HashMap<String, String> params) {
        String msg = decodeString(new byte[] {}, 229) + params;
        Logger.logInfo(decodeString(new byte[] {}, 240), msg);

        String eventType = params.get(decodeString(new byte[] {}, 206));
        String picUrl = params.get(decodeString(new byte[] {}, 11));

        // Counts only when picUrl is non-empty and differs from a decoded sentinel value. Null or
        // empty values are skipped.
        if (!TextUtils.isEmpty(picUrl) && !decodeString(new byte[] {}, 210).equals(picUrl)) {
            int count = MmkvStore.getInt(decodeString2(new byte[] {}, 33) + eventType, 0);
            count++;
            MmkvStore.putInt(decodeString2(new byte[] {}, 100) + eventType, count);
        }

    }

    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        String msg = decodeString(new byte[] {}, 91) + allowedEvents;
        Logger.logInfo(decodeString(new byte[] {}, 35), msg);
        // A null or empty list is ignored, which keeps the earlier allow-list.
        if (allowedEvents != null && allowedEvents.size() > 0) {
            this.allowedEvents = allowedEvents;
        }
    }

    public void dispatchEvent(String eventCode, HashMap<String, String> params) {
        String msg = decodeString2(new byte[] {}, 16) + eventCode + decodeString(new byte[] {}, 250) + params;
        Logger.logInfo(decodeString(new byte[] {}, 105), msg);
        // The counters and the listener run only for this one event code. Any other code is logged
        // and dropped.
        if (decodeString(new byte[] {}, 75).equals(eventCode) && params != null) {
            countEventType(params);
            countResult(params);
            if (allowedEvents != null && allowedEvents.contains(eventCode)) {
                if (listener != null) {
                    listener.onEvent(eventCode, params);
                }
            }
        }
    }

}
