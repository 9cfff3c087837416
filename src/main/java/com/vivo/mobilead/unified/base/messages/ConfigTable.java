/*
 * Maps integer event ids to message strings and rewrites integer codes by prefixing them. The
 * message map is filled lazily on the first lookup by either getter and then reused for later
 * lookups. Each parseCode variant builds its number by putting a decoded prefix in front of the
 * code's decimal digits. If the result is not a valid int, the variant returns the input
 * unchanged.
 */
package com.vivo.mobilead.unified.base.messages;

import android.text.TextUtils;
import android.util.SparseArray;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ConfigTable {

    /**
     * Shared lookup table keyed by event id; it stays empty until the first getMessage or
     * getMessageOrDefault call.
     */
    private static SparseArray<String> values = new SparseArray<String>();

    public static int parseCodeOne(int code) {
        int codeNew = code;
        // The decoded prefix and the code's digits are joined as text and parsed back, so the code
        // becomes the low-order digits of the result. A non-numeric prefix, or a result beyond int
        // range, throws and leaves codeNew equal to code.
        try {
            codeNew = Integer.parseInt(StringDecoder.decode(new byte[]{}, 171) + code);
        } catch (Exception e) {
        }
        return codeNew;
    }

    public static int parseCodeTwo(int code) {
        int codeNew = code;
        try {
            codeNew = Integer.parseInt(StringDecoder.decode(new byte[]{}, 165) + code);
        } catch (Exception e) {
        }
        return codeNew;
    }

    public static int parseCodeThree(int code) {
        int codeNew = code;
        try {
            codeNew = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 52) + code);
        } catch (Exception e) {
        }
        return codeNew;
    }

    public static int parseCodeFour(int code) {
        int codeNew = code;
        try {
            codeNew = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 46) + code);
        } catch (Exception e) {
        }
        return codeNew;
    }

    public static int parseCodeFive(int code) {
        int codeNew = code;
        try {
            codeNew = Integer.parseInt(StringDecoder.decode(new byte[]{}, 4) + code);
        } catch (Exception e) {
        }
        return codeNew;
    }

    public static String getMessage(int eventId) {
        // An empty table is taken to mean not yet loaded, so the entries are put once before the
        // first lookup.
        if (values.size() == 0) {
            loadValues();
        }
        String message = values.get(eventId);
        // Both a missing id and an id stored with an empty string fall back to the same decoded
        // default text.
        if (TextUtils.isEmpty(message)) {
            message = StringDecoder2.decode(new byte[]{}, 218);
        }
        return message;
    }

    public static String getMessageOrDefault(int eventId, String defaultMessage) {
        if (values.size() == 0) {
            loadValues();
        }
        String message = values.get(eventId);
        // Same lookup as getMessage, but a missing or empty entry yields the caller's default,
        // which may itself be null.
        if (TextUtils.isEmpty(message)) {
            return defaultMessage;
        }
        return message;
    }

    /**
     * Registers nine fixed event ids; any other id misses in the table and falls through to the
     * getters' defaults.
     */
    private static void loadValues () {
        values.put(2, StringDecoder.decode(new byte[]{}, 202));
        values.put(4, StringDecoder2.decode(new byte[]{}, 223));
        values.put(5, StringDecoder.decode(new byte[]{}, 42));
        values.put(20001, StringDecoder2.decode(new byte[]{}, 71));
        values.put(20002, StringDecoder.decode(new byte[]{}, 138));
        values.put(20003, StringDecoder.decode(new byte[]{}, 249));
        values.put(20005, StringDecoder.decode(new byte[]{}, 10));
        values.put(20006, StringDecoder.decode(new byte[]{}, 229));
        values.put(20007, StringDecoder.decode(new byte[]{}, 3));
    }
}
