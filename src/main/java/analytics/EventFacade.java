/*
 * Lazily creates one shared instance that reads per-event-type counters and flags from MmkvStore.
 * It hands configuration and event dispatch straight to EventTracker. Each getter builds its key
 * from a decoded prefix plus the event type, so each getter reads its own key space.
 */
package analytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.loader.MmkvStore;

import static util.strings.StringDecoder.decodeString;
import static util.strings.StringDecoder2.decodeString2;

public class EventFacade {
    public static EventFacade instance;

    public static EventFacade getInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    public int getCount(String eventType) {
        // Returns 0 when no count has been stored for this event type.
        return MmkvStore.getInt(decodeString(new byte[] {}, 39) + eventType, 0);
    }


    public int getIntValue(String eventType) {
        return MmkvStore.getInt(decodeString2(new byte[] {}, 133) + eventType , 0);
    }

    public boolean getBooleanFlag(String eventType) {
        return MmkvStore.getBoolean(decodeString2(new byte[] {}, 22) + eventType, false);
    }

    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        EventTracker.getInstance().setAllowedEvents(allowedEvents);
    }



    public long getLongValue(String eventType) {
        // Returns -1 when nothing is stored, so an unset value can be told apart from a stored
        // zero.
        return MmkvStore.getLong(decodeString(new byte[] {}, 86) + eventType, -1);
    }

    public void dispatchEvent(String eventTyp, HashMap<String, String> params) {
        EventTracker.getInstance().dispatchEvent(eventTyp, params);
    }

    public void setListener(EventFacade.EventListener listener) {
        EventTracker.getInstance().setListener(listener);
    }

    /**
     * EventTracker calls this for dispatched events that pass its allow-list.
     */
    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }

}
