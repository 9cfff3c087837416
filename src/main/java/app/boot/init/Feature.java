package app.boot.init;

// What an SdkManager event is about: the app's config, the remote config.
public enum Feature {
    CONFIG,
    REMOTE_CONFIG
}
