// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.framework;

import android.content.res.Resources;

public class ViewManager {
    /** rp: 1/750 of the screen width. */
    public int rp2px(double rp) {
        return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750.0);
    }
}
