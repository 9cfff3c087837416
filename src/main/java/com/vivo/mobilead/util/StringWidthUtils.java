package com.vivo.mobilead.util;

import android.text.TextUtils;

import util.strings.StringDecoder;

/**
 * Helpers to calculate the display width of a string,
 * where different kinds of characters count differently.
 */

public class StringWidthUtils {

    private static boolean isAsciiChar(char c) {
        return (c / 128) == 0;
    }

    public static String truncateToWidth(String str, int width) {
        try {
            if (TextUtils.isEmpty(str) || width < 1) {
                return "";
            }
            if (width > getStringWidth(str)) {
                return str;
            }

            StringBuffer builder = new StringBuffer();
            double counter = 0.0;
            char[] chars = str.toCharArray();
            for (char c : chars) {
                counter += (String.valueOf(c).getBytes(StringDecoder.decodeString(new byte[]{}
                        , 8)).length == 3 ? 1.0 : 0.5);
                if (counter <= width) {
                    builder.append(c);
                } else {
                    break;
                }
            }

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return str.length() > width ? str.substring(0, width) : str;
        }
    }

    /**
     * Get the width of a string: ASCII characters count half, others count one,
     * and the sum is rounded up.
     *
     * @param str  String to be calculated
     * @return the width, or 0 for null
     */
    public static double getStringWidth(String str) {
        double width = 0.0;
        if (str == null) {
            return width;
        }

        for (char c : str.toCharArray()) {
            width += (isAsciiChar(c) ? 0.5 : 1.0);
        }

        return Math.ceil(width);
    }
}
