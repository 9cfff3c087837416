package app.injector.callback;

// Account results: signed in (open id, token, user name), signed out (code), sign-in cancelled.
public interface AccountListener {
    void onLogin(String openId, String authToken, String userName);

    void onLogout(int code);

    void onLoginCancel();
}
