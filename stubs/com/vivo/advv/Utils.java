// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** A value is an expression when written as ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.charAt(0) == '$' && value.charAt(1) == '{' && value.endsWith("}");
    }
}
