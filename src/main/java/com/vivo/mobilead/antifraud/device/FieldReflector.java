/*
 * Reads static fields of a class whose name is decoded at run time and returns their values as
 * strings keyed by lower-case field name, keeping only names found in a decoded target list. The
 * flag picks which target list is used and, when set, first adds one extra field's value under its
 * own key. Any exception stops the work and returns what was gathered so far.
 */
package com.vivo.mobilead.antifraud.device;

import com.vivo.mobilead.antifraud.util.ReflectInvoker;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import static com.vivo.mobilead.antifraud.util.StringCodec.decode;

public final class FieldReflector {
    public static HashMap<String, String> collectStaticFields(boolean includeExtra) {
        HashMap<String, String> fields = new HashMap<>();

        try {
            String className = decode(StringDecoder.decodeString(new byte[]{
                    98, 65, 107, 119, 65, 84, 104, 97, 89, 103,
                    89, 47, 68, 122, 89, 65, 79, 86, 115, 47,
                    68, 106, 99, 72, 80, 49, 119, 52, 67, 87,
                    115, 80, 78, 49, 90, 118, 87, 87, 66, 84,
                    97, 103, 103, 61, 10}, 85));
            java.lang.reflect.Field[] declaredFields = ReflectInvoker.getFields(className);

            String target;
            if (includeExtra) {
                try {
                    String keyName = decode(StringDecoder.decodeString(new byte[0], 120));
                    // A failure here is swallowed on its own so the main scan below still runs.
                    Object value = ReflectInvoker.getFieldValue(className, keyName);
                    if (value != null) {
                        fields.put(decode(StringDecoder2.decodeString(new byte[0], 233)), value.toString());
                    }
                } catch (Throwable ignore) {
                }
                target = decode(StringDecoder.decodeString(new byte[0], 200));
            } else {
                target = decode(StringDecoder2.decodeString(new byte[0], 89));
            }

            // Copy the static fields whose lower-case names appear in the target list
            for (java.lang.reflect.Field field : declaredFields) {
                // Needed so non-public fields can be read without an access exception.
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // contains is a substring test, so a name like "abc" also matches when the list
                // holds it only inside a longer word.
                if (target.contains(fieldName)) {
                    // get(null) works only for static fields; an instance field or a null value
                    // throws, which ends the whole loop through the outer catch.
                    fields.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception ignore) {
        }
        return fields;
    }
}
