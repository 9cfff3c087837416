/*
 * Builds a ManifestInfo from an XML stream by walking pull-parser events and sorting each
 * recognized start tag into the info's activity, component, permission, feature and meta-data
 * collections. Two local variables carry state across events: entry holds the component opened
 * most recently and filter holds the intent filter opened most recently. Child tags therefore
 * attach to whichever parent came just before them in document order. Tag and attribute names are
 * decoded at run time through StringDecoder and StringDecoder2.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream. Otherwise it returns an info object, which may be
     * partly filled. The stream is closed here in every case past the null check, so callers must
     * not reuse it.
     */
    public static ManifestInfo parse(Context context, InputStream in) {
        if (in == null) {
            return null;
        }
        ManifestInfo info = new ManifestInfo();
        ComponentInfo entry = null;
        IntentFilter filter = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, StringDecoder2.decode(new byte[]{}, 185));
            int type = parser.getEventType();
            // Only START_TAG events are handled. End tags, text and all other events fall through
            // to parser.next(), so nesting is inferred purely from tag order, never from closing
            // tags.
            while (type != XmlPullParser.END_DOCUMENT) {
                String eName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decode(new byte[]{}, 177).equals(eName)) {
                            String name = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 43));
                            if (!TextUtils.isEmpty(name)) {
                                // Replaces a placeholder substring in the name with the host
                                // package name, so the same XML works under any package. This is
                                // skipped when the name is null or empty.
                                name = name.replace(StringDecoder2.decode(new byte[]{}, 219), context.getPackageName());
                            }
                            ActivityEntry activity = new ActivityEntry(name);
                            entry = activity;
                            // True is passed as the default, so an element without this attribute
                            // is treated as exported.
                            boolean isExported = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 168)), true);
                            if (!isExported) {
                                info.addUnexportedActivity(activity);
                            } else {
                                info.addActivity(activity);
                                String icon = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 142));
                                int resId = 0;
                                if (!TextUtils.isEmpty(icon)) {
                                    // Takes the text after the last separator. If the separator is
                                    // absent, lastIndexOf yields -1 and the whole icon string is
                                    // used. For example, with the separator at index 8 in a
                                    // 12-character value, the result is indices 9 to 11.
                                    String resName = icon.substring(icon.lastIndexOf(StringDecoder2.decode(new byte[]{}, 223)) + 1, icon.length());
                                    if (!TextUtils.isEmpty(resName)) {
                                        // getIdentifier returns 0 when no resource matches, so
                                        // resId stays 0 both for a missing icon and for an
                                        // unresolved one.
                                        resId = context.getResources().getIdentifier(resName, StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 84));
                                    }
                                }
                                // The resolved resource id is what gets stored as the priority.
                                activity.setPriority(resId);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 174).equals(eName)) {
                            String name = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 232));
                            // Exported components of this kind are not stored, but they still
                            // become the current entry for the tags that follow.
                            entry = new ComponentInfo(name);
                            boolean isExported = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 55)), true);
                            if (!isExported) {
                                info.addUnexportedComponent(entry);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 24).equals(eName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 48));
                            ActivityEntry activity = new ActivityEntry(name);
                            // Becomes the current entry whether or not it is exported; only the
                            // unexported case is recorded in info.
                            entry = activity;
                            boolean isExported = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 113)), true);
                            if (!isExported) {
                                info.addUnexportedEntry(activity);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 27).equals(eName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 181));
                            entry = new ComponentInfo(name);
                            // This tag kind is added unconditionally, with no export check.
                            info.addComponent(entry);
                        } else if (StringDecoder2.decode(new byte[]{}, 125).equals(eName)) {
                            boolean hasPermission = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 209)), true);
                            if (hasPermission) {
                                // break leaves only the switch, and the loop still advances with
                                // parser.next(). The tag is therefore skipped when the flag reads
                                // true or is absent.
                                break;
                            }
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 191));
                            info.addPermission(name);
                        } else if (StringDecoder.decode(new byte[]{}, 156).equals(eName)) {
                            boolean hasPermission = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 212)), true);
                            if (hasPermission) {
                                break;
                            }
                            String name = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 131));
                            info.addUsesPermission(name);
                        } else if (StringDecoder2.decode(new byte[]{}, 70).equals(eName)) {
                            boolean exists = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 137)), true);
                            if (exists) {
                                break;
                            }
                            String name = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 75));
                            info.addUsesFeature(name);
                        } else if (StringDecoder.decode(new byte[]{}, 60).equals(eName)) {
                            String key = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 249));
                            String value = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 171));
                            // When the key matches one decoded constant, the attribute's value is
                            // replaced by another fixed decoded string.
                            if (StringDecoder2.decode(new byte[]{}, 54).equals(key)) {
                                value = StringDecoder2.decode(new byte[]{}, 232);
                            }
                            entry = new MetaEntry(key, value);
                            info.addMetaData((MetaEntry) entry);
                        } else if (StringDecoder2.decode(new byte[]{}, 169).equals(eName)) {
                            // The new filter becomes the target for the following tags that call
                            // addAction, addCategory and the data methods. It is attached only
                            // when the current entry is an ActivityEntry; otherwise those tags
                            // fill a filter nothing else references.
                            filter = new IntentFilter();
                            if (entry instanceof ActivityEntry) {
                                ((ActivityEntry) entry).addIntentFilter(filter);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 157).equals(eName)) {
                            String name = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 167));
                            filter.addAction(name);
                        } else if (StringDecoder.decode(new byte[]{}, 232).equals(eName)) {
                            String category = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 121));
                            filter.addCategory(category);
                        } else if (StringDecoder2.decode(new byte[]{}, 232).equals(eName)) {
                            String mScheme = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 141));
                            if (!TextUtils.isEmpty(mScheme)) {
                                // The same package-name substitution as for component names is
                                // applied to the scheme.
                                filter.addDataScheme(mScheme.replace(StringDecoder2.decode(new byte[]{}, 65), context.getPackageName()));
                            }
                            String host = parser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 211));
                            if (!TextUtils.isEmpty(host)) {
                                // A null port means the authority matches this host on any port.
                                filter.addDataAuthority(host, null);
                            }
                            String pathPattern = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 251));
                            if (!TextUtils.isEmpty(pathPattern)) {
                                // Type 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                                // exactly rather than as a pattern.
                                filter.addDataPath(pathPattern, 0);
                            }
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // Any failure ends parsing. It is logged, and the entries collected before it are
            // still returned.
            LOG.d(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 110), e);
        } finally {
            if (in != null) {
                try {
                    // The parser closes the stream it was given; a close error is dropped because
                    // the result is already built.
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return info;
    }

}
