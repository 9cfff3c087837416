/*
 * Abstract SDK initializer carrying a public enabled flag and a memberless Listener interface.
 */
package ad.sdk.core.handler;

import ad.mediation.base.JsonParams;

public abstract class AdLoader {
    public boolean enabled;

    public abstract void initSdk(JsonParams params, Listener listener);

    public interface Listener {
   }
}
