/*
 * Checks the device maker by comparing Build.MANUFACTURER, Build.BRAND and, in one check,
 * Build.DISPLAY against decoded strings, and reads named values through a static method found by
 * reflection. Every check is stateless and is worked out again on each call. Some vendor checks
 * also call lookupValue and treat a non-empty result as a match. Since lookupValue turns every
 * failure into "", a failed reflective lookup reads as no match and never throws to the caller.
 */
package com.vivo.mobilead.diag;

import android.os.Build;
import android.text.TextUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class RomUtil {

    // Calls a static (String, String) method looked up by reflection; returns "" on failure
    public static String lookupValue(String key, String defaultValue) {
        // Starting from null lets every failure path reach the null check below: a missing class
        // or method, a throwing invoke, or a bad cast.
        String result = null;
        try {
            Class targetClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 237));
            String methodName = StringDecoder2.decode(new byte[]{}, 55);
            // The class object is passed as the receiver, which the reflective call ignores for a
            // static method. A non-String return fails the cast and is caught like any other
            // exception.
            result = (String) targetClass.getMethod(methodName, String.class, String.class)
                    .invoke(targetClass, key, defaultValue);
        } catch (Exception ex) {
            // The exception is only logged, so the caller sees "" rather than an error.
            Logger.log(StringDecoder2.decode(new byte[]{}, 77) + ex);
        }
        // A null returned by the invoked method also becomes "", so callers never receive null.
        if (result == null) {
            result = "";
        }
        return result;
    }

    public static boolean isVendorOne() {
        // The comparisons ignore case and short-circuit, so BRAND is read only when MANUFACTURER
        // does not match.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 118))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 195));
    }

    public static boolean hasVendorValue() {
        // True only when the lookup returns a non-empty value. A failed lookup gives "" and so
        // gives false.
        return !TextUtils.isEmpty(lookupValue(StringDecoder2.decode(new byte[]{}, 147), ""));
    }

    public static boolean isVendorTwo() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 45))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 98))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 155));
    }

    public static boolean isVendorThree() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 201))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 1))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 23));
    }

    public static boolean isVendorFour() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 182))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 153))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder.decodeString(new byte[]{}, 198));
    }

    public static boolean hasVendorValue2() {
        return !TextUtils.isEmpty(lookupValue(
                StringDecoder2.decode(new byte[]{}, 228), ""));
    }

    public static boolean isVendorFive() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 131))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 83));
    }

    public static boolean isVendorSix() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 63))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 68));
    }

    public static boolean isVendorSeven() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 180))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 213));
    }

    public static boolean isVendorEight() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 9))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 185))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 44))
                || !TextUtils.isEmpty(lookupValue(StringDecoder.decodeString(new byte[]{}, 116), ""));
    }

    public static boolean isVendorNine() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 120))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 171));
    }

    public static boolean isVendorLowerPrefix() {
        String manufacturer = Build.MANUFACTURER;
        // Unlike the other checks, this one returns false for an empty or null manufacturer before
        // lower-casing it.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // Both tests run on the lower-cased manufacturer, so they match only for needles without
        // upper-case letters. The contains test uses the same decodeString arguments as the second
        // brand test in isVendorThree.
        return manufacturer.toLowerCase().contains(StringDecoder.decodeString(new byte[]{}, 1)) ||
                manufacturer.toLowerCase().startsWith(StringDecoder.decodeString(new byte[]{}, 218));
    }

    public static boolean isVendorTen() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 114))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 91))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 84));
    }

    public static boolean isVendorEleven() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 229))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 239));
    }

}
