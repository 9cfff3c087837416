/*
 * An empty marker interface: it declares no methods to implement.
 */
package app.bridge.base.common.service.callback;

public interface AdCallback {
}
