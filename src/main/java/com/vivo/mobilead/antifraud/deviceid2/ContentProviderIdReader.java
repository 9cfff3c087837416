/*
 * Reads a device identifier from a content provider. fetchId parses a decoded URI and queries it
 * through the context's ContentResolver, then returns the string in a decoded column of the
 * cursor's first row, or an empty string when there is no resolver or the query returns no cursor.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import util.strings.StringDecoder;

public final class ContentProviderIdReader extends DeviceIdFetcher {
    private Context context;

    public ContentProviderIdReader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final String fetchId() {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 146));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }
        // Stays empty when the query yields a null cursor.
        String result = "";
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToNext();
            result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 134)));
            cursor.close();
        }
        return result;
    }
}
