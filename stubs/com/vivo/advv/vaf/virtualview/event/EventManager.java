// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.virtualview.event;

public class EventManager {
    /** No template sends events here, so the processors are not kept. */
    public void register(int type, IEventProcessor processor) {
    }
}
