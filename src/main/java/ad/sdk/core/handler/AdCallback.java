/*
 * Declares abstract playback-lifecycle hooks for one ad (start, resume, pause, stop, complete and
 * error), each handed the affected AdItem.
 */
package ad.sdk.core.handler;

import ad.mediation.base.AdItem;

public abstract class AdCallback extends AdModelBase {

    public abstract void onResume(AdItem adItem);
    public abstract void onStart(AdItem adItem);
    public abstract void onPause(AdItem adItem);
    public abstract void onStop(AdItem adItem);
    public abstract void onComplete(AdItem adItem);
    public abstract void onError(AdItem adItem);
}
