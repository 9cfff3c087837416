/*
 * Reports a cutout when the package manager declares the system feature named by a string decoded
 * on each call.
 */
package display.insets

import android.content.Context
import util.strings.StringDecoder

class FeatureInsets : ScreenInsets() {
    override fun hasCutout(context: Context): Boolean {
        val packageManager = context.packageManager
        val featureName = StringDecoder.decode(byteArrayOf(), 213)

        return packageManager.hasSystemFeature(featureName)
    }
}
