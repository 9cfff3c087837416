/*
 * Base64-decodes a byte array with default flags, then passes the bytes and key to
 * StringDecoder2.decrypt; decode and decryptNOSkip both delegate to decodeString.
 */
package util.strings

import android.util.Base64 as Base64Util

object StringDecoder {
    @JvmStatic
    fun decodeString(src: ByteArray, key: Int): String {
        return StringDecoder2.decrypt(Base64Util.decode(src, 0), key)
    }

    @JvmStatic
    fun decode(src: ByteArray, key: Int): String = decodeString(src, key)

    @JvmStatic
    fun decryptNOSkip(src: ByteArray, key: Int): String = decodeString(src, key)
}
