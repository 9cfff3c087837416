/*
 * Serves as the base class. getSafeInsets turns a resource-defined height into a Rect through
 * buildInsets, and hasCutout returns false unless a subclass overrides it. Subclasses reuse
 * buildInsets with heights they obtain elsewhere.
 */
package display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import java.lang.reflect.InvocationTargetException
import util.strings.StringDecoder
import util.strings.StringDecoder2

open class ScreenInsets {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getSafeInsets(context: Context): Rect {
        val statusBar =
            context.resources.getIdentifier(StringDecoder2.decode(byteArrayOf(), 150), StringDecoder.decode(byteArrayOf(), 12), StringDecoder.decode(byteArrayOf(), 140))
        // An id of 0 means the resource was not found, which gives a height of 0.
        val statusBarHeight = if (statusBar > 0) {
            context.resources.getDimensionPixelOffset(statusBar)
        } else {
            0
        }

        return buildInsets(context, statusBarHeight)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean = false

    fun buildInsets(context: Context, statusBarHeight: Int): Rect {
        val windowManager = context.getSystemService(StringDecoder2.decode(byteArrayOf(), 18)) as WindowManager
        val display = windowManager.defaultDisplay

        // Puts the inset on the screen edge matching the current display rotation
        return when (display.rotation) {
            // Rect takes (left, top, right, bottom), so rotation 0 puts the height at the top, 1
            // at the left and 3 at the right. For example, height 80 at rotation 1 gives Rect(80,
            // 0, 0, 0), and rotation 2 falls through to the zero Rect.
            0 -> Rect(0, statusBarHeight, 0, 0)
            1 -> Rect(statusBarHeight, 0, 0, 0)
            3 -> Rect(0, 0, statusBarHeight, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

}
