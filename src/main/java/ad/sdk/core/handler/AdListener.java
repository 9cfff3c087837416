/*
 * Abstract listener called with the AdItem when an ad starts, stops or fails.
 */
package ad.sdk.core.handler;

import ad.mediation.base.AdItem;

public abstract class AdListener extends AdModelBase {
    public abstract void onStart(AdItem item);
    public abstract void onStop(AdItem item);
    public abstract void onError(AdItem item);
}
