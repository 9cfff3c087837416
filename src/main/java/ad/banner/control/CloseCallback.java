/*
 * Drops an ad's view and data from the controller by item id when the item closes, then calls
 * closeMsg; any Throwable is swallowed, so closing never throws.
 */
package ad.banner.control;

import ad.mediation.base.AdItem;

public class CloseCallback implements AdItem.CloseListener {

    public final AdLoadListener loadListener;

    public CloseCallback(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClose() {
        try {
            loadListener.controller.mNativeViews.remove(loadListener.item.getId());
            loadListener.controller.mNativeBeans.remove(loadListener.item.getId());
            loadListener.controller.closeMsg(loadListener.item);
        } catch (Throwable ignored) {
        }
    }
}
