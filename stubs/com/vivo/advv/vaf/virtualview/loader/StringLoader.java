// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    /** Attribute names are keyed by their hash, as the engine's built-in attributes are. */
    public int getStringId(String name, boolean create) {
        Integer id = ids.get(name);
        if (id == null) {
            id = name == null ? 0 : name.hashCode();
            ids.put(name, id);
        }
        return id;
    }
}
