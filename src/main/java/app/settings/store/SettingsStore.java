/*
 * Maps small integer type codes to storage keys and reads or writes values under those keys
 * through MmkvStore. Int values are stored as they are. Byte arrays are turned into strings with
 * Utils.bytesToString before storing and back with Utils.stringToBytes after reading. Each
 * accessor picks its key in a switch on the type. An unrecognised type makes a write do nothing
 * and a read return a default (0 or an empty array), so callers never see an error for a bad code.
 */
package app.settings.store;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.assets.loader.MmkvStore;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

final public class SettingsStore {


    /**
     * The body is empty, so calling it has no effect; none of the other methods read any state it
     * could set up.
     */
    public static void init(Context context) {

    }

    /**
     * Only types 12 and 23 are written. Any other type returns before MmkvStore is touched, so the
     * value is dropped without any signal to the caller.
     */
    public static void putIntValue(int type, int value) {
        String key = "";
        switch (type) {
            case 12:
                key = StringDecoder.decodeString(new byte[]{},229);
                break;
            case 23:
                key = StringDecoder2.decodeString(new byte[]{},21);
                break;
            default:
                return;
        }

        MmkvStore.putInt(key, value);
    }

    /**
     * Every failure path yields 0: an unknown type, a key with nothing stored (0 is the default
     * passed to getInt), or an exception. Assigning ret is the last step in the try, so if
     * anything throws, ret is still 0 when the catch falls through to the return.
     */
    public static int getIntValue(int type) {
        String key = "";
        int ret = 0;
        try {
        	switch (type) {
                case 12:
                    key = StringDecoder2.decodeString(new byte[]{},15);
                    break;
                case 23:
                    key = StringDecoder.decodeString(new byte[]{},40);
                    break;
                default:
                    return ret;
            }

            ret = MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Accepts types 19 to 22, 24 and 25; 23 is not in this set. The array is stored as a string,
     * so a reader has to reverse the conversion with Utils.stringToBytes, as getBytesValue does.
     */
    public static void putBytesValue(int type, byte[] value) {
        String key = "";
        switch (type) {
            case 19:
                key = StringDecoder2.decodeString(new byte[]{},214);
                break;
            case 20:
                key = StringDecoder.decodeString(new byte[]{},77);
                break;
            case 21:
                key = StringDecoder.decodeString(new byte[]{},177);
                break;
            case 22:
                key = StringDecoder.decodeString(new byte[]{},201);
                break;
            case 24:
                key = StringDecoder.decodeString(new byte[]{},5);
                break;
            case 25:
                key = StringDecoder.decodeString(new byte[]{},91);
                break;
            default:
                return;
        }

        MmkvStore.putString(key, Utils.bytesToString(value));
    }

    public static byte[] getBytesValue(int type) {
        String key = "";
        switch (type) {
            case 19:
                key = StringDecoder.decodeString(new byte[]{},114);
                break;
            case 20:
                key = StringDecoder2.decodeString(new byte[]{},112);
                break;
            case 21:
                key = StringDecoder2.decodeString(new byte[]{},220);
                break;
            case 22:
                key = StringDecoder2.decodeString(new byte[]{},17);
                break;
            case 24:
                key = StringDecoder2.decodeString(new byte[]{},206);
                break;
            case 25:
                key = StringDecoder.decodeString(new byte[]{},149);
                break;
            default:
                // Unknown types get a zero-length array rather than null, so callers can read
                // .length without a null check.
                return "".getBytes();
        }

        // When nothing is stored under the key, the empty default string is passed on to
        // stringToBytes unchanged.
        String value = MmkvStore.getString(key, "");
        return Utils.stringToBytes(value);
    }
}
