/*
 * Reads the inset height from a resource found by decoded name and falls back to the base class
 * when that gives zero. It decides the cutout flag by comparing a string fetched reflectively,
 * through the class named in targetClassName, with a decoded constant.
 */
package display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import util.strings.StringDecoder
import util.strings.StringDecoder2

class ResourceInsets : ScreenInsets() {
    @JvmField
    val targetClassName = StringDecoder2.decode(byteArrayOf(), 109)

    override fun getSafeInsets(context: Context): Rect {
        var statusBar =
            context.resources.getIdentifier(StringDecoder2.decode(byteArrayOf(), 129), StringDecoder2.decode(byteArrayOf(), 168), StringDecoder2.decode(byteArrayOf(), 167))

        // getIdentifier returns 0 for an unknown name. Either a zero id or a zero pixel size sends
        // control to super.getSafeInsets, which looks up its own resource.
        statusBar = if (statusBar > 0) {
            context.resources.getDimensionPixelSize(statusBar)
        } else {
            0
        }

        return if (statusBar == 0) {
            super.getSafeInsets(context)
        } else {
            buildInsets(context, statusBar)
        }
    }

    override fun hasCutout(context: Context): Boolean {
        val property = callStaticStringMethod(StringDecoder.decode(byteArrayOf(), 122), StringDecoder.decode(byteArrayOf(), 156))

        // If the lookup fails, callStaticStringMethod returns its default, so the result then
        // depends only on whether the two decoded constants match.
        return property == StringDecoder2.decode(byteArrayOf(), 200)
    }

    // Looks up a string value by key through a class loaded by name; falls back to defaultValue on any failure.
    @SuppressLint("PrivateApi")
    fun callStaticStringMethod(key: String, defaultValue: String): String {
        var result = defaultValue
        try {
            val clazz = Class.forName(targetClassName)
            val method = clazz.getMethod(StringDecoder2.decode(byteArrayOf(), 169), String::class.java, String::class.java)
            val propertyValue = method.invoke(clazz, key, defaultValue) as String
            result = propertyValue
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
        }

        return result
    }
}
