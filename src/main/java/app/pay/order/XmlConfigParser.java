/*
 * Reads a whole asset into memory, keeps its text, and flattens every element with attributes into
 * one list of attribute maps in document order. The lookups scan that list and return the first
 * match, or null. parse must run before any lookup, and running it again replaces the list.
 */
package app.pay.order;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.Logger;

// The fee items of a pay channel: an asset XML whose elements carry the items' attributes. An item is found by
// any of its attribute values; findItemByKind also wants one attribute equal to the kind.
public class XmlConfigParser {
    private static final String TAG = "XmlConfigParser";
    private final List<HashMap<String, String>> items = new ArrayList<>();
    private String rawXml = "";

    public void parse(Context context, String fileName) {
        // Cleared first so a second parse replaces the items instead of adding to them; if parsing
        // fails midway, the items read before the error stay.
        items.clear();
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding only after the whole file is buffered keeps multi-byte UTF-8 characters
            // intact when a 4096-byte read splits them.
            rawXml = out.toString("UTF-8");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(rawXml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getAttributeCount() > 0) {
                    HashMap<String, String> item = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // A missing asset or bad XML is only logged; if the read itself failed, rawXml keeps
            // the previous parse's text.
            Logger.logWarn(TAG, "no fee info " + fileName + ": " + e);
        }
    }

    public int itemCount() {
        return items.size();
    }

    public HashMap<String, String> findItems(String id) {
        for (HashMap<String, String> item : items) {
            // The id may match under any attribute name, e.g. id "3" also matches an item whose
            // price is 3.
            if (item.containsValue(id)) {
                return item;
            }
        }
        return null;
    }

    public HashMap<String, String> findItemByKind(String id, int kind) {
        for (HashMap<String, String> item : items) {
            if (item.containsValue(id) && item.containsValue(String.valueOf(kind))) {
                return item;
            }
        }
        return null;
    }

    public String getRawXml() {
        return rawXml;
    }
}
