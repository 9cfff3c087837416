/*
 * Abstract request listener called with the AdItem on start and error, and with an AdHost on
 * progress.
 */
package ad.sdk.core.handler;

import ad.mediation.base.AdHost;
import ad.mediation.base.AdItem;

public abstract class AdRequestListener extends AdModelBase {
    public abstract void onStart(AdItem item);
    public abstract void onProgress(AdItem item, AdHost host);
    public abstract void onError(AdItem item);
}
