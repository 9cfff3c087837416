// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    /** Swaps the template's left (1) and right (2) gravity bits. */
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
