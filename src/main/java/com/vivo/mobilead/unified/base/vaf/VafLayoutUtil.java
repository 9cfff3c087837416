/*
 * Supplies layout helpers for virtual-view ads. parseRect turns a delimited four-part size string
 * into an AdSize. Each part is either kept as a raw number, converted through toPixels, or
 * converted from dp, depending on its suffix. getActionString pulls one field out of a view's JSON
 * action parameter. getScaleRatio clamps a requested express width between the minimum from
 * getSizeByType and the portrait screen width in dp, then divides it by that screen width.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdSize;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import app.util.toast.DensityUtil2;
import com.vivo.mobilead.util.DeviceUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * VafLayoutUtil is a collection of utility methods, for parsing rect and transform to pixels,
 * reading the action param of a vaf view, and getting the scale ratio of a vaf layout.
 *
 */
public final class VafLayoutUtil {

    /**
     * parse rect string into an AdSize which contains four values (width,height,maxWidth,maxHeight).
     *
     * @param vafContext vafContext
     * @param rectStr rect string
     *
     * @return the parsed size, or null if the string is malformed
     */
    public static AdSize parseRect(VafContext vafContext, String rectStr) {
        if (rectStr == null) {
            return null;
        }

        String trimStr = rectStr.trim();
        if (!(trimStr.startsWith(StringDecoder2.decode(new byte[]{}, 103))
                && trimStr.endsWith(StringDecoder2.decode(new byte[]{}, 198)))) {
            VVLog.e(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 196));
            return null;
        } else {
            // Drops the first and last character, which are the opening and closing delimiters
            // just checked.
            trimStr = trimStr.substring(1, trimStr.length() - 1);
        }

        String[] sizeStrArr = trimStr.split(StringDecoder2.decode(new byte[]{}, 86));
        if (sizeStrArr.length != 4) {
            VVLog.e(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 184) + sizeStrArr.length);
            return null;
        }

        float[] rect = new float[sizeStrArr.length];
        // i is declared outside the loop so that, after a parse exception, it records how many
        // parts succeeded; the check after the loop uses it to reject partial results.
        int i = 0;
        try {
            for (; i < sizeStrArr.length; i++) {
                if (sizeStrArr[i].endsWith(StringDecoder.decode(new byte[]{}, 219))) {
                    // This suffixed value is kept as the plain number, without any unit
                    // conversion, after its last two characters are removed.
                    rect[i] = Float.parseFloat(sizeStrArr[i]
                            .substring(0, sizeStrArr[i].length() - 2));
                } else if (sizeStrArr[i].endsWith(StringDecoder2.decode(new byte[]{}, 187))) {
                    // The second suffix also removes two characters, then scales the number
                    // through the view manager's rp conversion.
                    rect[i] = toPixels(vafContext,
                            Float.parseFloat(
                                    sizeStrArr[i].substring(0, sizeStrArr[i].length() - 2)));
                } else {
                    rect[i] = Utils.dp2px(Float.parseFloat(sizeStrArr[i]));
                }
            }
        } catch (Exception e) {
            // wrong rect format, just break out
        }

        // i is below the part count only when the loop stopped early on an exception, so any
        // malformed part nullifies the whole rect.
        if (i != sizeStrArr.length) {
            return null;
        }

        AdSize adSize = new AdSize();
        adSize.setWidth(rect[0]);
        adSize.setHeight(rect[1]);
        adSize.setMaxWidth(rect[2]);
        adSize.setMaxHeight(rect[3]);
        return adSize;
    }

    /**
     * transform unit to pixels
     *
     * @param vafContext vafContext
     * @param src rp value
     *
     * @return pixels value
     */
    public static int toPixels(VafContext vafContext, double src) {
        // Without a context or a view manager, src is only truncated, for example 12.7 becomes 12.
        if (vafContext == null) {
            return (int) src;
        }
        ViewManager viewManager = vafContext.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(src);
        }
        return (int) src;
    }

    /**
     * @param vafView vafView
     * @return the string read from the view's action param JSON, or an empty string
     */
    public static String getActionString(ViewBase vafView) {
        if (vafView == null) {
            return "";
        }
        final String actionString = vafView.getActionParam();
        // The action is parsed only when both the Android and the advv emptiness checks pass;
        // invalid JSON returns an empty string instead of throwing.
        if ((!TextUtils.isEmpty(actionString)) && (!com.vivo.advv.TextUtils.isEmpty(actionString))) {
            String navtiveAction = "";
            try {
                final JSONObject jo = new JSONObject(actionString);
                navtiveAction = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 101), jo);
            } catch (Exception localException) {
                return "";
            }
            return navtiveAction;
        }
        return "";
    }

    public static int[] getSizeByType(int position) {
        // Each entry is a {width, height} pair. Positions not listed below, such as 0 or 5, get
        // 240 by 210, and a new array is built on every call.
        int[] sizeByType = new int[]{240, 210};
        switch (position) {
            case 1:
                sizeByType = new int[]{240, 173};
                break;
            case 2:
                sizeByType = new int[]{240, 125};
                break;
            case 3:
                sizeByType = new int[]{240, 100};
                break;
            case 4:
                sizeByType = new int[]{240, 100};
                break;
            case 7:
                sizeByType = new int[]{131, 292};
                break;
        }
        return sizeByType;

    }

    public static float getScaleRatio(AdParams adParams, Context context, int position) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int screenWidth = DensityUtil2.px2dp(context,
                DeviceUtils.getPortraitScreenWidth(context));
        // Guards the later division, since a zero dp width would make the ratio infinite.
        if (screenWidth == 0) {
            return 1.0f;
        }
        int[] sizeByType = getSizeByType(position);
        int width = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            width = adParams.getNativeExpressWidth();
        }
        // The width is clamped against the screen first; the minimum is applied only when the
        // width is not already over the screen. For example, with a 400 dp screen, a default 360
        // gives 0.9, while 100 at position 7 is raised to 131 and gives 0.3275.
        if (width > screenWidth) {
            width = screenWidth;
        } else if (width < sizeByType[0]) {
            width = sizeByType[0];
        }
        return width / (float) screenWidth;
    }
}
