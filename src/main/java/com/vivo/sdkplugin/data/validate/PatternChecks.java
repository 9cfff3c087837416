/*
 * Static string checks built on regular expressions. isValidFormat rejects null, empty or values
 * lacking a required substring before running a full-match regex. isPatternMatch runs a different
 * full-match regex directly.
 */
package com.vivo.sdkplugin.data.validate;

import android.text.TextUtils;

import java.util.regex.Pattern;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class PatternChecks {
    public static boolean isValidFormat(String value) {
        if (TextUtils.isEmpty(value) || (!value.contains(StringDecoder.decodeString(new byte[]{}, 104)))) {
            return false;
        }
        // The pattern is compiled on every call, and matches() must cover the whole string, not
        // just part of it.
        Pattern pattern = Pattern.compile(StringDecoder2.decodeString(new byte[]{}, 165));
        return pattern.matcher(value).matches();
    }

    public static boolean isPatternMatch(String value) {
        Pattern pattern = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 116));
        return pattern.matcher(value).matches();
    }
}
