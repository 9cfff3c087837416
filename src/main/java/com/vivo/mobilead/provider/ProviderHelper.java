/*
 * Reads single values from, and bulk-inserts rows into, content providers whose URI is chosen by a
 * numeric provider type. queryValue knows types 0 to 5 and appends name for 1, 2 and 4;
 * bulkInsertValues knows types 6 and 7 and appends dbTableName. Unknown types return null or false
 * without touching the ContentResolver, and resolver failures are logged and mapped to the same
 * results.
 */
package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.LogUtils;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 数据库Provider帮助类
 */
public class ProviderHelper {

    private Context context = null;

    /**
     * 数据库Provider帮助类实列
     *
     * @param context 上下文
     */
    public ProviderHelper(Context context) {
        // The context is dereferenced in every query and insert, so it must not be null.
        this.context = context;
    }

    /**
     * 从Provider里取值
     *
     * @param providerType Provider类型
     * @param  name 映射名称
     * @return 对应映射名称的值，取不到则为null
     */
    public String queryValue(int providerType, String name) {
        String result = null;
        Uri uri = null;
        // Types 0, 3 and 5 use a fixed URI and ignore name.
        switch (providerType) {
            case 0:
                uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 238));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 156) + name);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 109) + name);
                break;
            case 3:
                uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 112));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 100) + name);
                break;
            case 5:
                uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 145));
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the first row is read, from one decoded column name; getColumnIndex returns -1
            // if that column is absent.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 188));
                    result = cursor.getString(index);
                }
            } else {
                // ContentResolver.query returns null when the provider cannot be reached; that
                // case is logged at debug level and yields null.
                byte[] encoded = new byte[]{0, 101, 17, 100, 22, 120, 88, 59, 78,
                        60, 79, 32, 82, 114, 27, 104, 72, 38, 83, 63, 83, 127, 13, 104, 28, 105, 27, 117};
                LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 109), StringDecoder2.decodeString(encoded, 114));
            }
        } catch (Exception e) {
            byte[] key = new byte[]{};
            LogUtils.error(StringDecoder2.decodeString(key, 34),
                    StringDecoder2.decodeString(key, 121));
        } finally {
            // Closing in finally releases the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 批量插入映射关联列表数据
     *
     * @param providerType Provider类型
     * @param  dbTableName 拼接在Provider地址后的路径
     * @param  values              映射关联列表数据
     * @return 插入条数不为0时返回true
     */
    public boolean bulkInsertValues(int providerType, String dbTableName, ContentValues[] values) {
        Uri uri = null;
        switch (providerType) {
            case 6:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 154) + dbTableName);
                break;
            case 7:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 67) + dbTableName);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            // 插入数据库
            int count = context.getContentResolver().bulkInsert(uri, values);
            LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 33),
                    StringDecoder.decodeString(new byte[]{}, 202) + count);

            return count != 0;
        } catch (Exception ex) {
            byte[] key = new byte[]{};
            LogUtils.error(StringDecoder.decodeString(key, 64),
                    StringDecoder.decodeString(new byte[]{}, 177));
            return false;
        }
    }
}
