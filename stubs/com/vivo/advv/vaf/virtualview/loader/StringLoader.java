// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {
    /** Attribute names are keyed by their hash, as the engine's built-in attributes are. */
    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
