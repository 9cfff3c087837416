package app.root.api;

// The answer of a social platform's call (login, share, user info, ...).
public interface ResultListener {
    void onResult(SocialResult state);
}
