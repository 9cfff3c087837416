/*
 * Common base for the handler classes; its timeout-clearing hook does nothing by default.
 */
package ad.sdk.core.handler;

public class AdModelBase {

    public void clearTimeOutAd(int id) {
    }
}
