/*
 * Shortens a string for display, keeping some leading characters and the last one around decoded
 * filler text; two PatternChecks tests pick the rule, with a length-based rule otherwise.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.sdkplugin.data.validate.PatternChecks;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class DataMasker {
    public static String mask(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String output = input;

        if (PatternChecks.isValidFormat(input)) {
            // The piece before the decoded separator is shortened and parts[1] is appended, so a
            // first piece longer than 3 characters needs the separator to be present.
            String[] parts = input.split(StringDecoder2.decode(new byte[]{39}, 103));
            int prefixLen = parts[0].length();

            if (prefixLen > 3) {
                int maskCount = prefixLen - 3;
                if (maskCount > 4) maskCount = 4;

                output = parts[0].substring(0, maskCount)
                        + StringDecoder2.decode(new byte[]{}, 67)
                        + parts[0].substring(parts[0].length() - 1)
                        + StringDecoder.decodeString(new byte[]{}, 48)
                        + parts[1];
            }
        } else if (PatternChecks.isPatternMatch(input)) {
            // Keeps the first 3 characters and everything from index 7 on, so the input must have
            // at least 7 characters.
            output = output.substring(0, 3)
                    + StringDecoder.decodeString(new byte[]{}, 62)
                    + output.substring(7);
        } else {
            int len = output.length();

            if (len > 3) {
                // Keeps len - 3 leading characters, at most 4, plus the last one: length 5 keeps
                // 2, length 10 keeps 4; length 1 is returned unchanged.
                int maskCount = len - 3;
                if (maskCount > 4) maskCount = 4;

                output = output.substring(0, maskCount)
                        + StringDecoder2.decode(new byte[]{-110, -72}, 184)
                        + output.substring(output.length() - 1);

            } else if (len == 3) {
                output = output.substring(0, 1)
                        + StringDecoder.decodeString(new byte[]{}, 236)
                        + output.substring(output.length() - 1);

            } else if (len == 2) {
                output = output.substring(0, 1)
                        + StringDecoder.decodeString(new byte[]{}, 51);
            }
        }

        return output;
    }
}
