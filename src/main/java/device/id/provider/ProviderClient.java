/*
 * Reads and writes identifier values through an Android ContentResolver, choosing a content URI by
 * an integer type code. queryValue handles types 0 to 5, where types 1, 2 and 4 append the key to
 * the URI. It returns one named column from the first row, or null on an unknown type, a null
 * cursor or any exception. bulkInsertValues handles types 6 and 7, appending the JSON string to
 * the URI. It returns true only when the provider reports a nonzero count.
 */
package device.id.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ProviderClient {
    public Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    public String queryValue(int uriType, String key) {
        Uri uri = null;

        switch (uriType) {
            case 0:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 138));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 23) + key);
                break;
            case 2:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 60) + key);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 3));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 153) + key);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 67));
                break;
        }
        // Any uriType outside 0 to 5 leaves uri null; for example, passing 6 returns null without
        // querying the resolver.
        if (uri == null) {
            return null;
        }

        Cursor cursor = null;
        String result;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, and an empty cursor yields null.
                result = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 22))) : null;
            } else {
                Log.d(StringDecoder.decode(new byte[]{}, 9),
                        StringDecoder2.decode(new byte[]{}, 94));
                result = null;
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 202),
                    StringDecoder2.decode(new byte[]{}, 223));
            result = null;
        } finally {
            // Closing in finally releases the cursor on both the success path and the exception
            // path.
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public boolean bulkInsertValues(int uriType, String jsonStr, ContentValues[] values) {
        Uri uri = null;
        switch (uriType) {
            case 6:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 84) + jsonStr);
                break;
            case 7:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 177) + jsonStr);
                break;
        }
        // Any uriType other than 6 or 7 returns false before the resolver is used.
        if (uri == null) {
            return false;
        }

        try {
            int updateCode = context.getContentResolver().bulkInsert(uri, values);
            Log.d(StringDecoder.decode(new byte[]{}, 235),
                    StringDecoder2.decode(new byte[]{}, 182) + updateCode);
            // A returned count of 0 falls through to return false, the same result as an
            // exception.
            if (updateCode != 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 69),
                    StringDecoder2.decode(new byte[]{}, 144));
        }
        return false;
    }
}
