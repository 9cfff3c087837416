package util.strings

import util.strings.base64.Base64Util

object StringDecoder {
    @JvmStatic
    fun decodeString(src: ByteArray, key: Int): String {
        return StringDecoder2.decrypt(Base64Util.decode(src, 0), key)
    }
}
