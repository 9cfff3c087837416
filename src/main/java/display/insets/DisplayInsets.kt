/*
 * Computes an activity's usable screen rectangle by shrinking the window's visible display frame
 * by safe cutout insets. On API 28 and later the insets come from the platform DisplayCutout, on
 * API 26–27 from a ScreenInsets provider chosen by brand, and below 26 none apply. hasNotch
 * follows the same version split.
 */
package display.insets

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import java.util.Locale
import util.strings.StringDecoder2

object DisplayInsets {
    fun getVisibleFrame(activity: Activity): Rect {
        val visibleFrame = Rect()
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame)

        return visibleFrame
    }

    /**
     * Visible display frame shrunk by the safe insets of the display cutout,
     * if the platform or the vendor implementation reports one.
     */
    @JvmStatic
    fun getInsets(activity: Activity): Rect {
        val rect = getVisibleFrame(activity)
        // The all-zero default leaves the frame unchanged when no cutout source applies.
        var cutoutInsets = Rect(0, 0, 0, 0)
        if (Build.VERSION.SDK_INT >= 28) {
            cutoutInsets = getCutoutInsets(activity)
        } else if (Build.VERSION.SDK_INT >= 26) {
            cutoutInsets = getLegacyCutoutInsets(activity)
        }
        // Left and top move inward by adding, right and bottom by subtracting; e.g. frame
        // (0,0,1080,2340) with top inset 80 becomes (0,80,1080,2340).
        rect.left += cutoutInsets.left
        rect.top += cutoutInsets.top
        rect.right -= cutoutInsets.right
        rect.bottom -= cutoutInsets.bottom
        return rect
    }

    @RequiresApi(api = 28)
    fun getCutoutInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        // A missing cutout yields an empty Rect, so getInsets subtracts nothing.
        return if (cutout == null) Rect(
        ) else android.graphics.Rect(
            cutout.getSafeInsetLeft(),
            cutout.getSafeInsetTop(),
            cutout.getSafeInsetRight(),
            cutout.getSafeInsetBottom()
        )
    }

    @RequiresApi(api = 26)
    fun getLegacyCutoutInsets(activity: Activity): Rect {
        val provider = createProvider()
        // A provider that reports no cutout is not asked for insets, and the empty Rect keeps the
        // frame unchanged.
        return if (provider.hasCutout(activity)) provider.getSafeInsets(activity) else Rect(
        )
    }

    @RequiresApi(api = 28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout()
    }

    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= 28) {
            return getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= 26) {
            return createProvider().hasCutout(activity)
        }
        // Below API 26 there is no cutout source, so no notch is reported.
        return false
    }

    // Chooses the vendor-specific implementation by device brand.
    @RequiresApi(api = 26)
    fun createProvider(): ScreenInsets {
        // The brand is upper-cased with Locale.ROOT so matching does not vary with the device
        // locale; the first matching branch wins and other brands get the base ScreenInsets.
        return when (brand.uppercase(Locale.ROOT)) {
            StringDecoder2.decrypt(byteArrayOf(), 142) -> ReflectiveInsets()
            StringDecoder2.decrypt(byteArrayOf(), 54) -> ResourceInsets()
            StringDecoder2.decrypt(byteArrayOf(), 113) -> FlagInsets()
            StringDecoder2.decrypt(byteArrayOf(), 15) -> FeatureInsets()
            else -> ScreenInsets()
        }
    }

    val brand: String
        get() {
            return Build.BRAND
        }
}
