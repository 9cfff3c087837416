/*
 * Parses an XML string with a pull parser into three public results: a settings map, an items list
 * and a list of link URLs. Results are cleared at the start of each new parse, and parsing the
 * same string as last time does nothing. Element names and the split separator are decoded
 * strings. Five start tags each begin a new local list. A tag with attributes copies them into a
 * ParsedElement, which is appended to the current list at a matching end tag.
 */
package app.splash.promo;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ConfigXmlParser {

    /**
     * Stays null until a settings start tag is seen, so readers must handle null.
     */
    public HashMap<String, String> settings;
    /**
     * The lists are final and cleared in place, so references held elsewhere see each new parse.
     */
    public final ArrayList<String>  items = new ArrayList<>();
    public final ArrayList<String> linkUrls = new ArrayList<>();
    public String lastXml;

    public ConfigXmlParser() {
    }

    public void parse(String xml) {

        // lastXml is also recorded after a failed parse, so the same failing input is not tried
        // again. A null xml passes this check and throws at getBytes.
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }

        this.settings = null;
        items.clear();
        linkUrls.clear();

        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
        try {
            parser.setInput(in, StringDecoder.decode(new byte[] {}, 149));
            int eventType = parser.getEventType();
            ArrayList<ParsedElement> text = null;
            ParsedElement textInfo = null;
            boolean isInsideSettings = false;

            while(eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();

                    if (StringDecoder.decode(new byte[] {}, 150).equals(tagName)) {

                        text = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[] {}, 125).equals(tagName)) {

                        text = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[] {}, 95).equals(tagName)) {

                        text = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[] {}, 222).equals(tagName)) {

                        text = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[] {}, 93).equals(tagName)) {

                        text = new ArrayList<>();
                    } else if (StringDecoder2.decode(new byte[] {}, 198).equals(tagName)) {

                        HashMap<String, String> data = new HashMap<>();
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            data.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }

                        textInfo = new ParsedElement(data);
                    } else if (StringDecoder.decode(new byte[] {}, 137).equals(tagName)) {

                        // Each settings start tag replaces the map, so a second settings element
                        // drops earlier entries.
                        settings = new HashMap<>();
                        isInsideSettings = true;
                    } else if (isInsideSettings) {

                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the branch below for closing tags never sees it. An element with
                        // child elements makes it throw, which ends the parse.
                        String value = parser.nextText();
                        settings.put(tagName, value);
                    } else if (StringDecoder.decode(new byte[] {}, 61).equals(tagName)) {
                        String text_name = parser.nextText();
                        // An empty text adds nothing. The separator is used as a regex. Trailing
                        // empty strings are dropped, so text made only of separators adds no
                        // items.
                        if (text_name.length() > 0) {
                            String[] parts = text_name.split(StringDecoder.decode(new byte[] {}, 189));
                            if (parts.length > 0) {
                                Collections.addAll(items, parts);
                            }
                        }
                    } else if (StringDecoder2.decode(new byte[] {}, 36).equals(tagName)) {
                        // The attribute is looked up with no namespace. A link without it gives
                        // null and is skipped.
                        String url = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, 43));
                        if (url != null) {
                            linkUrls.add(url);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tagName = parser.getName();

                    if (StringDecoder.decode(new byte[] {}, 235).equals(tagName)) {

                        // textInfo is whatever attribute element was seen last, and may be null.
                        // The same object is appended again at each closing tag until it is
                        // replaced.
                        if (text != null) {
                            text.add(textInfo);
                        }
                    } else if (StringDecoder2.decode(new byte[] {}, 148).equals(tagName)) {

                        isInsideSettings = false;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Errors are only logged, and the results keep whatever was parsed before the failure.
            e.printStackTrace();
        }
        lastXml = xml;
    }

}
