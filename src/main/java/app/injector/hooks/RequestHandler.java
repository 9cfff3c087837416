package app.injector.hooks;

import app.injector.callback.OpenIdCallback;

// Asks for the signed-in account's open id (app.download.impl.RequestHandlerImpl).
public interface RequestHandler {
    void onRequest(OpenIdCallback callback);
}
