/*
 * Obtains an identifier by querying a content provider URI with one selection argument and reading
 * a named column from the first row. A null cursor, a missing column or any thrown error gives an
 * empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 通过contentProvider查询获取
 */
public final class CursorIdFetcher extends DeviceIdFetcher {
    private Context context;


    public CursorIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String id = "";
        try {
            Uri goole = Uri.parse(StringDecoder.decode(new byte[]{}, 44));
            Cursor cursor = context
                    .getContentResolver()
                    .query(goole, null, null,
                            new String[]{StringDecoder2.decode(new byte[]{}, 129)},
                            null);
            if (cursor != null) {
                // The result of moveToFirst is ignored; any error raised by reading from an empty
                // cursor is caught below.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 77));

                // getColumnIndex returns -1 when the column is absent, which leaves id as "".
                if (index >= 0) {
                    id = cursor.getString(index);
                }
                cursor.close();
            }

        } catch (Throwable e) {
            // Any Throwable from the provider or the cursor yields "" instead of propagating.
            return "";
        }

        return id;
    }

}
