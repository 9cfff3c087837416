/*
 * Tracks time spent on a page in whole seconds and stores running totals in MmkvStore. markStart
 * records a start time. Each pause calls accumulate, which adds the elapsed seconds to the page,
 * total, today and yesterday counters and then restarts the mark, so repeated pauses never count
 * the same interval twice.
 */
package analytics;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.loader.MmkvStore;

import static util.strings.StringDecoder.decodeString;
import static util.strings.StringDecoder2.decodeString2;

public class PageStats {

    public long todaySeconds;
    public long pageSeconds;
    public long yesterdaySeconds;
    public long startTime;
    public long totalSeconds;

    public void onStart() {
    }

    public void markStart() {
        startTime = Utils.getTimeMillis();
    }

    public boolean isToday() {
        // True when the stored date string equals today's date as formatted by getTodayDate.
        return MmkvStore.getString(decodeString2(new byte[] {}, 161), "").equals(getTodayDate());
    }

    public void onStop() {

    }

    public void pause() {
        accumulate();
    }

    public final String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(decodeString2(new byte[] {}, 128), Locale.CHINA);
        long tsLong = System.currentTimeMillis();
        Date date = new Date(tsLong);
        return sdf.format(date);

    }

    public boolean isYesterday() {

        long lastOpenTime = MmkvStore.getLong(decodeString(new byte[] {}, 38), 0);
        long current = System.currentTimeMillis() - lastOpenTime;
        long oneDay = 24 * 60 * 60 * 1000;
        // True when the stored last-open time lies within the past 24 hours (86,400,000 ms). A
        // missing value reads as 0, which makes the elapsed time far more than a day. A future
        // timestamp gives a non-positive difference, which also returns false.
        return current > 0 && current <= oneDay;
    }

    /**
     * Adds the whole seconds elapsed since the last mark to the counters and restarts the mark.
     */
    public void accumulate() {
        if (startTime > 0) {
            long timeCost = Utils.getTimeMillis() - startTime;
            // Integer division drops the remainder: 2,500 ms adds 2 seconds, and anything under
            // 1,000 ms adds nothing.
            timeCost = timeCost / 1000;
            if (timeCost > 0) {
                pageSeconds += timeCost;
                totalSeconds += (timeCost);
                MmkvStore.putLong(decodeString2(new byte[] {}, 16), totalSeconds);
                if (isToday()) {
                    todaySeconds += timeCost;
                    MmkvStore.putLong(decodeString(new byte[] {}, 127), todaySeconds);
                }
                if (isYesterday()) {
                    yesterdaySeconds += timeCost;
                    MmkvStore.putLong(decodeString(new byte[] {}, 245), yesterdaySeconds);
                }
            }
            // The reset runs even when less than a second has passed, so sub-second remainders are
            // dropped rather than carried over.
            startTime = Utils.getTimeMillis();
        }
    }
}
