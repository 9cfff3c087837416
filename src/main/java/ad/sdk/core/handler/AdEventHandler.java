/*
 * Abstract handler that reports errors by position id and type, receives loaded and shown ads, and
 * releases itself; it exposes a public AdLoader.
 */
package ad.sdk.core.handler;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

public abstract class AdEventHandler extends AdModelBase {
    public AdLoader loader;

    public abstract void reportError(String posId, String posType, String error, String reason);
    public abstract void onLoaded(AdItem item);
    public abstract void onShown(AdItem item, AdHost host);
    public abstract void release();
}
