/*
 * Answers the cutout question by reflectively calling a static boolean method, on a class loaded
 * by decoded name, once with flag 32 and once with flag 8.
 */
package display.insets

import android.annotation.SuppressLint
import android.content.Context
import java.lang.reflect.InvocationTargetException
import util.strings.StringDecoder
import util.strings.StringDecoder2

class FlagInsets : ScreenInsets() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        // The non-short-circuit or runs both queries even when the first returns true, and access
        // or invocation exceptions from either call reach the caller.
        return invokeFlagMethod(32) or invokeFlagMethod(8)
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeFlagMethod(flag: Int): Boolean {
        return try {
            val clazz = Class.forName(StringDecoder2.decode(byteArrayOf(), 114))
            val method = clazz.getMethod(StringDecoder.decode(byteArrayOf(), 5), Int::class.javaPrimitiveType)
            val result = method.invoke(clazz, flag) as Boolean
            result
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }
    }
}
