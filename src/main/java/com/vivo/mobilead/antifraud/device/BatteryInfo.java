/*
 * Reads the current sticky broadcast for one intent action and copies five integer extras from it
 * into a map under decoded keys; the map comes back empty when no context is held, no such
 * broadcast is stored, or reading the extras fails.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class BatteryInfo {
    public static Map<String, Integer> getBatteryInfo() {
        Map hashMap = new HashMap();
        try {
            Context context = ContextHolder.context;
            if (context == null) {
                return hashMap;
            }
            // With a null receiver, registerReceiver registers nothing and just returns the last
            // sticky intent matching the filter, or null when none has been sent.
            Intent registerReceiver = context.registerReceiver(null, new IntentFilter(StringDecoder2.decodeString(new byte[]{}, 255)));
            if (registerReceiver == null) {
                return hashMap;
            }
            int intExtra = registerReceiver.getIntExtra(StringDecoder.decodeString(new byte[]{}, 62), 0);
            int intExtra2 = registerReceiver.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 96), 0);
            // Unlike the other four extras, this one defaults to 100 rather than 0 when the intent
            // lacks it.
            int intExtra3 = registerReceiver.getIntExtra(StringDecoder.decodeString(new byte[]{}, 135), 100);
            int intExtra4 = registerReceiver.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 21), 0);
            int intExtra5 = registerReceiver.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 212), 0);
            try {
                hashMap.put(StringDecoder.decodeString(new byte[]{}, 73), Integer.valueOf(intExtra));
                hashMap.put(StringDecoder.decodeString(new byte[]{}, 130), Integer.valueOf(intExtra2));
                hashMap.put(StringDecoder.decodeString(new byte[]{}, 145), Integer.valueOf(intExtra3));
                hashMap.put(StringDecoder2.decodeString(new byte[]{}, 137), Integer.valueOf(intExtra4));
                hashMap.put(StringDecoder.decodeString(new byte[]{}, 94), Integer.valueOf(intExtra5));
                return hashMap;
            } catch (Exception e) {
                // Entries put before the failure stay in the returned map.
                return hashMap;
            }
        } catch (Exception e2) {
            // An exception while reading the extras happens before any put, so this path returns
            // the empty map.
            return hashMap;
        }
    }
}
