/*
 * Gets insets and the cutout flag through reflective no-argument calls on classes loaded by
 * decoded name. getSafeInsets reads a boolean and an int array from one class and, when the
 * boolean holds, passes element 1 of the array as the height to buildInsets. hasCutout reads a
 * boolean from a second class.
 */
package display.insets

import android.content.Context
import android.graphics.Rect
import java.lang.reflect.InvocationTargetException
import util.strings.StringDecoder
import util.strings.StringDecoder2

class ReflectiveInsets : ScreenInsets() {
    override fun getSafeInsets(context: Context): Rect {
        var statusBar = 0

        // Any failure here, including an array shorter than two elements, is logged and leaves the
        // height at 0, so buildInsets returns an all-zero Rect rather than the base class's
        // resource value.
        try {
            val cutoutClass = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 23))
            val propertyMethodName = StringDecoder2.decode(byteArrayOf(), 127)
            val propertyMethod = cutoutClass.getMethod(propertyMethodName)
            val isNotch = propertyMethod.invoke(cutoutClass) as Boolean
            val dimensions = cutoutClass.getMethod(StringDecoder.decode(byteArrayOf(), 25)).invoke(cutoutClass) as IntArray

            if (isNotch) {
                statusBar = dimensions[1].toString().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return buildInsets(context, statusBar)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        return queryCutoutFlag(context)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun queryCutoutFlag(context: Context): Boolean {
        // A missing class or method yields false, while access and invocation errors propagate.
        return try {
            val featureClass = context.classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 252))
            val hasCutoutMethod = featureClass.getMethod(StringDecoder2.decode(byteArrayOf(), 192))

            hasCutoutMethod.invoke(featureClass) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }
    }
}
