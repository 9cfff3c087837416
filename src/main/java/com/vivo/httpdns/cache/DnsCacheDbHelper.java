/*
 * Stores DNS records in a SQLite database and reads, updates and deletes them for the cache layer.
 * A record whose getExpireTime is -1 is inserted and then carries the row ID that insert returned;
 * any other value is passed as the single where argument for update and delete, so a record must
 * pass through save or upsertAll before deleteAll can match it. Each read or write method opens a
 * database, does its work, handles any exception without throwing it, and closes the database in a
 * finally block through the static quiet helpers. upsertAll and deleteAll wrap their loops in one
 * transaction, so a failure part way leaves the table as it was.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * <pre>
 *     desc   : 数据存储层，对DNS请求结果进行（增，查，删）三个方面的操作
 *
 *              写入：
 *              1、新增DNS记录
 *              2、更新DNS记录
 *
 *              查询：
 *              查询数据库中的全部DNS记录
 *
 *              删除：
 *              1、批量删除指定的记录
 *              2、根据过期时间批量删除已过期的记录
 *
*     </pre>
 */
public class DnsCacheDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME_PREFIX = null;
    private static final String DATABASE_NAME_SUFFIX = null;
    /**
     * Passed to the superclass; raising it makes existing databases go through onUpgrade on next
     * open, lowering it goes to the empty onDowngrade.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Built once in the constructor; in this class it is only appended to error log messages,
     * tagging them with the app.
     */
    private final String cacheKey;

    /**
     * @param context
     *          上下文
     * @param appId
     *          appid,用于生成database name
     * @param processName
     *          进程名称
     */
    public DnsCacheDbHelper(Context context, String appId, String processName) {
        // The database name joins a fixed start, an appId part added only when appId is non-empty,
        // a processName part added only when processName is non-empty, and a fixed end, so each
        // app and process pair gets its own database file; a null cursor factory selects the
        // default cursor.
        super(context, new StringBuilder()
                .append(StringDecoder2.decodeString(new byte[]{}, 176))
                .append(TextUtils.isEmpty(appId) ? "" : StringDecoder.decodeString(new byte[]{}, 236) + appId)
                .append(!TextUtils.isEmpty(processName) ? StringDecoder.decodeString(new byte[]{}, 45) + processName : "")
                .append(StringDecoder2.decodeString(new byte[]{}, 28)).toString(),
                null,DATABASE_VERSION);
        // Unlike the name, this always appends appId, so a null appId becomes the text null here.
        cacheKey = StringDecoder.decodeString(new byte[]{}, 173) + appId;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // A failure here is logged only when verbose logging is on and never reaches the code
            // that asked for the database.
            sqLiteDatabase.execSQL(StringDecoder.decodeString(new byte[]{}, 183));
        } catch (Exception e) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 11) + cacheKey, e);
            }
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Returns early when the versions match, so nothing is run for an unchanged version.
        if (oldVersion == newVersion) {
            return;
        }
        try {
            // Runs one statement in its own transaction and commits it, then rebuilds the schema
            // through onCreate rather than migrating rows.
            db.beginTransaction();
            db.execSQL(StringDecoder.decodeString(new byte[]{}, 25));
            db.setTransactionSuccessful();
            db.endTransaction();
            onCreate(db);
        } catch (Exception exception) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 173), StringDecoder.decodeString(new byte[]{}, 116) + cacheKey, exception);
            }
        }
    }

    /**
     * The default SQLiteOpenHelper downgrade throws; this empty body lets an older version open
     * the newer file as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存解析结果
     * @param record 需要保存的记录
     */
    public void save(DnsRecord record) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put(StringDecoder.decodeString(new byte[]{}, 25), record.getHost());
            // IPs are stored as one joined string; queryAll turns it back into an array with
            // NetUtils.splitComma.
            value.put(StringDecoder2.decodeString(new byte[]{}, 162), NetUtils.join(record.getIps()));
            value.put(StringDecoder.decodeString(new byte[]{}, 24), record.getKey());
            value.put(StringDecoder2.decodeString(new byte[]{}, 246), record.getQueryTime());
            value.put(StringDecoder2.decodeString(new byte[]{}, 67), record.getType());
            value.put(StringDecoder.decodeString(new byte[]{}, 124), record.getTtl());
            value.put(StringDecoder2.decodeString(new byte[]{}, 100), record.getStatus());
            // Example: a new record holds -1, insert returns row ID 7 and the record now holds 7,
            // so the next save updates the row matched by "7". If insert fails it returns -1,
            // leaving the record to be inserted again next time.
            if (record.getExpireTime() == -1) {
                record.setExpireTime(writableDatabase.insert(StringDecoder.decodeString(new byte[]{}, 154), null, value));
            } else {
                String whereClause = StringDecoder2.decodeString(new byte[]{}, 179);
                String[] whereArgs = new String[]{String.valueOf(record.getExpireTime())};
                writableDatabase.update(StringDecoder.decodeString(new byte[]{}, 209), value, whereClause, whereArgs);
            }
        } catch (Exception e) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 215) + cacheKey, e);
            }
        } finally {
            // Runs on success and on error; a null database from a failed open is skipped by the
            // helper.
            closeDatabaseQuietly(writableDatabase);
        }
    }

    /**
     * 批量保存解析结果
     * @param records 需要保存的结果记录
     */
    public void upsertAll(List<DnsRecord> records) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            // All inserts and updates share this transaction, so the whole batch commits together
            // or not at all.
            writableDatabase.beginTransaction();
            for (DnsRecord record : records) {
                ContentValues value = new ContentValues();
                value.put(StringDecoder2.decodeString(new byte[]{}, 61), record.getHost());
                value.put(StringDecoder.decodeString(new byte[]{}, 41), NetUtils.join(record.getIps()));
                value.put(StringDecoder.decodeString(new byte[]{}, 23), record.getKey());
                value.put(StringDecoder.decodeString(new byte[]{}, 241), record.getQueryTime());
                value.put(StringDecoder2.decodeString(new byte[]{}, 10), record.getType());
                value.put(StringDecoder2.decodeString(new byte[]{}, 249), record.getTtl());
                value.put(StringDecoder.decodeString(new byte[]{}, 53), record.getStatus());
                if(record.getExpireTime() == -1){
                    record.setExpireTime(writableDatabase.insert(StringDecoder.decodeString(new byte[]{}, 37), null, value));
                } else{
                    String whereClause = StringDecoder2.decodeString(new byte[]{}, 187);
                    String[] whereArgs = new String[]{String.valueOf(record.getExpireTime())};
                    writableDatabase.update(StringDecoder2.decodeString(new byte[]{}, 81), value,whereClause, whereArgs);
                }

            }
            // Reached only when every record was written; an exception skips it and the finally
            // block then rolls the batch back.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e){
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 154), StringDecoder2.decodeString(new byte[]{}, 29) + cacheKey, e);
            }
        } finally {
            // Ends the transaction, committing if it was marked successful and rolling back
            // otherwise, before the database is closed.
            endTransactionQuietly(writableDatabase);
            closeDatabaseQuietly(writableDatabase);
        }
    }

    /**
     * 查询本地缓存记录
     *
     * @return 所有缓存记录，出错时返回已读取的部分
     */
    public List<DnsRecord> queryAll() {
        SQLiteDatabase writableDatabase = null;
        Cursor cursor = null;
        // Created before the try so that rows read before an exception are still returned.
        List<DnsRecord> records = new ArrayList<>();
        try {
            writableDatabase = getReadableDatabase();
            cursor = writableDatabase.query(StringDecoder.decodeString(new byte[]{}, 66), null, null, null, null, null, null);
            // The count check ensures moveToFirst lands on a row, which the do-while needs because
            // its body runs before the first test.
            if (null != cursor && cursor.getCount() > 0) {
                boolean moveToFirst = cursor.moveToFirst();
                do {
                    DnsRecord record = new DnsRecord();
                    record.setExpireTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 255))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 168))));
                    String[] ips = NetUtils.splitComma(cursor.getString(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 126))));
                    record.setIps(ips);
                    record.setType(cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 9))));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 8))));
                    record.setQueryTime(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 126))));
                    record.setStatus(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 170))));
                    record.setKey(cursor.getString(cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 170))));
                    // Marks each record as loaded from storage instead of a fresh lookup.
                    record.setFromCache(true);
                    records.add(record);
                    // The flag named moveToFirst is reused as the loop condition and turns false
                    // after the last row.
                    moveToFirst = cursor.moveToNext();
                } while (moveToFirst);
            }
        } catch (Exception e) {
            if (Logger.verboseEnabled){
                Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 91) + cacheKey, e);
            }
        } finally {
            // Cursor is closed before the database that owns it.
            if (null != cursor) {
                closeCursorQuietly(cursor);
            }
            if (null != writableDatabase) {
                closeDatabaseQuietly(writableDatabase);
            }
        }
        return records;
    }

    /**
     * 清除DNS记录
     * @param records 要删除的记录
     */
    public void deleteAll(List<DnsRecord> records) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            // Every delete runs in one transaction; an empty list commits without touching the
            // table.
            writableDatabase.beginTransaction();
            for (DnsRecord record : records) {
                String whereClause = StringDecoder2.decodeString(new byte[]{}, 205);
                // Each record is matched by the value from getExpireTime, the same value save and
                // upsertAll use for updates.
                String[] whereArgs = new String[]{String.valueOf(record.getExpireTime())};
                writableDatabase.delete(StringDecoder.decodeString(new byte[]{}, 173), whereClause, whereArgs);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e){
            if (Logger.verboseEnabled){
                Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 102), StringDecoder.decodeString(new byte[]{}, 227) + cacheKey, e);
            }
        } finally {
            endTransactionQuietly(writableDatabase);
            closeDatabaseQuietly(writableDatabase);
        }
    }

    /**
     * 删除过期记录
     * @return 删除的条数，出错时返回-1
     */
    public int deleteExpired(Config config) {
        long cacheTime = config.getCacheTime();
        // TimeUnit.SECONDS.toSeconds(1L) is 1, so delta equals the cache time in seconds.
        long delta = cacheTime * TimeUnit.SECONDS.toSeconds(1L);
        // Example: at 5,000,000 ms with a cache time of 600, the threshold is 5000 - 600 = 4400
        // seconds, passed as the where argument.
        long threshold = System.currentTimeMillis() / 1000 - delta;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            String whereClause = StringDecoder.decodeString(new byte[]{}, 68);
            String[] whereArgs = {String.valueOf(threshold)};
            // Returns the number of rows the delete removed.
            return database.delete(StringDecoder.decodeString(new byte[]{}, 152), whereClause, whereArgs);
        } catch (Exception e) {
            if (Logger.verboseEnabled) {
                Logger.errorWithThrowable(StringDecoder.decodeString(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 11) + cacheKey, e);
            }
            // -1 tells the caller the delete failed, as distinct from 0 rows removed.
            return -1;
        } finally {
            closeDatabaseQuietly(database);
        }

    }


    public static class ColumnNames{

        public static final String STATUS = null;
        public static final String IPS = null;
        public static final String TTL = null;
        public static final String HOST = null;
        public static final String KEY = null;
        public static final String ID = null;
        public static final String TABLE_NAME = null;
        public static final String TYPE = null;
        public static final String DROP_TABLE_SQL = null;
        public static final String QUERY_TIME = null;
        public static final String CREATE_TABLE_SQL = null;
    }

    /**
     * 关闭游标
     */
    public static void closeCursorQuietly(Cursor c) {
        // Null is ignored, and any Throwable from close is caught and logged only in verbose mode,
        // so cleanup in a finally block never throws.
        if (c != null) {
            try {
                c.close();
            } catch (Throwable e) {
                if (Logger.verboseEnabled) {
                    Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 170), StringDecoder.decodeString(new byte[]{}, 187), e);
                }
            }
        }
    }


    /**
     * 关闭数据库
     */
    public static void closeDatabaseQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                // Closes the handle taken from getWritableDatabase or getReadableDatabase; null is
                // a no-op.
                db.close();
            } catch (Throwable e) {
                if (Logger.verboseEnabled) {
                    Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 72), e);
                }
            }
        }
    }

    /**
     * 手动结束事务
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                // Commits if setTransactionSuccessful was called, otherwise rolls back; errors,
                // such as no open transaction, are caught and logged only in verbose mode.
                db.endTransaction();
            } catch (Throwable e) {
                if (Logger.verboseEnabled) {
                    Logger.errorWithThrowable(StringDecoder2.decodeString(new byte[]{}, 125), StringDecoder.decodeString(new byte[]{}, 131), e);
                }
            }
        }
    }
}
