/*
 * Decides whether a URL string's host matches an allowed set of suffixes. The one-argument check
 * tests the string's prefix, then passes a fixed two-entry suffix list to the two-argument check.
 * That check rewrites certain characters through the static table so java.net.URI can parse the
 * string, then takes the host and compares it against each suffix. Parse failures leave the
 * two-argument form as URISyntaxException; the one-argument form logs them and returns false.
 */
package com.vivo.unionsdk.u;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class b {
    // Replacements applied to the URL before it is parsed as a URI
    private static final HashMap<Character, String> OooO00o = new HashMap<Character, String>();

    static {
        // These are characters that java.net.URI rejects when unescaped; each maps to a
        // replacement string used before parsing.
        OooO00o.put('|', StringDecoder.decodeString(new byte[] {}, 13));
        OooO00o.put('>', StringDecoder2.decodeString(new byte[] {}, 147));
        OooO00o.put('<', StringDecoder.decodeString(new byte[] {}, 54));
        OooO00o.put('%', StringDecoder2.decodeString(new byte[] {}, 39));
        OooO00o.put('{', StringDecoder.decodeString(new byte[] {}, 232));
        OooO00o.put('}', StringDecoder.decodeString(new byte[] {}, 164));
        OooO00o.put('^', StringDecoder.decodeString(new byte[] {}, 223));
        OooO00o.put('`', StringDecoder.decodeString(new byte[] {}, 55));
        OooO00o.put(' ', StringDecoder.decodeString(new byte[] {}, 56));
        OooO00o.put('"', StringDecoder.decodeString(new byte[] {}, 12));
    }

    // Checks whether the URL's host ends with one of the given suffixes
    public static boolean OooO00o(String str, ArrayList<String> arrayList) throws URISyntaxException {
        // Strings lacking this prefix are rejected before any parsing work.
        if (!str.startsWith(StringDecoder2.decodeString(new byte[] {}, 39))) {
            return false;
        }

        // Without this rewrite a raw space or '|' in the URL would make new URI throw
        // URISyntaxException.
        String escaped = OooO0O0(str);
        URI uri = new URI(escaped);
        String host = uri.getHost();
        // Relative or opaque URIs have no authority, so getHost returns null and the URL is
        // rejected.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Matching is a plain endsWith on this prefixed host, so each suffix is given a leading
        // string of its own when it lacks one.
        String prefixedHost = StringDecoder2.decodeString(new byte[] {}, 214) + host;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            String suffix = (String) iterator.next();
            if (!suffix.startsWith(StringDecoder2.decodeString(new byte[] {}, 85))) {
                suffix = StringDecoder.decodeString(new byte[] {}, 100) + suffix;
            }
            // A matching suffix counts only if it is at least two characters long after prefixing;
            // a shorter match falls through to the next entry, and the first qualifying match
            // returns true.
            if (prefixedHost.endsWith(suffix)) {
                if (suffix.length() >= 2) {
                    return true;
                }
            } else {
                continue;
            }
        }
        // Reached when no suffix qualifies, which includes an empty list.
        return false;
    }

    /**
     * Each input character is looked at once, so text inserted from the table is never rescanned
     * or replaced again; characters not in the table are copied as they are.
     */
    private static String OooO0O0(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (OooO00o.containsKey(charAt)) {
                sb.append(OooO00o.get(charAt));
            } else {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }

    public static boolean OooO00o(String str) {
        // Null or empty input is rejected without parsing.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Either of two prefixes is accepted; anything else returns false.
        if (!str.startsWith(StringDecoder.decodeString(new byte[] {}, 133))) {
            if (!str.startsWith(StringDecoder2.decodeString(new byte[] {}, 126))) {
                return false;
            }
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(StringDecoder.decodeString(new byte[] {}, 127));
        arrayList.add(StringDecoder.decodeString(new byte[] {}, 7));
        // Catches URISyntaxException and any runtime failure inside the check, logs it and reports
        // no match.
        try {
            return OooO00o(str, arrayList);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decodeString(new byte[] {}, 96), StringDecoder.decodeString(new byte[] {}, 66), e);
            return false;
        }
    }
}
