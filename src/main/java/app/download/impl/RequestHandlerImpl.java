/*
 * Hands each OpenID request with a non-null callback to the shared JaldeDorManager instance,
 * passing the caller's callback through.
 */
package app.download.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.jaldedor.login.JaldeDorManager;
import app.injector.callback.OpenIdCallback;
import app.injector.hooks.RequestHandler;

@ServiceImpl
public class RequestHandlerImpl implements RequestHandler {
    @Override
    public void onRequest(OpenIdCallback callback) {
        // A null callback returns early, so no OpenID is requested.
        if (callback == null) return;
        JaldeDorManager.getInstance().requestOpenId(callback);
    }
}
