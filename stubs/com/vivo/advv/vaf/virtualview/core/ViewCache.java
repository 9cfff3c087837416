// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.virtualview.core;

public class ViewCache {
    /** No data is bound to a template here, so the expression attributes are not kept. */
    public void put(ViewBase view, int key, String value, int valueType) {
    }
}
