/*
 * Keeps static ad layout state: an ad width in dp and two tag hashes that isKnownTag compares
 * against. applyAdWidthOnLayout measures a view once after its layout, updates adWidth and saves
 * it through PrefsHelper.
 */
package app.ad.cache;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.mediation.base.AdController;
import app.assets.loader.HashUtil;
import app.assets.loader.PrefsHelper;
import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdLayoutHelper {

    /**
     * Stays 320 until a layout callback overwrites it.
     */
    public static int adWidth = 320;
    public static String primaryTag = "";
    public static String secondaryTag = "";

    // Compares the hashed tag against both stored tags.
    public static boolean isKnownTag(String tag) {
        // Null or empty tags return false before any hashing.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        String hashedTag = HashUtil.hashHex(tag);
        return primaryTag.equals(hashedTag) || secondaryTag.equals(hashedTag);
    }

    // Waits for the first layout pass, converts the view's width and stores it.
    public static void applyAdWidthOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not measure again
                // and overwrite the stored width.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adWidth = DensityUtil2.pxToDp(AdController.getInstance()
                        .getCurrentActivity(), view.getWidth());
                PrefsHelper.putInt(StringDecoder2.decode(new byte[]{}, 182),
                        StringDecoder.decodeString(new byte[]{}, 44), adWidth);
            }
        });
    }
}
