package app.injector.callback;

// Receives the account's open id.
public interface OpenIdCallback {
    void onResult(String openId);
}
