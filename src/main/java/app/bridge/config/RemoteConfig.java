/*
 * Parses one JSON config object into a priority, a rate, two optional Bounds, an optional
 * SlotGroup of Placements, and a list plus a name map of Slots. All parsing happens in the
 * constructor, and the getters only return the resulting fields. Any exception during parsing is
 * caught and printed, so the object can be left only partly filled.
 */
package app.bridge.config;

import app.assets.loader.Logger;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    public String simpleName;
    public SlotGroup groups;
    public Bounds bottomBounds;
    public Bounds topBounds;
    public List<Slot> slots;
    public HashMap<String, Slot> slotsByName;
    public int priority;
    public int rate;
    public RemoteConfig(JSONObject jsonObject) {
        // Set first so the null-input log below has a tag.
        simpleName = RemoteConfig.class.getSimpleName();
        // On null input every other field keeps its default, so slots and slotsByName stay null
        // rather than empty.
        if (jsonObject == null) {
            Logger.logDebug(simpleName, StringDecoder2.decode(new byte[]{}, 21));
            return;
        }
        try {
            priority = jsonObject.optInt(StringDecoder2.decode(new byte[]{35, 75, 36, 83, 12, 97, 0, 120}, 80));
            rate = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 142));
            // topBounds is left null without a log when absent, while a missing bottomBounds is
            // logged below.
            if (jsonObject.optJSONObject(StringDecoder.decodeString(new byte[]{}, 6)) != null) {
                topBounds = new Bounds(jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 188)));
            }
            if (jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 131)) != null) {
                bottomBounds = new Bounds(jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 209)));
            } else {
                Logger.logDebug(simpleName, StringDecoder2.decode(new byte[]{}, 120));
            }
            if (jsonObject.optJSONArray(StringDecoder.decodeString(new byte[]{}, 66)) != null) {
                groups = new SlotGroup(jsonObject.optJSONArray(StringDecoder.decodeString(new byte[]{}, 71)));
            }
            JSONArray slotArray = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 100));
            // Created before the loop, so a missing or empty array gives empty collections rather
            // than null.
            slots = new ArrayList<>();
            slotsByName = new HashMap<>();
            if (slotArray != null && slotArray.length() > 0) {
                for (int i = 0; i < slotArray.length(); i++) {
                    // getJSONObject throws if an element is not an object; the catch below then
                    // ends parsing, keeping the slots added so far.
                    JSONObject slotObject = slotArray.getJSONObject(i);
                    Slot slot = new Slot(slotObject);
                    // On duplicate names the map keeps the last slot while the list keeps all of
                    // them: names a, b, a give a list of 3 and a map of 2, with a pointing at the
                    // third entry.
                    slotsByName.put(slot.name, slot);
                    slots.add(slot);
                }
            }
        } catch (Exception exc) {
            // Fields assigned before the failure keep their values; later ones stay at their
            // defaults.
            exc.printStackTrace();
        }
    }

    public SlotGroup getGroups() {
        return groups;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns null when the key was absent or parsing failed before it.
     */
    public Bounds getBottomBounds() {
        return bottomBounds;
    }

    public int getRate() {
        return rate;
    }

    public Bounds getTopBounds() {
        return topBounds;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing RemoteConfig to be constructed.
     */
    public class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Bounds(JSONObject jsonObject) {
            // optInt yields 0 for a missing key, so an absent edge reads as 0.
            left = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 172));
            top = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 107));
            jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 32));
            right = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 37));
            bottom = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 46));
            jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 36));
        }
    }

    public class Placement {
        public String name;
        public int width;
        public int height;
        public int minWidth;
        public int minHeight;
        public int maxWidth;
        public int maxHeight;
        public int weight;
        public int order;
        public Placement(JSONObject jsonObject) {
            name = jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 41));
            width = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 16));
            height = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 177));
            minWidth = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 196));
            minHeight = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 5));
            maxWidth = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 247));
            maxHeight = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 231));
            weight = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 59));
            // order defaults to -1, so a missing value can be told apart from an explicit 0; the
            // other numbers default to 0.
            order = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 125), -1);
        }
    }

    public class Slot {
        public String name;
        public int weight;
        public int width;
        public int height;
        public int order;
        public Slot(JSONObject jsonObject) {
            name = jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 253));
            // Both weight and order default to -1 when absent, while width and height fall back to
            // 0.
            weight = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 41), -1);
            width = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 74));
            height = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 47));
            order = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 32), -1);
        }
    }

    public class SlotGroup {
        public List<Placement> placements = new ArrayList<>();
        public HashMap<String, Placement> placementsByName = new HashMap<>();

        public SlotGroup(JSONArray jsonArray) {
            try {
                // Each placement goes into the list and the map in the same pass; with a repeated
                // name the map holds the later one.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Placement placement = new Placement(jsonObject);
                    placements.add(placement);
                    placementsByName.put(placement.name, placement);
                }
            } catch (Exception exc) {
                // A failing element stops the loop without propagating, and the placements read
                // before it remain.
                exc.printStackTrace();
            }
        }

    }
}
