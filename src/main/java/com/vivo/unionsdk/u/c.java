/*
 * Builds an encoded string from the values of a string map. The values are URL-decoded, sorted,
 * joined with a separator, stripped of certain four-byte sequences, passed through
 * Wave.waveStringNet, prefixed and URL-encoded. Keys are discarded, so only the value contents
 * decide the result, and because the values are sorted the map's iteration order has no effect.
 * Only the HashMap overload is public; it chains the private overloads in that order.
 */
package com.vivo.unionsdk.u;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class c {
    public static String OooO00o(Context context, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            Throwable th = new Throwable();
            // A fresh Throwable records the caller's stack in the log, and "" is returned instead
            // of throwing.
            LOG.e(StringDecoder2.decodeString(new byte[] {}, 147), StringDecoder2.decodeString(new byte[] {}, 138), th);
            return "";
        }
        // The public path always URL-decodes values before sorting.
        return OooO00o(context, OooO00o(hashMap, true));
    }

    private static ArrayList<String> OooO00o(HashMap<String, String> hashMap, boolean decodeValues) {
        String decode;
        ArrayList<String> arrayList = new ArrayList<>();
        // A null or empty map yields an empty list, which ends as "".
        if (hashMap != null && !hashMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                String value = it.next().getValue();
                // Null values take part as empty strings, so they still add a separator to the
                // joined text.
                if (value == null) {
                    value = "";
                }
                if (decodeValues) {
                    try {
                        // URLDecoder turns '+' into a space and %XX escapes into characters, so
                        // "a%20b+c" becomes "a b c"; a malformed escape such as a lone '%' throws
                        // IllegalArgumentException, which this catch does not cover.
                        decode = URLDecoder.decode(value, StringDecoder2.decodeString(new byte[] {}, 91));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        decode = value;
                    }
                } else {
                    decode = value;
                }
                arrayList.add(decode);
            }
        }
        return arrayList;
    }

    private static String OooO00o(Context context, ArrayList<String> arrayList) {
        String str = "";
        if (arrayList != null && arrayList.size() > 0) {
            // Sorting in place by natural String order makes the result independent of map order:
            // values {"b","a","c"} are joined as a, b, c, and duplicates are kept.
            Collections.sort(arrayList);
            String[] values = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                values[i] = arrayList.get(i);
            }
            // The String array is passed as the whole varargs array, so each value becomes one
            // part.
            str = OooO00o(context, values);
        }
        return str;
    }

    // Joins the values with a separator, hashes them with Wave and URL-encodes the result
    private static String OooO00o(Context context, Object... parts) {
        // The context is only checked for null here and is not otherwise read.
        if (context == null || parts == null) {
            LOG.e(StringDecoder2.decodeString(new byte[] {}, 10), StringDecoder.decodeString(new byte[] {}, 175));
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (parts != null) {
                for (Object obj : parts) {
                    if (obj == null) {
                        obj = "";
                    }
                    // The separator goes before every part, the first included, so parts a, b, c
                    // join as sep a sep b sep c.
                    stringBuffer.append(StringDecoder.decodeString(new byte[] {}, 31));
                    stringBuffer.append(obj.toString());
                }
            }
            // Any Throwable from stripping, Wave or encoding is caught below and turned into "".
            return URLEncoder.encode(StringDecoder2.decodeString(new byte[] {}, 25) + Wave.waveStringNet(OooO00o(stringBuffer.toString())), StringDecoder2.decodeString(new byte[] {}, 165));
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    // Drops four-byte sequences whose lead byte has the form 11110xxx
    private static String OooO00o(String str) {
        try {
            ArrayList arrayList = new ArrayList();
            byte[] bytes = str.getBytes(StringDecoder2.decodeString(new byte[] {}, 164));
            int length = bytes.length;
            int i = 0;
            while (i < length) {
                byte b = bytes[i];
                // (b & 248) == 240 matches bytes 0xF0 to 0xF7; when at least four bytes remain,
                // that byte and the next three are skipped, so [0x41, 0xF0, 0x9F, 0x98, 0x80,
                // 0x42] becomes [0x41, 0x42], while a matching byte among the last three is kept.
                if ((b & 248) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    arrayList.add(Byte.valueOf(b));
                }
                i++;
            }
            // The boxed list is copied back into a primitive array for the String constructor.
            byte[] result = new byte[arrayList.size()];
            for (int j = 0; j < arrayList.size(); j++) {
                result[j] = ((Byte) arrayList.get(j)).byteValue();
            }
            // Rebuilt with a charset from a decoder call; any exception is logged with its message
            // and gives "".
            return new String(result, StringDecoder.decodeString(new byte[] {}, 220));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(StringDecoder.decodeString(new byte[] {}, 225), message, e);
            return "";
        }
    }
}
