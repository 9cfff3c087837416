/*
 * Decides whether an ad allows an action of type 1, 3, 7 or 8 by testing that numbered bit of its
 * bid info's max-display value. When the ad or its bid info is null a default is used: true for
 * types 1 and 3. Types 7 and 8 default to false only for certain source types. The two blocking
 * checks take the type from a view's Integer tag or a click info's type field and return the
 * negated answer, and any other type is never blocked.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdClickInfo;

import logging.util.LogWrapper;
import util.strings.StringDecoder;

public class AdVisibilityChecker {
    public static boolean isType8Allowed(AdInfo adInfo) {
        // Source type 2 defaults to false when bid info is missing; a null ad or any other source
        // defaults to true.
        return (adInfo != null && adInfo.getSourceType() == 2) ? matchesFlagOr(adInfo, 8, false) : matchesFlag(adInfo, 8);
    }

    public static boolean isType1Allowed(AdInfo adInfo) {
        return matchesFlag(adInfo, 1);
    }

    public static boolean isType3Allowed(AdInfo adInfo) {
        return matchesFlag(adInfo, 3);
    }

    public static boolean isType7Allowed(AdInfo adInfo) {
        if (adInfo != null) {
            // Source type 4 with a bid extension, or source type 9, defaults to false; all other
            // ads default to true.
            boolean z = adInfo.getSourceType() == 4 && adInfo.getBidInfoExt() != null;
            boolean z2 = adInfo.getSourceType() == 9;
            if (z || z2) {
                return matchesFlagOr(adInfo, 7, false);
            }
        }
        return matchesFlag(adInfo, 7);
    }

    private static boolean matchesFlag(AdInfo adInfo, int i) {
        return matchesFlagOr(adInfo, i, true);
    }

    private static boolean matchesFlagOr(AdInfo adInfo, int i, boolean z) {
        AdConfig bidInfo;
        // For example, a max-display of 128 and type 8 gives (128 >> 7) & 1 = 1, so the type is
        // allowed.
        return (adInfo == null || (bidInfo = adInfo.getBidInfo()) == null) ? z : testBit(bidInfo.getMaxDisplay(), i);
    }

    public static boolean isViewTagBlocked(View view, AdInfo adInfo) {
        // Views with a null or non-Integer tag are never blocked.
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue == 8) {
            return !isType8Allowed(adInfo);
        }
        if (intValue == 7) {
            return !isType7Allowed(adInfo);
        }
        if (intValue == 1) {
            return !isType1Allowed(adInfo);
        }
        if (intValue != 3) {
            return false;
        }
        return !isType3Allowed(adInfo);
    }

    public static boolean isModelTypeBlocked(AdClickInfo adClickInfo, AdInfo adInfo) {
        if (adClickInfo == null) {
            return false;
        }
        int i = adClickInfo.type;
        if (i == 8) {
            return !isType8Allowed(adInfo);
        }
        if (i == 7) {
            return !isType7Allowed(adInfo);
        }
        if (i == 1) {
            return !isType1Allowed(adInfo);
        }
        if (i != 3) {
            return false;
        }
        return !isType3Allowed(adInfo);
    }

    public static boolean testBit(int i, int i2) {
        return getBit(i, i2) != 0;
    }

    // Returns bit number i2 of i, counting from 1 at the lowest bit.
    private static int getBit(int i, int i2) {
        // The binary form of the value and the bit position are logged before the bit is read.
        String message = Integer.toBinaryString(i)
                + StringDecoder.decode(new byte[]{}, 199) + i2;
        LogWrapper.debug(StringDecoder.decode(new byte[]{}, 28), message);
        // For 5 (binary 101) and position 3: (5 >> 2) & 1 = 1. Java uses only the low five bits of
        // the shift count, so the meaningful positions are 1 to 32.
        return (i >> (i2 - 1)) & 1;
    }
}
