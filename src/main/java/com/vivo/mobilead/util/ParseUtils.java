package com.vivo.mobilead.util;

/** Lenient number parsing of server values. */
public class ParseUtils {

    /** The integer in the text, or 0 when it holds none. */
    public static int parseNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
