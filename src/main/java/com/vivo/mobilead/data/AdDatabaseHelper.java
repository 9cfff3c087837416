/*
 * Opens a SQLite database through SQLiteOpenHelper and keeps a single table in it, whose create
 * and drop statements are put together from decoded string pieces. onCreate builds the table, and
 * onUpgrade and onDowngrade both drop it and then call onCreate, so stored rows are lost on any
 * version change. Every SQL failure is caught and only logged, so callers never see an exception
 * from schema work and may get a database that lacks the table.
 */
package com.vivo.mobilead.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passes the application context, so the helper keeps no reference to a shorter-lived context
     * such as an Activity.
     */
    public AdDatabaseHelper(Context context) {
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 76));
    }

    /**
     * Sets the schema version to 4 by default; a different number makes the next open call
     * onUpgrade or onDowngrade.
     */
    public AdDatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * A null factory, as passed by the three-argument form, makes SQLite use its default cursors.
     */
    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTables catches its own SQL errors, so this outer catch only sees exceptions thrown
        // outside that inner try.
        try {
            createTables(db);
        } catch (Exception e) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 176) + e);
        }
    }

    // Any version change drops the table and creates it again.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the version rose, so this guard always holds
        // when the framework calls it.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper's default onDowngrade throws, so a lower version
        // would make the database fail to open.
        if(newVersion < oldVersion){
            dropTables(db);
            onCreate(db);
        }
    }

    /**
     * A failure here is only logged, and the table stays missing until the next version change
     * runs onCreate again.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildCreateSql(StringDecoder.decode(new byte[]{}, 152)));
        } catch (Exception e) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 10),
                    StringDecoder.decode(new byte[]{}, 88) + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildDropSql(StringDecoder2.decode(new byte[]{}, 171)));
        } catch (Exception e) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 174),
                    StringDecoder.decode(new byte[]{}, 93) + e.getMessage());
        }
    }

    /**
     * The table name is appended to a decoded prefix without quoting, so it must be a valid SQL
     * identifier.
     */
    private String buildDropSql(String tableName) {
        return StringDecoder.decode(new byte[]{}, 150) + tableName;
    }

    /**
     * Joins the prefix, the table name and the remaining fragments in this fixed order into one
     * statement, so reordering the pieces changes the SQL.
     */
    private String buildCreateSql(String tableName) {
        return StringDecoder.decode(new byte[]{}, 127) + tableName
                + StringDecoder.decode(new byte[]{}, 25)
                + StringDecoder.decode(new byte[]{}, 136)
                + StringDecoder2.decode(new byte[]{}, 89)
                + StringDecoder2.decode(new byte[]{}, 184)
                + StringDecoder2.decode(new byte[]{}, 215)
                + StringDecoder.decode(new byte[]{}, 179)
                + StringDecoder2.decode(new byte[]{}, 37)
                + StringDecoder.decode(new byte[]{}, 142)
                + StringDecoder2.decode(new byte[]{}, 17)
                + StringDecoder2.decode(new byte[]{}, 183)
                + StringDecoder2.decode(new byte[]{}, 45)
                + StringDecoder2.decode(new byte[]{}, 159)
                + StringDecoder.decode(new byte[]{}, 78)
                + StringDecoder2.decode(new byte[]{}, 245)
                + StringDecoder.decode(new byte[]{}, 110)
                + StringDecoder.decode(new byte[]{}, 5)
                + StringDecoder.decode(new byte[]{}, 94)
                + StringDecoder2.decode(new byte[]{}, 37)
                + StringDecoder2.decode(new byte[]{}, 192)
                + StringDecoder.decode(new byte[]{}, 144)
                + StringDecoder.decode(new byte[]{}, 191)
                + StringDecoder2.decode(new byte[]{}, 203)
                + StringDecoder2.decode(new byte[]{}, 196);
    }
}
