/*
 * Formats a positive millisecond duration as hour, minute and second segments, with the separators
 * and padding taken from decoded strings. Zero or negative durations, and any exception, produce
 * "".
 */
package com.vivo.mobilead.util;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class TimeFormatter {

    public static String formatDuration(long durationMillis) {
        String result = "";
        if (durationMillis <= 0) {
            return result;
        }
        try {
            StringBuilder timeBuilder = new StringBuilder();
            // Integer division truncates leftover milliseconds. For example, 3,725,400 ms gives
            // 3725 s, which is hours 1, a remainder of 125 s, minute 2 and second 5.
            long totalSeconds = durationMillis / 1000;
            int hours = (int) totalSeconds / 3600;
            // The hour segment is left out entirely below one hour. The minute and second segments
            // always appear, using decoded fallback text when their value is zero.
            if (hours >= 1) {
                if (hours < 10) {
                    // Hours from 1 to 9 get a decoded prefix before the number.
                    timeBuilder.append(StringDecoder2.decode(
                            new byte[]{}, 46));
                }
                timeBuilder.append(hours);
                timeBuilder.append(StringDecoder.decodeString(
                        new byte[]{}, 79));
            }

            long secondPlusHour = totalSeconds - hours * 3600;
            int minute = (int) secondPlusHour / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    timeBuilder.append(StringDecoder2.decode(
                            new byte[]{}, 195));
                }
                timeBuilder.append(minute);
                timeBuilder.append(StringDecoder.decodeString(
                        new byte[]{}, 141));
            } else {
                timeBuilder.append(StringDecoder2.decode(
                        new byte[]{}, 193));
            }

            // Seconds are what is left after taking out whole minutes from the sub-hour remainder,
            // so they fall in 0..59.
            int second = (int) (secondPlusHour - minute * 60);
            if (second >= 1) {
                if (second < 10) {
                    timeBuilder.append(StringDecoder.decodeString(
                            new byte[]{}, 121));
                }
                timeBuilder.append(second);
            } else {
                timeBuilder.append(StringDecoder2.decode(
                        new byte[]{}, 111));
            }
            result = timeBuilder.toString();
        } catch (Exception e) {
        }
        return result;
    }
}
