// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded, so trees are built by hand (tests).
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final List<IEventProcessor> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        processors.add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        for (IEventProcessor p : processors) {
            handled |= p.process(data);
        }
        return handled;
    }
}
