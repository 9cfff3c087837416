/*
 * Keeps ad request records in a local SQLite table behind a lazily created singleton. After init
 * builds the helper and a background looper, insert, update and delete are posted to that one
 * thread, so writes run one at a time in the order they were posted, while queryAll reads on the
 * caller's thread. Every operation opens the database through a shared reference count and closes
 * it in a finally block, so the connection stays open only while some operation holds it. The row
 * id returned by an insert is stored in the record's expire-time field, and update and delete
 * append that field to their where clause.
 */
package com.vivo.mobilead.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class DatabaseManager {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile DatabaseManager instance;
    /**
     * Helper, thread and handler stay null until init runs; the other methods check for these
     * nulls.
     */
    private AdDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private HandlerThread handlerThread;
    private Handler handler;
    // Number of callers currently holding the database open
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any insert, update or delete, which otherwise return without doing anything.
     * The application context is used so the helper does not keep the passed component alive.
     */
    public synchronized void init(Context context) {
        dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 144));
        // The thread is started first because getLooper returns null for a thread that is not
        // alive, and otherwise waits until the looper exists.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Returns null without touching the count when init has not run. Each call that increments the
     * count must be matched by exactly one closeDatabase.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 13));
            return null;
        }
        // Only the first reference actually opens the database
        if (refCount.incrementAndGet() == 1) {
            // Later callers reuse this connection while the count stays above zero;
            // getWritableDatabase may create or upgrade the schema through the helper.
            database = dbHelper.getWritableDatabase();
        }
        return database;

    }

    /**
     * Synchronized together with openDatabase so the count check and the open or close step act as
     * one step across threads.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 236));
            return;
        }
        if (database == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 68));
            // The count still drops here so it stays matched with the open that raised it.
            refCount.decrementAndGet();
            return;
        }
        try {
            // The last reference closes the database
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }


    }

    /**
     * Runs on the calling thread and can overlap writes that are still queued. Returns an empty
     * list rather than null when nothing is read or reading fails.
     */
    public List<AdRequestInfo> queryAll() {
        List<AdRequestInfo> requestInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryRecords(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 32)));
                    // A negative stored count becomes 5, and every count is then raised by one for
                    // this read. For example, stored -1 gives 6 and stored 2 gives 3.
                    if (retryCount < 0) {
                        retryCount = 5;
                    }
                    retryCount++;
                    long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 165)));
                    String url = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 4)));
                    String requestId = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 196)));
                    long timestamp = cursor
                            .getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 33)));
                    int mode = cursor
                            .getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 123)));
                    String slotId = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 92)));
                    String report_url = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 220)));
                    String deeplink = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 159)));
                    int priority = cursor
                            .getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 135)));
                    int showCount = cursor
                            .getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 169)));
                    // The raised retry count is set on the object only; the row keeps its old
                    // value until updateRecord writes it back.
                    AdRequestInfo adRequestInfo = new AdRequestInfo(url, requestId, timestamp, mode, retryCount, expireTime);
                    adRequestInfo.setSlotId(slotId);
                    adRequestInfo.setReportUrl(report_url);
                    adRequestInfo.setDeeplink(deeplink);
                    adRequestInfo.setPriority(priority);
                    adRequestInfo.setShowCount(showCount);
                    requestInfoList.add(adRequestInfo);
                }
            } else {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 201));
            }
        } catch (Exception e) {
            // Any failure, including a column missing from the cursor, ends the loop, and rows
            // read before it are still returned.
            LogUtils.debugWithThrowable(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 60), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 107), e);
                }
            }
            // Runs even when openDatabase returned null; in that case closeDatabase only logs and
            // leaves the count unchanged.
            closeDatabase();
        }
        LogUtils.verbose(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 239) + requestInfoList.size());
        return requestInfoList;
    }

    /**
     * Dropped silently if init has not run. The null check on info happens later, on the worker
     * thread.
     */
    public void updateRecord(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }
                try {
                    LogUtils.verbose(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 126) + info.getUrl() + StringDecoder2.decode(new byte[]{}, 39) + info.getRequestId() + StringDecoder.decode(new byte[]{}, 246) + info.getExpireTime() + StringDecoder2.decode(new byte[]{}, 144) + info.getRetryCount());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    // Only the retry count is written; the other columns keep their stored values.
                    values.put(StringDecoder.decode(new byte[]{}, 123), info.getRetryCount());
                    // The where clause is built by appending the number to the text, with no
                    // selection arguments.
                    String whereClause = StringDecoder2.decode(new byte[]{}, 72) + info.getExpireTime();
                    // The return value is the number of rows changed, so the log shows whether any
                    // row matched.
                    int result = database.update(StringDecoder2.decode(new byte[]{}, 163), values, whereClause, null);
                    LogUtils.verbose(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 2) + info.getExpireTime() + StringDecoder2.decode(new byte[]{}, 226) + (result > 0));
                } catch (Exception e) {
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 9) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Queued like updateRecord, so a delete posted after an insert for the same record runs after
     * that insert.
     */
    public void deleteRecord(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }
                try {
                    LogUtils.verbose(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 181) + info.getUrl() + StringDecoder.decode(new byte[]{}, 113) + info.getRequestId() + StringDecoder.decode(new byte[]{}, 183) + info.getExpireTime() + StringDecoder.decode(new byte[]{}, 129) + info.getRetryCount());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 166), 2);
                    String whereClause = StringDecoder2.decode(new byte[]{}, 245) + info.getExpireTime();
                    // Removes every row the where clause matches; a result of zero means nothing
                    // matched.
                    int result = database.delete(StringDecoder2.decode(new byte[]{}, 77), whereClause, null);
                    LogUtils.verbose(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 202) + info.getExpireTime() + StringDecoder2.decode(new byte[]{}, 72) + (result > 0));
                } catch (Exception e) {
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 47) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Queued on the worker thread, so the caller returns before the row exists and before the
     * record receives its row id.
     */
    public void insertRecord(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The start time is logged before the null check, so a null record still produces
                // this log.
                String start = StringDecoder2.decode(new byte[]{}, 203) + System.currentTimeMillis();
                LogUtils.error(StringDecoder2.decode(new byte[]{}, 253), start);
                if (info == null) {
                    return;
                }
                try {
                    LogUtils.error(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 243) + info.getUrl() + StringDecoder.decode(new byte[]{}, 163) + info.getRequestId() + StringDecoder.decode(new byte[]{}, 87) + info.getDeeplink());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = buildContentValues(info);
                    // The new row id is stored back on the record
                    long expireTime = database.insert(StringDecoder2.decode(new byte[]{}, 204), null, values);
                    // SQLiteDatabase.insert returns -1 on failure, and that -1 is stored just like
                    // a real row id. A later update or delete then uses -1 in its where clause.
                    info.setExpireTime(expireTime);
                    LogUtils.error(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 3) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 87) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Copies each field of the record into a column; a null boxed getter value is stored as a null
     * column value.
     */
    private ContentValues buildContentValues(AdRequestInfo info) {
        ContentValues values = new ContentValues();
        String url = info.getUrl();
        values.put(StringDecoder2.decode(new byte[]{}, 152), url);
        Integer mode = info.getMode();
        values.put(StringDecoder2.decode(new byte[]{}, 0), mode);
        Long timestamp = info.getTimestamp();
        values.put(StringDecoder.decode(new byte[]{}, 106), timestamp);
        Integer retryCount = info.getRetryCount();
        values.put(StringDecoder2.decode(new byte[]{}, 225), retryCount);
        String requestId = info.getRequestId();
        values.put(StringDecoder2.decode(new byte[]{}, 241), requestId);
        String slotId = info.getSlotId();
        values.put(StringDecoder2.decode(new byte[]{}, 92), slotId);
        String reportUrl = info.getReportUrl();
        values.put(StringDecoder2.decode(new byte[]{}, 206), reportUrl);
        Integer priority = info.getPriority();
        values.put(StringDecoder2.decode(new byte[]{}, 66), priority);
        Integer showCount = info.getShowCount();
        values.put(StringDecoder.decode(new byte[]{}, 252), showCount);
        // The deeplink is left out when it is null or empty, so the column receives the table
        // default.
        if (!TextUtils.isEmpty(info.getDeeplink())) {
            String deeplink = info.getDeeplink();
            values.put(StringDecoder.decode(new byte[]{}, 60), deeplink);
        }
        return values;
    }

    private Cursor queryRecords(SQLiteDatabase db) {
        // The selection is built by joining three text pieces, with no selection arguments.
        String sql = new StringBuffer().append(StringDecoder.decode(new byte[]{}, 10)).append(StringDecoder2.decode(new byte[]{}, 232)).append(StringDecoder.decode(new byte[]{}, 166)).toString();
        // A null projection returns every column, and no sort order is given, so rows come back in
        // whatever order SQLite returns them.
        return db.query(StringDecoder.decode(new byte[]{}, 140), null, sql, null, null, null, null);
    }
}
